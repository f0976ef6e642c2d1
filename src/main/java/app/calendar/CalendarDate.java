/*
 * A mutable, serializable holder for four ints: year, month, day and a week value. Each has a
 * plain getter and setter, and nothing checks ranges or keeps the fields consistent with each
 * other.
 */
package app.calendar;

import java.io.Serializable;

public final class CalendarDate implements Serializable {

    public int month;
    public int year;
    public int day;
    public int week;

    public int getMonth() {
        return month;
    }

    public int getYear() {
        return year;
    }

    public int getDay() {
        return day;
    }

    public int getWeek() {
        return week;
    }

    public void setMonth(int mon) {
        month = mon;
    }

    public void setYear(int year1) {
        year = year1;
    }

    public void setDay(int day1) {
        day = day1;
    }

    public void setWeek(int week1) {
        week = week1;
    }
}
