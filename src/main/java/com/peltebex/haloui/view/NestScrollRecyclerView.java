/*
 * A RecyclerView that adds nothing of its own: each of its three constructors passes its arguments
 * to the matching RecyclerView constructor, so it lays out, scrolls and nests exactly like
 * RecyclerView.
 */
package com.peltebex.haloui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/**
 * RecyclerView used for lists inside dialogs.
 */
public class NestScrollRecyclerView extends RecyclerView {

    public NestScrollRecyclerView(Context context) {
        super(context);
    }

    public NestScrollRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public NestScrollRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
