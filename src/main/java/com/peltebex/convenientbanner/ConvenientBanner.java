/*
 * The constructor builds both children in code: first the pager, which fills the banner, then the
 * dot row, so the row is drawn over the pager's bottom edge. Nothing here adds pages or dots;
 * callers reach the pager and the row through the public fields.
 */
package com.peltebex.convenientbanner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner: a pager of pages with the row of page dots (the page turning points) at the bottom
 * centre.
 */
public class ConvenientBanner extends RelativeLayout {

    public ViewPager viewPager;
    public LinearLayout loPageTurningPoint;

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        loPageTurningPoint = new LinearLayout(context);
        loPageTurningPoint.setOrientation(LinearLayout.HORIZONTAL);
        // Wrap-content sizing lets the row grow with the dots put into it.
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        addView(loPageTurningPoint, params);
    }

    public View getLoPageTurningPoint() {
        return loPageTurningPoint;
    }
}
