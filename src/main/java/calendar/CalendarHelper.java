package calendar;

import com.haibin.calendarview.CalendarView;

import java.time.YearMonth;

/** Shows one month in a calendar view. */
public class CalendarHelper {

    /** Limits the view to the days of the month (1-12) of the year, so it shows that month. */
    public static void showMonth(CalendarView view, int year, int month) {
        // month is 1 to 12; YearMonth.of throws for other values. A February gives days 1 to 28,
        // or 1 to 29 in a leap year.
        view.setRange(year, month, 1, year, month, YearMonth.of(year, month).lengthOfMonth());
    }

    public static void setMonthRange(CalendarView view, int year, int month) {
        showMonth(view, year, month);
    }
}
