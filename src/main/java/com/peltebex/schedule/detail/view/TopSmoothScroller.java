/*
 * Smooth scroller that, on both axes, stops with the target item's start edge aligned to the start
 * of the RecyclerView rather than at the nearest edge.
 */
package com.peltebex.schedule.detail.view;

import android.content.Context;

import androidx.recyclerview.widget.LinearSmoothScroller;

/**
 * 平滑滚动时让目标项对齐到顶部
 */
public class TopSmoothScroller extends LinearSmoothScroller {
    public TopSmoothScroller(Context context) {
        super(context);
    }

    @Override
    public int getVerticalSnapPreference() {
        return SNAP_TO_START;
    }

    @Override
    public int getHorizontalSnapPreference() {
        return SNAP_TO_START;
    }
}
