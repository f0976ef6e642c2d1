// Stand-in for the calendar library's com.haibin.calendarview.YearView (not served by any
// registry): one month of a year page, a title, the weekday names and the month's days, drawn
// through the hooks that the app's year view overrides. Field names are the SDK's own, which
// the app's subclass reads.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public abstract class YearView extends View {

    CalendarViewDelegate mDelegate;
    /** Text of the month's days. */
    protected Paint mCurMonthTextPaint = text();
    /** Scheme (mark) paint. */
    protected Paint mSchemePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** Text of marked days. */
    protected Paint mSchemeTextPaint = text();
    /** Text of today. */
    protected Paint mCurDayTextPaint = text();
    /** Month title text, drawn from its x on. */
    protected Paint mMonthTextPaint = text();
    /** Weekday name text. */
    protected Paint mWeekTextPaint = text();
    /** Height of a day cell. */
    protected int mItemHeight;
    /** Width of a day cell. */
    protected int mItemWidth;
    /** Baseline of the day text inside a cell. */
    protected float mTextBaseLine;
    /** Baseline of the month title. */
    protected float mMonthTextBaseLine;
    /** Baseline of the weekday names. */
    protected float mWeekTextBaseLine;
    private int year;
    private int month;
    private int diff;
    private int count;
    private final List<Calendar> items = new ArrayList<>();

    public YearView(Context context) {
        this(context, null);
    }

    public YearView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setup(CalendarViewDelegate delegate) {
        mDelegate = delegate;
        mCurMonthTextPaint.setColor(delegate.curMonthTextColor);
        mSchemeTextPaint.setColor(delegate.schemeTextColor);
        mCurDayTextPaint.setColor(delegate.curDayTextColor);
        mMonthTextPaint.setColor(delegate.curMonthTextColor);
        mWeekTextPaint.setColor(delegate.otherMonthTextColor);
        mSchemePaint.setColor(delegate.schemeThemeColor);
        for (Paint day : new Paint[]{mCurMonthTextPaint, mSchemeTextPaint, mCurDayTextPaint}) {
            day.setTextSize(delegate.sp(9));
        }
        mMonthTextPaint.setTextSize(delegate.sp(12));
        mMonthTextPaint.setTextAlign(Paint.Align.LEFT);
        mWeekTextPaint.setTextSize(delegate.sp(8));
    }

    /** Column of the month's first day and the number of its days. */
    public final void c(int diff, int count) {
        this.diff = diff;
        this.count = count;
    }

    /** Shows this month. */
    public final void e(int year, int month) {
        this.year = year;
        this.month = month;
        items.clear();
        long first = Calendar.epochDay(year, month, 1);
        for (int d = 0; d < count; d++) {
            items.add(mDelegate.day(first + d, month));
        }
        invalidate();
    }

    /** Draws the month title. */
    protected abstract void onDrawMonth(Canvas canvas, int year, int month, int x, int y, int width, int height);

    /** Draws one weekday name, 0 = Sunday. */
    protected abstract void onDrawWeek(Canvas canvas, int week, int x, int y, int width, int height);

    /** Draws the day's scheme. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the selected day; true lets its scheme be drawn too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the day's text. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDelegate == null) {
            return;
        }
        int monthHeight = (int) (mMonthTextPaint.getTextSize() * 2);
        int weekHeight = (int) (mWeekTextPaint.getTextSize() * 2);
        int left = getPaddingLeft();
        mItemWidth = (getWidth() - left - getPaddingRight()) / 7;
        mItemHeight = (getHeight() - getPaddingTop() - monthHeight - weekHeight) / 6;
        mTextBaseLine = baseline(mCurMonthTextPaint, mItemHeight);
        mMonthTextBaseLine = baseline(mMonthTextPaint, monthHeight);
        mWeekTextBaseLine = baseline(mWeekTextPaint, weekHeight);
        int top = getPaddingTop();
        onDrawMonth(canvas, year, month, left, top, getWidth() - left - getPaddingRight(), monthHeight);
        for (int col = 0; col < 7; col++) {
            int week = (col + (mDelegate.weekStart == 1 ? 0 : mDelegate.weekStart == 2 ? 1 : 6)) % 7;
            onDrawWeek(canvas, week, left + col * mItemWidth, top + monthHeight, mItemWidth, weekHeight);
        }
        for (int d = 0; d < items.size(); d++) {
            Calendar day = items.get(d);
            int cell = diff + d;
            int x = left + cell % 7 * mItemWidth;
            int y = top + monthHeight + weekHeight + cell / 7 * mItemHeight;
            boolean hasScheme = mDelegate.applyScheme(day);
            boolean selected = mDelegate.isSelected(day);
            boolean drawScheme = hasScheme;
            if (selected) {
                drawScheme = onDrawSelected(canvas, day, x, y, hasScheme) && hasScheme;
            }
            if (drawScheme) {
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, selected);
        }
    }

    private static float baseline(Paint paint, int height) {
        Paint.FontMetrics m = paint.getFontMetrics();
        return height / 2f - m.descent + (m.bottom - m.top) / 2;
    }

    private static Paint text() {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }
}
