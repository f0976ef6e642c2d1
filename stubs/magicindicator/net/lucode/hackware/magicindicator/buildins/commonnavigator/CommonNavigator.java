// Stand-in for MagicIndicator's CommonNavigator (not served by any registry): a scrolling strip
// of the adapter's titles with its indicator under them, following the pager.
package net.lucode.hackware.magicindicator.buildins.commonnavigator;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.abs.IPagerNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

public class CommonNavigator extends FrameLayout implements IPagerNavigator {

    private CommonNavigatorAdapter adapter;
    /** Titles passed over in a jump of several pages transition too. */
    private boolean skimOver;
    private HorizontalScrollView scrollView;
    private LinearLayout titles;
    private IPagerIndicator indicator;
    private int selected;
    private int lastSelected;
    private int scrollState;
    private float lastOffsetSum;

    public CommonNavigator(Context context) {
        super(context);
    }

    public void setSkimOver(boolean skimOver) {
        this.skimOver = skimOver;
    }

    /**
     * MagicIndicator's CommonNavigator registers a data-set observer here and rebuilds the titles
     * of a navigator already attached; this stub only stores the adapter, so it must be set before
     * setNavigator attaches this navigator.
     */
    public void setAdapter(CommonNavigatorAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onAttachToMagicIndicator() {
        removeAllViews();
        scrollView = new HorizontalScrollView(getContext());
        scrollView.setHorizontalScrollBarEnabled(false);
        scrollView.setFillViewport(true);
        FrameLayout strip = new FrameLayout(getContext());
        titles = new LinearLayout(getContext());
        strip.addView(titles, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        scrollView.addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(scrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        if (adapter == null) {
            return;
        }
        for (int n = 0; n < adapter.getCount(); n++) {
            View title = (View) adapter.getTitleView(getContext(), n);
            titles.addView(title, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        }
        indicator = adapter.getIndicator(getContext());
        if (indicator != null) {
            strip.addView((View) indicator, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        select(selected);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The library reads content bounds from titles that implement IMeasurablePagerTitleView
        // and reselects the current page after layout; this stub measures any TextView's text
        // itself and does not reselect.
        if (indicator == null || titles == null) {
            return;
        }
        List<PositionData> positions = new ArrayList<>();
        for (int n = 0; n < titles.getChildCount(); n++) {
            View title = titles.getChildAt(n);
            PositionData data = new PositionData();
            data.mLeft = title.getLeft();
            data.mTop = title.getTop();
            data.mRight = title.getRight();
            data.mBottom = title.getBottom();
            data.mContentLeft = data.mLeft;
            data.mContentTop = data.mTop;
            data.mContentRight = data.mRight;
            data.mContentBottom = data.mBottom;
            if (title instanceof TextView) {
                TextView text = (TextView) title;
                Paint.FontMetrics metrics = text.getPaint().getFontMetrics();
                int textWidth = (int) text.getPaint().measureText(text.getText().toString());
                int textHeight = (int) (metrics.bottom - metrics.top);
                data.mContentLeft = data.mLeft + (title.getWidth() - textWidth) / 2;
                data.mContentRight = data.mContentLeft + textWidth;
                data.mContentTop = data.mTop + (title.getHeight() - textHeight) / 2;
                data.mContentBottom = data.mContentTop + textHeight;
            }
            positions.add(data);
        }
        indicator.onPositionDataProvide(positions);
    }

    /**
     * With follow-touch on, as it is by default, the library also scrolls the strip along with the
     * drag; this stub scrolls the strip only in select.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (indicator != null) {
            indicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
        if (titles == null || positionOffset == 0) {
            return;
        }
        boolean leftToRight = position + positionOffset >= lastOffsetSum;
        lastOffsetSum = position + positionOffset;
        int count = titles.getChildCount();
        if (position < count && passes(position)) {
            ((IPagerTitleView) titles.getChildAt(position)).onLeave(position, count, positionOffset, leftToRight);
        }
        if (position + 1 < count && passes(position + 1)) {
            ((IPagerTitleView) titles.getChildAt(position + 1)).onEnter(position + 1, count, positionOffset, leftToRight);
        }
    }

    /** Without skim-over, only the titles a jump starts or ends on follow the scroll. */
    private boolean passes(int index) {
        return skimOver || scrollState != ViewPager.SCROLL_STATE_SETTLING || index == selected || index == lastSelected;
    }

    @Override
    public void onPageSelected(int position) {
        lastSelected = selected;
        select(position);
        if (indicator != null) {
            indicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        scrollState = state;
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            select(selected);
        }
        if (indicator != null) {
            indicator.onPageScrollStateChanged(state);
        }
    }

    private void select(int index) {
        selected = index;
        if (titles == null) {
            return;
        }
        int count = titles.getChildCount();
        for (int n = 0; n < count; n++) {
            IPagerTitleView title = (IPagerTitleView) titles.getChildAt(n);
            if (n == index) {
                title.onSelected(n, count);
            } else {
                title.onDeselected(n, count);
            }
        }
        if (index < count) {
            View title = titles.getChildAt(index);
            scrollView.smoothScrollTo(title.getLeft() + title.getWidth() / 2 - scrollView.getWidth() / 2, 0);
        }
    }
}
