package com.peltebex.schedule.timepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.WeekView;

public class CustomWeekView extends WeekView {

    public int radius;


    public CustomWeekView(Context context) {
        super(context);
    }

    @Override
    public void onPreviewHook() {
        // Two fifths of the shorter side, with integer division. For 53: 53/5 = 10, times 2 = 20.
        radius = Math.min(q, p) / 5 * 2;
        h.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onDrawScheme(Canvas canvas, Calendar calendar, int x) {
        int cx = x + q / 2;
        // A week row draws from the view's own top, so the center y is just half of p.
        int cy = p / 2;
        canvas.drawCircle(cx, cy, radius, h);
    }

    @Override
    public boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme) {
        int cx = x + q / 2;
        int cy = p / 2;
        canvas.drawCircle(cx, cy, radius, i);
        return false;
    }

    @Override
    public void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected) {
        float baselineY = r;
        int cx = x + q / 2;
        if (isSelected) {
            canvas.drawText(String.valueOf(calendar.getDay()),
                    cx,
                    baselineY,
                    k);
        } else {
            // Both month branches use b, so non-today days look the same in or out of the month.
            canvas.drawText(String.valueOf(calendar.getDay()), cx, baselineY,
                    calendar.isCurrentDay() ? l :
                            calendar.isCurrentMonth() ?
                                    b :
                                    b);
        }
    }
}
