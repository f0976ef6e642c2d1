// Stand-in for the calendar library's com.haibin.calendarview.CalendarView (not served by any
// registry): a pager of months (or, with calendar_show_mode="only_week_view", of weeks) drawn by
// the month_view / week_view classes named in the layout, under an optional week_bar_view. It
// keeps the selected day, the range and the scheme days, and tells the app's listeners about
// taps, selections and month or week changes, and can show a year's months drawn by its
// year_view class. The one member the app calls by a shrunk SDK name whose real name is not
// known here, t, keeps it.
package com.haibin.calendarview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {

    private final CalendarViewDelegate delegate;
    private final ViewPager pager;
    private WeekBar weekBar;
    private OnCalendarSelectListener selectListener;
    private OnMonthChangeListener monthListener;
    private OnWeekChangeListener weekListener;
    /** The page change is the view's own (show): no day of the new page is picked. */
    private boolean silent;
    /** year * 12 + month of the page shown, to tell month changes in week mode. */
    private int shownMonth;
    /** The months of showYearSelectLayout, made on its first call. */
    private LinearLayout yearGrid;

    public CalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        delegate = new CalendarViewDelegate(context, attrs, this);
        // With no week_bar_view set, the stub adds no bar at all, whereas the library falls back
        // to its plain WeekBar.
        if (delegate.weekBarClass != null) {
            weekBar = (WeekBar) create(delegate.weekBarClass);
            addView(weekBar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            weekBar.onWeekStartChange(delegate.weekStart);
        }
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, delegate.itemHeight * (delegate.onlyWeekView ? 1 : 6)));
        pager.setAdapter(new Pages());
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                pageChanged(position);
            }
        });
        show(delegate.selected);
        if (weekBar != null) {
            weekBar.onDateSelected(delegate.selected, delegate.weekStart, false);
        }
    }

    public void setOnCalendarSelectListener(OnCalendarSelectListener listener) {
        selectListener = listener;
    }

    public void setOnMonthChangeListener(OnMonthChangeListener listener) {
        monthListener = listener;
    }

    public void setOnWeekChangeListener(OnWeekChangeListener listener) {
        weekListener = listener;
    }

    /** The days to mark, keyed by Calendar.toString() (yyyyMMdd). */
    public void setSchemeDate(Map<String, Calendar> schemeDates) {
        delegate.schemes = schemeDates;
        refresh();
    }

    /** Only the days from min to max can be shown and selected. */
    public void setRange(int minYear, int minMonth, int minDay, int maxYear, int maxMonth, int maxDay) {
        delegate.minDay = Calendar.epochDay(minYear, minMonth, minDay);
        delegate.maxDay = Calendar.epochDay(maxYear, maxMonth, maxDay);
        silent = true;
        pager.getAdapter().notifyDataSetChanged();
        silent = false;
        show(delegate.selected != null && delegate.inRange(delegate.selected) ? delegate.selected
                : Calendar.ofEpochDay(delegate.minDay));
    }

    public void setSelectStartCalendar(Calendar calendar) {
        delegate.rangeStart = calendar;
        refresh();
    }

    public void setSelectEndCalendar(Calendar calendar) {
        delegate.rangeEnd = calendar;
        refresh();
    }

    /**
     * showYearSelectLayout: the year's twelve months in place of the pager, four rows of three,
     * each drawn by the year_view class with the scheme days; tapping a month reports it to the
     * month change listener.
     */
    public void showYearSelectLayout(int year) {
        if (yearGrid == null) {
            yearGrid = new LinearLayout(getContext());
            yearGrid.setOrientation(VERTICAL);
            for (int row = 0; row < 4; row++) {
                LinearLayout line = new LinearLayout(getContext());
                for (int col = 0; col < 3; col++) {
                    YearView view = (YearView) create(delegate.yearViewClass);
                    view.setup(delegate);
                    line.addView(view, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
                }
                yearGrid.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
            }
            addView(yearGrid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        pager.setVisibility(GONE);
        if (weekBar != null) {
            weekBar.setVisibility(GONE);
        }
        for (int m = 1; m <= 12; m++) {
            YearView view = (YearView) ((ViewGroup) yearGrid.getChildAt((m - 1) / 3)).getChildAt((m - 1) % 3);
            long first = Calendar.epochDay(year, m, 1);
            long next = m == 12 ? Calendar.epochDay(year + 1, 1, 1) : Calendar.epochDay(year, m + 1, 1);
            view.c(delegate.column(Calendar.ofEpochDay(first).getWeek()), (int) (next - first));
            view.e(year, m);
            int month = m;
            view.setOnClickListener(v -> {
                if (monthListener != null) {
                    monthListener.onMonthChange(year, month);
                }
            });
        }
    }

    /** Selects the day without moving the pager or telling the listeners. */
    public void t(Calendar calendar) {
        delegate.selected = delegate.day(calendar.epochDay(), 0);
        refresh();
    }

    /** Shows the day's month (or week), selects it and reports it as not clicked. */
    public void scrollToCalendar(int year, int month, int day) {
        Calendar target = delegate.day(Calendar.epochDay(year, month, day), 0);
        if (!delegate.inRange(target)) {
            return;
        }
        select(target, false);
    }

    /** Draws the pages again. */
    public void update() {
        refresh();
    }

    /** No day is marked. */
    public void clearSchemeDate() {
        delegate.schemes = null;
        refresh();
    }

    /** Drops the days set by setSelectStart/EndCalendar. */
    public void clearSelectRange() {
        delegate.rangeStart = null;
        delegate.rangeEnd = null;
        refresh();
    }

    /** No day is selected. */
    public void clearSingleSelect() {
        delegate.selected = null;
        clearSelectRange();
    }

    /** A tap selects one day (the only mode here), so a range is dropped. */
    public void setSelectDefaultMode() {
        clearSelectRange();
    }

    void onDayClick(Calendar day) {
        if (!delegate.inRange(day)) {
            if (selectListener != null) {
                selectListener.onCalendarOutOfRange(day);
            }
            return;
        }
        select(day, true);
    }

    private void select(Calendar day, boolean isClick) {
        delegate.selected = day;
        show(day);
        refresh();
        if (weekBar != null) {
            weekBar.onDateSelected(day, delegate.weekStart, isClick);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(day, isClick);
        }
    }

    /** Moves the pager to the day's page without picking a day there. */
    private void show(Calendar day) {
        long d = Math.max(delegate.minDay, Math.min(delegate.maxDay, day.epochDay()));
        silent = true;
        pager.setCurrentItem(pageOf(d), false);
        silent = false;
        Calendar shown = Calendar.ofEpochDay(d);
        shownMonth = shown.getYear() * 12 + shown.getMonth();
    }

    private void pageChanged(int position) {
        if (delegate.onlyWeekView) {
            long first = weekStart(delegate.minDay) + 7L * position;
            List<Calendar> week = new ArrayList<>();
            for (int n = 0; n < 7; n++) {
                week.add(delegate.day(first + n, 0));
            }
            if (!silent) {
                int column = delegate.selected == null ? 0 : delegate.column(delegate.selected.getWeek());
                long d = Math.max(delegate.minDay, Math.min(delegate.maxDay, first + column));
                delegate.selected = delegate.day(d, 0);
                refresh();
                if (weekBar != null) {
                    weekBar.onDateSelected(delegate.selected, delegate.weekStart, false);
                }
            }
            Calendar shown = week.contains(delegate.selected) ? delegate.selected : week.get(0);
            if (shown.getYear() * 12 + shown.getMonth() != shownMonth && monthListener != null) {
                monthListener.onMonthChange(shown.getYear(), shown.getMonth());
            }
            shownMonth = shown.getYear() * 12 + shown.getMonth();
            if (weekListener != null) {
                weekListener.onWeekChange(week);
            }
            return;
        }
        Calendar first = Calendar.ofEpochDay(monthStart(delegate.minDay));
        int months = first.getYear() * 12 + first.getMonth() - 1 + position;
        int year = months / 12;
        int month = months % 12 + 1;
        shownMonth = year * 12 + month;
        if (monthListener != null) {
            monthListener.onMonthChange(year, month);
        }
        if (silent) {
            return;
        }
        Calendar today = CalendarViewDelegate.today();
        long d = today.getYear() == year && today.getMonth() == month ? today.epochDay() : Calendar.epochDay(year, month, 1);
        delegate.selected = delegate.day(Math.max(delegate.minDay, Math.min(delegate.maxDay, d)), 0);
        refresh();
        if (weekBar != null) {
            weekBar.onDateSelected(delegate.selected, delegate.weekStart, false);
        }
        if (selectListener != null) {
            selectListener.onCalendarSelect(delegate.selected, false);
        }
    }

    private int pageOf(long epochDay) {
        if (delegate.onlyWeekView) {
            return (int) ((weekStart(epochDay) - weekStart(delegate.minDay)) / 7);
        }
        Calendar first = Calendar.ofEpochDay(monthStart(delegate.minDay));
        Calendar day = Calendar.ofEpochDay(epochDay);
        return (day.getYear() - first.getYear()) * 12 + day.getMonth() - first.getMonth();
    }

    private long weekStart(long epochDay) {
        return epochDay - delegate.column(Calendar.ofEpochDay(epochDay).getWeek());
    }

    private static long monthStart(long epochDay) {
        Calendar day = Calendar.ofEpochDay(epochDay);
        return Calendar.epochDay(day.getYear(), day.getMonth(), 1);
    }

    private void refresh() {
        for (int n = 0; n < pager.getChildCount(); n++) {
            pager.getChildAt(n).invalidate();
        }
    }

    private View create(String className) {
        try {
            return (View) Class.forName(className).getConstructor(Context.class).newInstance(getContext());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("CalendarView cannot make " + className, e);
        }
    }

    private final class Pages extends PagerAdapter {
        @Override
        public int getCount() {
            return pageOf(delegate.maxDay) + 1;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            String name = delegate.onlyWeekView ? delegate.weekViewClass : delegate.monthViewClass;
            // A missing month_view or week_view throws here, whereas the library falls back to its
            // DefaultMonthView or DefaultWeekView.
            if (name == null) {
                throw new IllegalStateException("CalendarView needs the "
                        + (delegate.onlyWeekView ? "week_view" : "month_view") + " attribute");
            }
            BaseView page = (BaseView) create(name);
            page.setup(delegate);
            if (delegate.onlyWeekView) {
                ((WeekView) page).init(weekStart(delegate.minDay) + 7L * position);
            } else {
                Calendar first = Calendar.ofEpochDay(monthStart(delegate.minDay));
                int months = first.getYear() * 12 + first.getMonth() - 1 + position;
                ((MonthView) page).init(months / 12, months % 12 + 1);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_NONE;
        }
    }

    public interface OnCalendarSelectListener {
        void onCalendarOutOfRange(Calendar calendar);

        void onCalendarSelect(Calendar calendar, boolean isClick);
    }

    public interface OnMonthChangeListener {
        void onMonthChange(int year, int month);
    }

    public interface OnWeekChangeListener {
        void onWeekChange(List<Calendar> weekCalendars);
    }
}
