/*
 * Draws the year view's small month grids: month titles and week headings taken from string
 * arrays, a filled disc per scheme day colored from the scheme string, and day numbers, with 今 for
 * today. Today's text paint is built lazily on the first cell without a scheme and reused
 * afterwards.
 */
package com.peltebex.schedule.timepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.YearView;
import com.peltebex.schedule.R;

public class CustomYearView extends YearView {

    public CustomYearView(Context context) {
        super(context);

    }

    /**
     * Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5, truncated to 28.
     */
    public static int dp2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 绘制月份标题
     *
     * @param canvas
     * @param month
     * @param x
     * @param y
     */
    @Override
    public void onDrawMonth(Canvas canvas, int index, int month, int x, int y,
                  int viewWidth, int viewHeight) {
        // month is 1-based, so month 1 reads entry 0 of month_string_array.
        canvas.drawText(getContext().getResources().getStringArray(R.array.month_string_array)[month - 1], x + mItemWidth / 2,
                y + mMonthTextBaseLine, mMonthTextPaint);

    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        int centerX = x + mItemWidth / 2;
        int centerY = y + mItemHeight / 2;
        // Integer division first: a min side of 30 gives 30 / 8 = 3, times 4 = 12, not 15.
        int radius = Math.min(mItemWidth, mItemHeight) / 8 * 4;
        String scheme = calendar.getScheme();
        if (!TextUtils.isEmpty(scheme)) {
            // Color.parseColor throws IllegalArgumentException unless the scheme string is a color
            // such as "#RRGGBB".
            mSchemePaint.setColor(Color.parseColor(scheme));
        } else {
            mSchemePaint.setColor(ContextCompat.getColor(getContext(), R.color.a3DAF5B));
        }
        canvas.drawCircle(centerX, centerY, radius, mSchemePaint);
    }

    /**
     * Stays null until onDrawText first needs it.
     */
    @Nullable
    public Paint todayPaint;

    public Paint sparePaint;

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        // Draws no selection mark and returns true to the base class.
        return true;

    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        int cx = x + mItemWidth / 2;
        float top = y + mTextBaseLine;
        String text = calendar.isCurrentDay() ? "今" : String.valueOf(calendar.getDay());
        // Scheme days use mSchemeTextPaint whether or not they are today.
        if (hasScheme) {
            canvas.drawText(text, cx, top, mSchemeTextPaint);
        } else {
            // Built once from a copy of mCurDayTextPaint and recolored, then reused for later cells.
            if (todayPaint == null) {
                todayPaint = new Paint(mCurDayTextPaint);
                todayPaint.setColor(Color.parseColor("#4A975E"));
            }
            canvas.drawText(text, cx, top,
                    calendar.isCurrentDay() ? todayPaint : mCurMonthTextPaint);
        }
    }


    /**
     * 绘制星期标题
     *
     * @param canvas      canvas
     * @param week        星期数
     * @param x           偏移的x坐标
     * @param y           偏移的y坐标
     * @param viewWidth   显示的View宽度
     * @param viewHeight  显示的View高度
     */
    @Override
    public void onDrawWeek(Canvas canvas, int week, int x, int y,
                  int viewWidth, int viewHeight) {

        // week indexes year_view_week_string_array directly and is centered across viewWidth.
        canvas.drawText(getContext().getResources().getStringArray(R.array.year_view_week_string_array)[week], x + viewWidth / 2,
                y + mWeekTextBaseLine, mWeekTextPaint);
    }

    /**
     * Two-argument constructor for creating the view with attributes, e.g. from XML.
     */
    public CustomYearView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}
