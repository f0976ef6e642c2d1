// Stand-in for the calendar library's day model com.haibin.calendarview.Calendar (not served by
// any registry): one day with the scheme (mark) fields and helpers that the app reads.
package com.haibin.calendarview;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

public final class Calendar implements Serializable {

    private int year;
    private int month;
    private int day;
    private int week;
    private String scheme;
    private int schemeColor;
    private List<Scheme> schemes;
    boolean currentMonth;
    boolean currentDay;

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    /** Day of the week, 0 = Sunday ... 6 = Saturday. */
    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getScheme() {
        return scheme;
    }

    public void setScheme(String scheme) {
        this.scheme = scheme;
    }

    public int getSchemeColor() {
        return schemeColor;
    }

    public void setSchemeColor(int schemeColor) {
        this.schemeColor = schemeColor;
    }

    public List<Scheme> getSchemes() {
        return schemes;
    }

    public void addScheme(int color, String text) {
        if (schemes == null) {
            schemes = new ArrayList<>();
        }
        schemes.add(new Scheme(color, text));
    }

    /** Whether the day belongs to the month the grid that made it shows. */
    public boolean isCurrentMonth() {
        return currentMonth;
    }

    /** Whether the day is today (set by the grid that made it). */
    public boolean isCurrentDay() {
        return currentDay;
    }

    boolean hasScheme() {
        return !TextUtils.isEmpty(scheme) || (schemes != null && !schemes.isEmpty());
    }

    /** Copies the marks of the scheme day set for this date, or clears them. */
    void takeSchemeOf(Calendar marked) {
        scheme = marked == null ? null : marked.scheme;
        schemeColor = marked == null ? 0 : marked.schemeColor;
        schemes = marked == null ? null : marked.schemes;
    }

    long epochDay() {
        return epochDay(year, month, day);
    }

    static long epochDay(int year, int month, int day) {
        java.util.Calendar c = utc();
        c.set(year, month - 1, day);
        return Math.floorDiv(c.getTimeInMillis(), 86400000L);
    }

    static Calendar ofEpochDay(long epochDay) {
        java.util.Calendar c = utc();
        c.setTimeInMillis(epochDay * 86400000L);
        Calendar d = new Calendar();
        d.year = c.get(java.util.Calendar.YEAR);
        d.month = c.get(java.util.Calendar.MONTH) + 1;
        d.day = c.get(java.util.Calendar.DAY_OF_MONTH);
        d.week = c.get(java.util.Calendar.DAY_OF_WEEK) - 1;
        return d;
    }

    private static java.util.Calendar utc() {
        java.util.Calendar c = java.util.Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        return c;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Calendar && ((Calendar) o).year == year && ((Calendar) o).month == month
                && ((Calendar) o).day == day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    /** yyyyMMdd, e.g. 20240105: the key of the scheme map. */
    @Override
    public String toString() {
        return year + (month < 10 ? "0" : "") + month + (day < 10 ? "0" : "") + day;
    }

    /** One mark of a day: a colour and a text. */
    public static final class Scheme implements Serializable {
        private final int color;
        private final String scheme;

        Scheme(int color, String scheme) {
            this.color = color;
            this.scheme = scheme;
        }

        public int getShcemeColor() {
            return color;
        }

        public String getScheme() {
            return scheme;
        }
    }
}
