package dates;

import com.haibin.calendarview.Calendar;

/** Whole days between two days of the calendar view. */
public class DateDiffUtils {

    /** Days from other to day: 1 when day is the day after other, -1 the day before. */
    public static int daysBetween(Calendar day, Calendar other) {
        // Epoch days ignore the time and the zone, so daylight changes cannot skew the count.
        return (int) (epochDay(day) - epochDay(other));
    }

    public static int getDiffDays(Calendar day, Calendar other) {
        return daysBetween(day, other);
    }

    public static int dayDiff(Calendar day, Calendar other) {
        return daysBetween(day, other);
    }

    public static int diffDays(Calendar day, Calendar other) {
        return daysBetween(day, other);
    }

    private static long epochDay(Calendar day) {
        // LocalDate.of takes a month from 1 to 12 and throws otherwise.
        return java.time.LocalDate.of(day.getYear(), day.getMonth(), day.getDay()).toEpochDay();
    }
}
