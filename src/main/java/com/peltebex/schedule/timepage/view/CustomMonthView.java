/*
 * Draws a month grid in a circle style: day numbers centered in each cell, a filled disc in the
 * scheme color for days whose scheme OrderUtils.hasScheme accepts, a stroked ring for the selected
 * day, a white disc with 今 for today, and small icons for days OrderUtils marks as jiri or unpaid.
 * onPreviewHook derives both radii from the cell size and configures the paints that the draw
 * methods then read. onDrawSelected recolors schemePaint and mSchemePaint from each day's scheme
 * color, and onDrawScheme sets schemePaint again itself, so paint colors are shared state that
 * changes from cell to cell.
 */
package com.peltebex.schedule.timepage.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.MonthView;
import com.peltebex.schedule.R;
import com.peltebex.schedule.utils.OrderUtils;

/**
 * 圆圈样式的月视图
 */

public class CustomMonthView extends MonthView {

    /**
     * Despite its name this is the larger radius, used for the stroked ring; outerRadius is the
     * smaller filled disc.
     */
    public int innerRadius;
    public int outerRadius;

    public Paint schemePaint = new Paint();
    public Paint todayPaint = new Paint();
    public Paint bitmapPaint = new Paint();

    public CustomMonthView(Context context) {
        super(context);
    }

    @Override
    public void onPreviewHook() {
        mCurMonthTextPaint.setFakeBoldText(false);

        // Integer division happens first: a cell of 100x84 gives 84 / 5 = 16, times 2 = 32, not
        // 33.6.
        innerRadius = Math.min(mItemWidth, mItemHeight) / 5 * 2;

        float width = getResources().getDimension(R.dimen.dp_2);
        // Shrinks the disc by 1.5 stroke widths; with 32 and a 6px stroke, (int)(32 - 9) = 23.
        outerRadius = (int) (Math.min(mItemWidth, mItemHeight) / 5 * 2 - 3 * width / 2);

        // The ring is centered on innerRadius and reaches width / 2 inward, so a disc at
        // innerRadius - 1.5 * width leaves a gap exactly one stroke wide.
        mSchemePaint.setStrokeWidth(width);
        mSchemePaint.setStyle(Paint.Style.STROKE);

        schemePaint.setAntiAlias(true);
        schemePaint.setStyle(Paint.Style.FILL);
        schemePaint.setColor(ContextCompat.getColor(getContext(), R.color.a3DAF5B));

        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.STROKE);
        mSelectedPaint.setStrokeWidth(4);

