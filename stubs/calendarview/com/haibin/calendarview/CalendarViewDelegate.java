// Stand-in for the calendar library's view delegate (what the app's YearListAdapter uses): the
// settings a CalendarView reads from its layout attributes, shared with its month, week and year
// views, plus the selection, the range and the scheme days.
package com.haibin.calendarview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import java.util.Map;

public final class CalendarViewDelegate {

    final Context context;
    final CalendarView owner;
    final String monthViewClass;
    final String weekViewClass;
    final String weekBarClass;
    final String yearViewClass;
    /** calendar_show_mode="only_week_view": one row of days paged by week. */
    final boolean onlyWeekView;
    /** First column: 1 = Sunday, 2 = Monday, 7 = Saturday. */
    final int weekStart;
    final int itemHeight;
    final int padding;
    final int curMonthTextColor;
    final int otherMonthTextColor;
    final int schemeTextColor;
    final int schemeThemeColor;
    final int selectedThemeColor;
    final int selectedTextColor;
    final int curDayTextColor;
    final float dayTextSize;

    long minDay = Calendar.epochDay(1900, 1, 1);
    long maxDay = Calendar.epochDay(2099, 12, 31);
    Calendar selected;
    Calendar rangeStart;
    Calendar rangeEnd;
    Map<String, Calendar> schemes;

    /** Attributes are looked up by name in the app's own attrs (the SDK's attrs.xml is not here). */
    CalendarViewDelegate(Context context, AttributeSet attrs, CalendarView owner) {
        this.context = context;
        this.owner = owner;
        monthViewClass = string(attrs, "month_view");
        weekViewClass = string(attrs, "week_view");
        weekBarClass = string(attrs, "week_bar_view");
        yearViewClass = string(attrs, "year_view");
        onlyWeekView = "only_week_view".equals(string(attrs, "calendar_show_mode"));
        String start = string(attrs, "week_start_with");
        weekStart = "mon".equals(start) ? 2 : "sat".equals(start) ? 7 : 1;
        itemHeight = (int) dimension(attrs, "calendar_height", dp(56));
        padding = (int) dimension(attrs, "calendar_padding", 0);
        curMonthTextColor = color(attrs, "current_month_text_color", 0xFF111111);
        otherMonthTextColor = color(attrs, "other_month_text_color", 0xFFE1E1E1);
        schemeTextColor = color(attrs, "scheme_text_color", curMonthTextColor);
        schemeThemeColor = color(attrs, "scheme_theme_color", 0xFF3DAF5B);
        selectedThemeColor = color(attrs, "selected_theme_color", 0x503DAF5B);
        selectedTextColor = color(attrs, "selected_text_color", curMonthTextColor);
        curDayTextColor = color(attrs, "current_day_text_color", 0xFFFF0000);
        dayTextSize = dimension(attrs, "day_text_size", sp(16));
        selected = today();
    }

    /** year_view: the class name of the year view. */
    public String getYearViewClassPath() {
        return yearViewClass;
    }

    /** The year view class named by year_view. */
    public Class<?> getYearViewClass() {
        try {
            // With no year_view set, Class.forName gets null and throws NullPointerException
            // rather than the IllegalStateException below, whereas the library falls back to
            // DefaultYearView.
            return Class.forName(yearViewClass);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("year_view names no class: " + yearViewClass, e);
        }
    }

    boolean inRange(Calendar day) {
        long d = day.epochDay();
        return d >= minDay && d <= maxDay;
    }

    boolean isSelected(Calendar day) {
        if (day.equals(selected)) {
            return true;
        }
        if (rangeStart == null || rangeEnd == null) {
            return false;
        }
        long d = day.epochDay();
        return d >= rangeStart.epochDay() && d <= rangeEnd.epochDay();
    }

    /** Puts the marks set by setSchemeDate on the day; true when it has any. */
    boolean applyScheme(Calendar day) {
        day.takeSchemeOf(schemes == null ? null : schemes.get(day.toString()));
        return day.hasScheme();
    }

    /** Column of a weekday (0 = Sunday) in the grid. */
    int column(int week) {
        int first = weekStart == 1 ? 0 : weekStart == 2 ? 1 : 6;
        return (week - first + 7) % 7;
    }

    /** A day of a grid, with its today and shown-month flags. */
    Calendar day(long epochDay, int shownMonth) {
        Calendar d = Calendar.ofEpochDay(epochDay);
        d.currentDay = d.equals(today());
        d.currentMonth = shownMonth == 0 || d.getMonth() == shownMonth;
        return d;
    }

    static Calendar today() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        Calendar d = Calendar.ofEpochDay(Calendar.epochDay(now.get(java.util.Calendar.YEAR),
                now.get(java.util.Calendar.MONTH) + 1, now.get(java.util.Calendar.DAY_OF_MONTH)));
        d.currentDay = true;
        d.currentMonth = true;
        return d;
    }

    float dp(float dp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    float sp(float sp) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, context.getResources().getDisplayMetrics());
    }

    private TypedArray attr(AttributeSet attrs, String name) {
        int id = context.getResources().getIdentifier(name, "attr", context.getPackageName());
        return attrs == null || id == 0 ? null : context.obtainStyledAttributes(attrs, new int[]{id});
    }

    private String string(AttributeSet attrs, String name) {
        TypedArray a = attr(attrs, name);
        if (a == null) {
            return null;
        }
        String value = a.getString(0);
        a.recycle();
        return value;
    }

    private int color(AttributeSet attrs, String name, int fallback) {
        TypedArray a = attr(attrs, name);
        if (a == null) {
            return fallback;
        }
        int value = a.getColor(0, fallback);
        a.recycle();
        return value;
    }

    private float dimension(AttributeSet attrs, String name, float fallback) {
        TypedArray a = attr(attrs, name);
        if (a == null) {
            return fallback;
        }
        float value = a.getDimension(0, fallback);
        a.recycle();
        return value;
    }
}
