// Stand-in for the calendar library's day-grid base view (not served by any registry): the
// paints and sizes that month and week views draw with, under the SDK's own short field names
// that the app's subclasses use, and the tap on a day.
package com.haibin.calendarview;

import android.content.Context;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.util.ArrayList;
import java.util.List;

abstract class BaseView extends View {

    b_2 a;
    /** Text of the shown month's days. */
    protected Paint b = paint(true);
    /** Text of the previous and next months' days. */
    protected Paint c = paint(true);
    /** Scheme (mark) paint. */
    protected Paint h = paint(false);
    /** Selected-day paint. */
    protected Paint i = paint(false);
    /** Text of marked days. */
    protected Paint j = paint(true);
    /** Text of the selected day. */
    protected Paint k = paint(true);
    /** Text of today. */
    protected Paint l = paint(true);
    /** Height of a day cell. */
    protected int p;
    /** Width of a day cell. */
    protected int q;
    /** Baseline of the day text inside a cell. */
    protected float r;
    List<Calendar> items = new ArrayList<>();
    private float downX;
    private float downY;

    BaseView(Context context) {
        super(context);
    }

    void setup(b_2 delegate) {
        a = delegate;
        b.setColor(delegate.curMonthTextColor);
        c.setColor(delegate.otherMonthTextColor);
        j.setColor(delegate.schemeTextColor);
        k.setColor(delegate.selectedTextColor);
        l.setColor(delegate.curDayTextColor);
        for (Paint text : new Paint[]{b, c, j, k, l}) {
            text.setTextSize(delegate.dayTextSize);
        }
        h.setColor(delegate.schemeThemeColor);
        i.setColor(delegate.selectedThemeColor);
        p = delegate.itemHeight;
        Paint.FontMetrics m = b.getFontMetrics();
        r = p / 2f - m.descent + (m.bottom - m.top) / 2;
    }

    /** Whether the day lies in the range set by setRange. */
    protected boolean d(Calendar calendar) {
        return a == null || a.inRange(calendar);
    }

    /** Called before each drawing pass, once the cell size is known. */
    public void onPreviewHook() {
    }

    /** Sets the scheme paint to the day's own colour before its scheme is drawn. */
    void schemeColor(Calendar day) {
        h.setColor(day.getSchemeColor() != 0 ? day.getSchemeColor() : a.schemeThemeColor);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return true;
        }
        int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        if (event.getAction() == MotionEvent.ACTION_UP && Math.abs(event.getX() - downX) < slop
                && Math.abs(event.getY() - downY) < slop && q > 0 && p > 0) {
            int column = (int) ((event.getX() - a.padding) / q);
            int index = (int) (event.getY() / p) * 7 + column;
            if (column >= 0 && column < 7 && index < items.size()) {
                performClick();
                a.owner.onDayClick(items.get(index));
            }
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    private static Paint paint(boolean text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (text) {
            paint.setTextAlign(Paint.Align.CENTER);
        } else {
            paint.setStyle(Paint.Style.FILL);
        }
        return paint;
    }
}
