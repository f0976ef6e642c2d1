// Stand-in for the calendar library's com.haibin.calendarview.WeekBar (not served by any
// registry): the row of weekday names above the days. The app's bar fills it with its own
// views and overrides its hooks.
package com.haibin.calendarview;

import android.content.Context;
import android.widget.LinearLayout;

public class WeekBar extends LinearLayout {

    public WeekBar(Context context) {
        super(context);
    }

    /** A day was selected. */
    protected void onDateSelected(Calendar calendar, int weekStart, boolean isClick) {
    }

    /** The first day of the week was set: 1 = Sunday, 2 = Monday, 7 = Saturday. */
    protected void onWeekStartChange(int weekStart) {
    }

    /** Index of the day's weekday among the bar's columns. */
    protected int getViewIndexByCalendar(Calendar calendar, int weekStart) {
        int first = weekStart == 1 ? 0 : weekStart == 2 ? 1 : 6;
        return (calendar.getWeek() - first + 7) % 7;
    }
}
