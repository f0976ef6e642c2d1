// Stand-in for the calendar library's com.haibin.calendarview.WeekView (not served by any
// registry): one week as a row of seven days, drawn through the hooks that the app's week
// views override.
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
            items.add(mDelegate.day(firstDay + n, 0));
        }
        invalidate();
    }

    /** Draws the day's scheme. */
    protected abstract void onDrawScheme(Canvas canvas, Calendar calendar, int x);

    /** Draws the selected day; true lets its scheme be drawn too. */
    protected abstract boolean onDrawSelected(Canvas canvas, Calendar calendar, int x, boolean hasScheme);

    /** Draws the day's text. */
    protected abstract void onDrawText(Canvas canvas, Calendar calendar, int x, boolean hasScheme, boolean isSelected);

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(mItemHeight, heightMeasureSpec));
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
            int x = mDelegate.padding + n * mItemWidth;
            boolean hasScheme = mDelegate.applyScheme(day);
            boolean selected = mDelegate.isSelected(day);
            boolean drawScheme = hasScheme;
            if (selected) {
                drawScheme = onDrawSelected(canvas, day, x, hasScheme) && hasScheme;
            }
            if (drawScheme) {
                schemeColor(day);
                onDrawScheme(canvas, day, x);
            }
            onDrawText(canvas, day, x, hasScheme, selected);
        }
    }
}
