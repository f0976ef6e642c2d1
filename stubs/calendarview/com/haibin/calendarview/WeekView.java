// Stand-in for the calendar library's com.haibin.calendarview.WeekView (not served by any
// registry): one week as a row of seven days, drawn through the hooks (SDK short names) that the
// app's week views override.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Canvas;

import java.util.ArrayList;

public abstract class WeekView extends BaseView {

    public WeekView(Context context) {
        super(context);
    }

    void init(long firstDay) {
        items = new ArrayList<>();
        for (int n = 0; n < 7; n++) {
            items.add(a.day(firstDay + n, 0));
        }
        invalidate();
    }

    /** Draws the day's scheme (onDrawScheme). */
    protected abstract void u(Canvas canvas, Calendar calendar, int x);

    /** Draws the selected day; true lets its scheme be drawn too (onDrawSelected). */
    protected abstract boolean v(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** Draws the day's text (onDrawText). */
    protected abstract void w(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(p, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (a == null) {
            return;
        }
        q = (getWidth() - 2 * a.padding) / 7;
        h();
        for (int n = 0; n < items.size(); n++) {
            Calendar day = items.get(n);
            int x = a.padding + n * q;
            boolean hasScheme = a.applyScheme(day);
            boolean selected = a.isSelected(day);
            boolean drawScheme = hasScheme;
            if (selected) {
                drawScheme = v(canvas, day, x, hasScheme) && hasScheme;
            }
            if (drawScheme) {
                schemeColor(day);
                u(canvas, day, x);
            }
            w(canvas, day, x, hasScheme, selected);
        }
    }
}
