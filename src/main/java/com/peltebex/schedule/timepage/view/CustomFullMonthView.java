/*
 * Draws a month grid in which each day cell gets a thin border, its day number (or 今 for today) at
 * the top-left, and up to three schedule entries listed below as a colored dot plus one line of
 * text. When more entries remain, a "还有N项..." line follows the third entry. The constructor turns
 * dimension resources into pixel offsets and configures every paint once. The MonthView base class
 * then calls onDrawText, onDrawSelected and onDrawScheme per cell with that cell's top-left x and
 * y, and these methods read the shared offset fields.
 */
package com.peltebex.schedule.timepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.peltebex.schedule.R;

import app.log.Logger;

import java.util.List;

import app.util.CollectionUtils;

/**
 * 月视图，在每个日期格中列出日程
 */
public class CustomFullMonthView extends MonthView {

    /**
     * One-pixel stroke paint used by onDrawText to outline every cell.
     */
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint circlePaint = new Paint();
    public Paint schemePaint = new Paint();
    public Paint schemeTextPaint = new Paint();
    public Paint moreTextPaint = new Paint();
    public Paint todayTextPaint = new Paint();

    /**
     * Horizontal gap from the cell's left edge to the day number.
     */
    public float borderPadding;
    public float topPadding;
    public float dotOffsetX;
    public float dotOffsetY;
    /**
     * Distance from the cell top to the top of the first schedule row; each further row moves down
     * by schemeLineSpacing.
     */
    public float schemeStartY;
    public float schemeLineSpacing;
    public float schemeTextOffset;
    public float todayTextSize;
    public float dateTextSize;
    public float dotRadiusPx;
    public float dotRadius;
    /**
     * Set in the constructor from mItemHeight; onDrawScheme declares its own local of the same
     * name instead of reading this field.
     */
    public float textBaseline;

