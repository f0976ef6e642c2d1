// Stand-in for the calendar library's day-grid base view (not served by any registry): the
// paints and sizes that month and week views draw with, under the SDK's own field names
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

    CalendarViewDelegate mDelegate;
    /** Text of the shown month's days. */
    protected Paint mCurMonthTextPaint = paint(true);
    /** Text of the previous and next months' days. */
    protected Paint mOtherMonthTextPaint = paint(true);
    /** Scheme (mark) paint. */
    protected Paint mSchemePaint = paint(false);
    /** Selected-day paint. */
    protected Paint mSelectedPaint = paint(false);
    /** Text of marked days. */
    protected Paint mSchemeTextPaint = paint(true);
    /** Text of the selected day. */
    protected Paint mSelectTextPaint = paint(true);
    /** Text of today. */
    protected Paint mCurDayTextPaint = paint(true);
    /** Height of a day cell. */
    protected int mItemHeight;
    /** Width of a day cell. */
    protected int mItemWidth;
    /** Baseline of the day text inside a cell. */
    protected float mTextBaseLine;
    List<Calendar> items = new ArrayList<>();
    private float downX;
    private float downY;

    BaseView(Context context) {
        super(context);
    }

    void setup(CalendarViewDelegate delegate) {
        mDelegate = delegate;
        mCurMonthTextPaint.setColor(delegate.curMonthTextColor);
        mOtherMonthTextPaint.setColor(delegate.otherMonthTextColor);
        mSchemeTextPaint.setColor(delegate.schemeTextColor);
        mSelectTextPaint.setColor(delegate.selectedTextColor);
        mCurDayTextPaint.setColor(delegate.curDayTextColor);
        for (Paint text : new Paint[]{mCurMonthTextPaint, mOtherMonthTextPaint, mSchemeTextPaint, mSelectTextPaint, mCurDayTextPaint}) {
            text.setTextSize(delegate.dayTextSize);
        }
        mSchemePaint.setColor(delegate.schemeThemeColor);
        mSelectedPaint.setColor(delegate.selectedThemeColor);
        mItemHeight = delegate.itemHeight;
        Paint.FontMetrics m = mCurMonthTextPaint.getFontMetrics();
        mTextBaseLine = mItemHeight / 2f - m.descent + (m.bottom - m.top) / 2;
    }

    /** Whether the day lies in the range set by setRange. */
    protected boolean isInRange(Calendar calendar) {
        return mDelegate == null || mDelegate.inRange(calendar);
    }

    /** Called before each drawing pass, once the cell size is known. */
    public void onPreviewHook() {
    }

    /** Sets the scheme paint to the day's own colour before its scheme is drawn. */
    void schemeColor(Calendar day) {
        mSchemePaint.setColor(day.getSchemeColor() != 0 ? day.getSchemeColor() : mDelegate.schemeThemeColor);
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
                && Math.abs(event.getY() - downY) < slop && mItemWidth > 0 && mItemHeight > 0) {
            int column = (int) ((event.getX() - mDelegate.padding) / mItemWidth);
            int index = (int) (event.getY() / mItemHeight) * 7 + column;
            if (column >= 0 && column < 7 && index < items.size()) {
                performClick();
                mDelegate.owner.onDayClick(items.get(index));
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
