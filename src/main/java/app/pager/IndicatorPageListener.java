/*
 * Swaps indicator dot images when a page is selected, and forwards every page event to an optional
 * inner listener set with setListener.
 */
package app.pager;

import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * 默认导航点适配器
 */

public class IndicatorPageListener implements PageChangeListener {
    public PageChangeListener listener;
    public ArrayList<ImageView> mIndicators;
    /**
     * Index 0 holds the unselected icon and index 1 the selected icon.
     */
    public int[] mIndicatorIcons;

    public IndicatorPageListener(ArrayList<ImageView> indicators, int[] indicatorIcons) {
        mIndicators = indicators;
        mIndicatorIcons = indicatorIcons;
    }

    /**
     * The position must be a valid indicator index. With three dots and position 1, dot 1 gets
     * icon 1 and dots 0 and 2 get icon 0.
     */
    @Override
    public void onPageSelected(int position) {
        //根据选中的位置切换图标
        for (int i = 0; i < mIndicators.size(); i++) {
            mIndicators.get(position).setImageResource(mIndicatorIcons[1]);
            if (position != i) {
                mIndicators.get(i).setImageResource(mIndicatorIcons[0]);
            }
        }
        if (listener != null) {
            listener.onPageSelected(position);
        }
    }

    @Override
    public void onItemChanged(final RecyclerView recyclerView, int dataCount) {
        if (listener != null) {
            listener.onItemChanged(recyclerView, dataCount);
        }
    }

    @Override
    public void onItemScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (listener != null) {
            listener.onItemScrolled(recyclerView, dx, dy);
        }
    }

    public void setListener(PageChangeListener listener) {
        this.listener = listener;
    }
}