    public CustomFullMonthView(Context context) {
        super(context);

        borderPadding = context.getResources().getDimension(R.dimen.dp_10);
        topPadding = context.getResources().getDimension(R.dimen.dp_2);
        dotOffsetX = context.getResources().getDimension(R.dimen.dp_5);
        dotOffsetY = context.getResources().getDimension(R.dimen.dp_8);
        schemeStartY = context.getResources().getDimension(R.dimen.dp_23);
        schemeLineSpacing = context.getResources().getDimension(R.dimen.dp_16);
        schemeTextOffset = context.getResources().getDimension(R.dimen.dp_17);

        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(1);
        borderPaint.setColor(ContextCompat.getColor(getContext(), R.color.e8ecf2));

        todayTextSize = context.getResources().getDimension(R.dimen.dp_17);
        dateTextSize = context.getResources().getDimension(R.dimen.dp_11);

        // The int cast drops fractional pixels before storing into a float, e.g. 27.5px becomes
        // 27.0.
        dotRadiusPx = (int) context.getResources().getDimension(R.dimen.dp_10);

        circlePaint.setAntiAlias(true);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setTextAlign(Paint.Align.CENTER);
        circlePaint.setColor(ContextCompat.getColor(getContext(), R.color.a3DAF5B));

        mCurMonthTextPaint.setTextAlign(Paint.Align.LEFT);
        mCurMonthTextPaint.setFakeBoldText(false);

        // Same truncation as dotRadiusPx, so the dot radius is a whole pixel count.
        dotRadius = (int) context.getResources().getDimension(R.dimen.dp_2);
        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setTextAlign(Paint.Align.LEFT);
        schemePaint.setColor(ContextCompat.getColor(getContext(), R.color.a3DAF5B));

        schemeTextPaint.setAntiAlias(true);
        schemeTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.a373C42));
        schemeTextPaint.setTextSize(context.getResources().getDimension(R.dimen.dp_11));
        schemeTextPaint.setTextAlign(Paint.Align.LEFT);

        moreTextPaint.setAntiAlias(true);
        moreTextPaint.setColor(ContextCompat.getColor(getContext(), R.color.a939CA8));
        moreTextPaint.setTextSize(context.getResources().getDimension(R.dimen.dp_9));
        moreTextPaint.setTextAlign(Paint.Align.LEFT);

        Paint.FontMetrics metrics = schemeTextPaint.getFontMetrics();
        // Centers one line of scheme text vertically: half the cell height, minus the descent,
        // plus half the full font height (bottom minus top).
        textBaseline = (mItemHeight / 2 - metrics.descent) + (metrics.bottom - metrics.top) / 2f;

        todayTextPaint.setAntiAlias(true);
        todayTextPaint.setStyle(Paint.Style.FILL);
        todayTextPaint.setTextAlign(Paint.Align.CENTER);
        todayTextPaint.setFakeBoldText(true);
        // Switches the whole view to a software layer, with todayTextPaint passed as the layer
        // paint.
        setLayerType(View.LAYER_TYPE_SOFTWARE, todayTextPaint);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        List<Calendar.Scheme> schemes = calendar.getSchemes();
        // A day without schedule entries gets no dots, text or overflow line.
        if (schemes == null || schemes.size() == 0) {
            return;
        }

        todayTextPaint.setColor(calendar.getSchemeColor());

        // top tracks the current row's top edge; it advances by schemeLineSpacing after each
        // entry.
        float top = y + schemeStartY;
        Paint.FontMetrics metrics = schemeTextPaint.getFontMetrics();
        // FontMetrics.top is negative, so its absolute value plus bottom gives the full line
        // height.
        float lineHeight = Math.abs(metrics.top) + metrics.bottom;

        // Sets the baseline one line height below the row top, lifted by the descent, so
        // descenders end at the row's bottom.
        float textBaseline = top + lineHeight - metrics.descent;

        Logger.log("onDrawScheme", "height " + mItemHeight + " width " + mItemWidth);

        // Maximum number of entry rows per cell; the overflow test below compares positions
        // against it.
        int total = 3;
        Logger.log("onDrawScheme", "total " + total);
        int size = CollectionUtils.size(schemes);
        for (Calendar.Scheme scheme : schemes) {
            Logger.log("onDrawScheme", "text " + scheme.getScheme());

            schemePaint.setColor(scheme.getShcemeColor());
            // Each entry's dot is centered dotOffsetX from the cell's left edge and dotOffsetY
            // below its row top, in that entry's own color.
            canvas.drawCircle(x + dotOffsetX, top + dotOffsetY, dotRadius, schemePaint);

            String text = scheme.getScheme();

            // Text wider than the space right of the dot is cut to what breakText fits there
            // together with the ellipsis, and the ellipsis is appended.
            float available = mItemWidth - 2 * dotOffsetX;
            // available spans from the text start at x + 2 * dotOffsetX to the cell's right edge.
            if (!TextUtils.isEmpty(text) && schemeTextPaint.measureText(text) > available) {
                int length = schemeTextPaint.breakText(text, 0, text.length(), true,
                        Math.max(0, available - schemeTextPaint.measureText("...")), null);
                text = text.substring(0, length) + "...";
            }
            // 设置对应的日程
            canvas.drawText(text, x + 2 * dotOffsetX, textBaseline, schemeTextPaint);

            // Baseline and row top move together, so the next entry's dot and text land one row
            // lower.
            textBaseline += schemeLineSpacing;
            top += schemeLineSpacing;

            // 超过三条时显示剩余条数
            if (total == schemes.indexOf(scheme) + 1 && total < size) {
                // Worked case: with 5 entries, rows are drawn for indexes 0 to 2; at index 2 the
                // count is 3 and 3 < 5, so "还有2项..." is drawn and the loop stops. With exactly 3
                // entries, 3 < 3 fails and the loop simply ends.
                Paint.FontMetrics fontMetrics = moreTextPaint.getFontMetrics();
                float height = Math.abs(fontMetrics.top) + fontMetrics.bottom;

                // top has already advanced past the third entry, so the overflow line sits in the
                // row below it.
                float baseline = top + height - fontMetrics.descent;
                // Counts the entries after the current one, i.e. those left undrawn.
                String moreText = "还有" + (schemes.size() - schemes.indexOf(scheme) - 1) + "项...";
                if (!TextUtils.isEmpty(moreText))
                    canvas.drawText(moreText, x + 2 * dotOffsetX, baseline, moreTextPaint);

                break;
            }
        }

        Logger.log("onDrawScheme", "x " + x + " y " + y);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws nothing for a selected day and returns true to the base class.
        return true;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        Logger.log("onDrawText", "x " + x + " y " + y);

        // The border is drawn on every text pass, so each cell is outlined whether or not it has
        // entries.
        canvas.drawRect(x, y, x + mItemWidth, y + mItemHeight, borderPaint);

        float baseX = x + borderPadding;
        Paint.FontMetrics metrics = mCurMonthTextPaint.getFontMetrics();
        float lineHeight = Math.abs(metrics.top) + metrics.bottom;
        // Places the day number topPadding below the cell top, with one full line of
        // mCurMonthTextPaint above its baseline.
        float baseline = y + topPadding + lineHeight - metrics.descent;

        // isInRange comes from the base class; days outside the range fall to mOtherMonthTextPaint
        // below.
        boolean enable = isInRange(calendar);

        // Today shows 今 instead of the day number, always in paint mCurMonthTextPaint.
        if (calendar.isCurrentDay()) {
            canvas.drawText("今", baseX, baseline, mCurMonthTextPaint);
        } else {
            // Current-month days inside the range use mCurMonthTextPaint; all other days use
            // mOtherMonthTextPaint.
            canvas.drawText(String.valueOf(calendar.getDay()),
                    baseX,
                    baseline,
                    calendar.isCurrentDay() ? mCurDayTextPaint
                            : calendar.isCurrentMonth() && enable ? mCurMonthTextPaint
                            : mOtherMonthTextPaint);
        }
    }
}
