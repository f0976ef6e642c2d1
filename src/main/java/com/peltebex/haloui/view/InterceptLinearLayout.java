/*
 * Linear layout that returns false from dispatchTouchEvent for every event, so the event is passed
 * back to its parent as unhandled.
 */
package com.peltebex.haloui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

/**
 * LinearLayout
 * 可以禁用响应点击事件
 */
public class InterceptLinearLayout extends LinearLayout {

    public InterceptLinearLayout(Context context) {
        this(context, null, 0);
    }

    public InterceptLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public InterceptLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false for ACTION_DOWN means later events of that gesture are not sent here, so
        // children never receive taps or scrolls.
        return false;
    }
}
