// Stand-in for the calendar library's com.haibin.calendarview.MonthView (not served by any
// registry): one month as a 6 x 7 grid of days, the previous and next months' days included,
// drawn through the hooks that the app's month views override.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;

public abstract class MonthView extends BaseView {

    public MonthView(Context context) {
        super(context);
    }

    void init(int year, int month) {
        long first = Calendar.epochDay(year, month, 1);
        long start = first - mDelegate.column(Calendar.ofEpochDay(first).getWeek());
        items = new ArrayList<>();
        // The stub always fills six rows because it never reads month_view_show_mode, whereas the
        // library can also draw only the month's own rows.
        for (int n = 0; n < 42; n++) {
            items.add(mDelegate.day(start + n, month));
        }
        invalidate();
    }

    /** Called before each day cell is drawn. */
    protected void onLoopStart(int x, int y) {
    }

    /** Draws the day's scheme. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x, int y);

    /** Draws the selected day; true lets its scheme be drawn too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme);

    /** Draws the day's text. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, int y, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(6 * mItemHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDelegate == null) {
            return;
        }
        mItemWidth = (getWidth() - 2 * mDelegate.padding) / 7;
        onPreviewHook();
        for (int n = 0; n < items.size(); n++) {
            Calendar day = items.get(n);
            int x = mDelegate.padding + n % 7 * mItemWidth;
            int y = n / 7 * mItemHeight;
            onLoopStart(x, y);
            boolean hasScheme = mDelegate.applyScheme(day);
            boolean selected = mDelegate.isSelected(day);
            boolean drawScheme = hasScheme;
            if (selected) {
                drawScheme = onDrawSelected(canvas, day, x, y, hasScheme) && hasScheme;
            }
            if (drawScheme) {
                schemeColor(day);
                onDrawScheme(canvas, day, x, y);
            }
            onDrawText(canvas, day, x, y, hasScheme, selected);
        }
    }
}
