/*
 * Draws one week row: day numbers centered in each cell, a stroked ring in mSchemePaint for days
 * with a scheme, and a ring in mSelectedPaint for the selected day. onPreviewHook sizes the single
 * ring radius from the cell and sets the scheme paint to stroke style before the draw methods use
 * them.
 */
package com.peltebex.schedule.timepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class CustomWeekView extends WeekView {

    /**
     * Ring radius for both scheme and selection, e.g. min cell side 80 gives 80 / 5 * 2 = 32.
     */
    public int radius;


    public CustomWeekView(Context context) {
        super(context);
    }

    @Override
    public void onPreviewHook() {
        radius = Math.min(mItemWidth, mItemHeight) / 5 * 2;
        // Stroke style makes the scheme mark a ring instead of a filled disc.
        mSchemePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + mItemWidth / 2;
        // A week row draws from the view's own top, so the center y is just half of mItemHeight.
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, radius, mSchemePaint);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + mItemWidth / 2;
        int cy = mItemHeight / 2;
        canvas.drawCircle(cx, cy, radius, mSelectedPaint);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baselineY = mTextBaseLine;
        int cx = x + mItemWidth / 2;
        // A selected day always uses mSelectTextPaint, even when it is today.
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    mSelectTextPaint);
        } else {
            // Both month branches use mCurMonthTextPaint, so non-today days look the same in or out of the month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? mCurDayTextPaint :
                            calendar.isCurrentMonth() ?
                                    mCurMonthTextPaint :
                                    mCurMonthTextPaint);
        }
    }
}
