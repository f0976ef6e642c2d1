/*
 * Replaces smoothScrollToPosition with its own LinearSmoothScroller, so smooth scrolls started
 * from code move at a fixed pace per physical inch whatever the screen density. Scrolls the user
 * drags are not affected.
 */
package com.peltebex.schedule.timepage.view;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager whose smooth scroll runs at a set speed, 100 ms per inch.
 */
public class ScrollSpeedLinearLayoutManger extends LinearLayoutManager {

    public ScrollSpeedLinearLayoutManger(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // A new scroller is made for each call. startSmoothScroll stops any smooth scroll still
        // running before this one starts.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // This is milliseconds per pixel. At 400 dpi it gives 0.25 ms, so 400 px (one
                // inch) takes 100 ms on any density.
                return 100f / displayMetrics.densityDpi;
            }
        };
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
