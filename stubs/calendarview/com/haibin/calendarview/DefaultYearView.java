// Stand-in for the calendar library's com.haibin.calendarview.DefaultYearView (not served by any
// registry): the plain year view used when no year_view class is set.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.text.DateFormatSymbols;

public class DefaultYearView extends YearView {

    public DefaultYearView(Context context) {
        super(context);
    }

    @Override
    protected void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height) {
        canvas.drawText(DateFormatSymbols.getInstance().getShortMonths()[month - 1], x + width / 2f, y + t, n);
    }

    @Override
    protected void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height) {
        canvas.drawText(DateFormatSymbols.getInstance().getShortWeekdays()[week + 1], x + width / 2f, y + u, o);
    }

    @Override
    protected void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y) {
        canvas.drawCircle(x + r / 2f, y + q / 2f, Math.min(r, q) / 2f, h);
    }

    @Override
    protected boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme) {
        return true;
    }

    @Override
    protected void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected) {
        canvas.drawText(String.valueOf(calendar.getDay()), x + r / 2f, y + s,
                calendar.isCurrentDay() ? l : hasScheme ? j : b);
    }
}
