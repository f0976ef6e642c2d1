package com.peltebex.schedule.view;

import android.content.Context;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * The app's grid layout manager for its lists.
 */
public class HLGridLayoutManager extends GridLayoutManager {

    public HLGridLayoutManager(Context context, int spanCount) {
        // Vertical and not reversed, as the two-argument GridLayoutManager constructor sets.
        super(context, spanCount);
    }
}
