/*
 * Turns scrolling off by having both scroll checks report false while scrollEnabled is false.
 * RecyclerView then leaves scrolling to an outer view. The flag is read on every check, so a
 * change takes effect at the next one.
 */
package com.peltebex.schedule.timepage.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/**
 * Linear layout manager whose scrolling can be switched off, for lists nested in another list.
 */
public class MyLinearLayoutManager extends LinearLayoutManager {

    public boolean scrollEnabled = true;

    public MyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Returns this, so the call can be chained right after the constructor.
     */
    public MyLinearLayoutManager setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
        return this;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && super.canScrollHorizontally();
    }
}