        todayPaint.setAntiAlias(true);
        todayPaint.setStyle(Paint.Style.FILL);
        todayPaint.setColor(Color.WHITE);

        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);
    }

    @Override
    public void onLoopStart(int x, int y) {

    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {

        // Cell center, used by both circles.
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        // Only schemes OrderUtils.hasScheme accepts get the filled disc here.
        if (OrderUtils.hasScheme(calendar.getScheme())) {

            schemePaint.setColor(calendar.getSchemeColor());
            canvas.drawCircle(cx, cy, outerRadius, schemePaint);

        }
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = y + mItemHeight / 2;

        boolean isDrawSceme = hasScheme && OrderUtils.hasScheme(calendar.getScheme());

        // A scheme color of 0 falls back to the a3DAF5B color resource for both the ring and the
        // disc.
        if (calendar.getSchemeColor() == 0) {
            schemePaint.setColor(ContextCompat.getColor(getContext(), R.color.a3DAF5B));
            mSchemePaint.setColor(ContextCompat.getColor(getContext(), R.color.a3DAF5B));
        } else {
            schemePaint.setColor(calendar.getSchemeColor());
            mSchemePaint.setColor(calendar.getSchemeColor());
        }

        // A selected day with a qualifying scheme shows ring plus filled disc; otherwise it shows
        // the ring, with the white disc beneath it when the day is today.
        if (isDrawSceme) {
            canvas.drawCircle(cx, cy, innerRadius, mSchemePaint);
            canvas.drawCircle(cx, cy, outerRadius, schemePaint);
        } else {
            if (calendar.isCurrentDay()) {
                canvas.drawCircle(cx, cy, outerRadius, todayPaint);
            }

            canvas.drawCircle(cx, cy, innerRadius, mSchemePaint);
        }

        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {

        // The baseline mTextBaseLine is shifted by the cell's y offset.
        float baselineY = mTextBaseLine + y;
        int cx = x + mItemWidth / 2;

        // All three flags need hasScheme, and each is read from the scheme string by OrderUtils.
        boolean jiri = hasScheme && OrderUtils.isJiri(calendar.getScheme());
        boolean prepayReminder = hasScheme && OrderUtils.hasScheme(calendar.getScheme());
        boolean unpaid = hasScheme && OrderUtils.isUnpaid(calendar.getScheme());

        // Selection is checked first, then today, then the rest. When prepayReminder holds, paint
        // mSchemeTextPaint is used for selected days and for days in the current month.
        if (isSelected) {

            if (prepayReminder) {
                // A selected today still shows 今 rather than the day number.
                canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()), cx, baselineY, mSchemeTextPaint);
            } else {
                //选中
                canvas.drawText(calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay()),
                        cx,
                        baselineY,
                        calendar.isCurrentDay() ? mCurDayTextPaint : mCurMonthTextPaint);
            }

        } else if (calendar.isCurrentDay()) {

            // Only the branch without prepayReminder paints the white outerRadius disc behind 今.
            if (prepayReminder) {
                canvas.drawText("今", cx, baselineY, calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            } else {
                //今天
                canvas.drawCircle(x + mItemWidth / 2, y + mItemHeight / 2, outerRadius, todayPaint);
                canvas.drawText("今", cx, baselineY, calendar.isCurrentMonth() ? mCurDayTextPaint : mOtherMonthTextPaint);
            }
        } else {

            if (prepayReminder) {
                canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY, calendar.isCurrentMonth() ? mSchemeTextPaint : mOtherMonthTextPaint);
            } else {
                //其他
                canvas.drawText(String.valueOf(calendar.getDay()),
                        cx,
                        baselineY,
                        calendar.isCurrentMonth() ? mCurMonthTextPaint : mOtherMonthTextPaint);
            }

        }

        // The 14dp icon's top-left corner sits 8dp right of and 2dp below the cell center, placing
        // it in the lower-right quadrant.
        if (jiri) {
            Rect dstJiri = new Rect();
            int cx2 = x + mItemWidth / 2;
            int cy2 = y + mItemHeight / 2;
            int size = (int) (getContext().getResources().getDimension(R.dimen.dp_14));
            int offset1 = (int) (getContext().getResources().getDimension(R.dimen.dp_8));
            int offset2 = (int) (getContext().getResources().getDimension(R.dimen.dp_2));
            dstJiri.set(cx2 + offset1, cy2 + offset2, cx2 + size + offset1, cy2 + size + offset2);
            Drawable drawable = getContext().getDrawable(R.drawable.calendar_jiri);
            // The cast requires calendar_jiri to resolve to a BitmapDrawable, otherwise it throws
            // ClassCastException.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // A null source rect draws the whole bitmap scaled into dstJiri.
            canvas.drawBitmap(bitmap, null, dstJiri, bitmapPaint);
        }

        if (unpaid) {
            Rect dstJiri = new Rect();
            int cy2 = y + mItemHeight / 2;
            int size = (int) (getContext().getResources().getDimension(R.dimen.dp_14));
            int offset1 = (int) (getContext().getResources().getDimension(R.dimen.dp_8));
            int offset2 = (int) (getContext().getResources().getDimension(R.dimen.dp_2));
            // The unpaid icon sits near the cell's left edge: offset1 / 3 is integer division, so
            // 8dp at 3x density gives 24 / 3 = 8px.
            dstJiri.set(x + offset1 / 3, cy2 + offset2, x + size + offset1 / 3, cy2 + size + offset2);
            Drawable drawable = getContext().getDrawable(R.drawable.calendar_unpaid);
            // Same BitmapDrawable requirement as the jiri icon, here for calendar_unpaid.
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            canvas.drawBitmap(bitmap, null, dstJiri, bitmapPaint);
        }
    }

}
