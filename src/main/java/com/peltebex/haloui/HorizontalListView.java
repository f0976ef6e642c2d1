/*
 * Rebuilds all children on each layout pass: onLayout discards them, asks the adapter for a new
 * view for every position and places the views one after another from x = 0. setAdapter clears the
 * children and requests a layout, so the new adapter's views appear. Selection is not supported.
 */
package com.peltebex.haloui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its adapter's items out side by side, left to right, each at its own measured
 * width and the list's height.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public ListAdapter adapter;

    public HorizontalListView(Context context) {
        super(context);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        this.adapter = adapter;
        removeAllViewsInLayout();
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        removeAllViewsInLayout();
        if (adapter == null) {
            return;
        }
        int height = bottom - top;
        int x = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so no view is reused from one pass to the next.
            View child = adapter.getView(i, null, this);
            addViewInLayout(child, -1, generateDefaultLayoutParams(), true);
            // Width UNSPECIFIED lets each child take its natural width, and height EXACTLY gives
            // it the list's height. For example, in a list 48 px tall, children 100 and 60 px wide
            // land at x 0 to 100 and 100 to 160.
            child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
            x += child.getMeasuredWidth();
        }
    }
}
