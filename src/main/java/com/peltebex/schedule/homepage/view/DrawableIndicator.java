/*
 * Draws indicatorDrawable as a bar near the bottom of this view, placed between the current tab
 * and the next one. The navigator hands in each tab's positions through onPositionDataProvide, and
 * the pager's scroll supplies the index and the fraction through onPageScrolled; both trigger a
 * redraw. onDraw turns the two tabs' positions into edges by mode and blends them by the fraction.
 */
package com.peltebex.schedule.homepage.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.List;

/**
 * Tab indicator that draws a drawable under the selected title, sliding with the pager. Mode 0
 * spans the title's content, mode 1 the whole title, mode 2 (exact) uses drawableWidth.
 */
public class DrawableIndicator extends View implements IPagerIndicator {
    public static final int MODE_MATCH_EDGE = 0;
    public static final int MODE_WRAP_CONTENT = 1;
    public static final int MODE_EXACTLY = 2;

    public int mode = MODE_MATCH_EDGE;
    public float drawableWidth;
    public float drawableHeight;
    public int yOffset;
    public Drawable indicatorDrawable;
    public List<PositionData> positions;
    public int position;
    public float offset;

    public DrawableIndicator(Context context) {
        super(context);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setDrawableWidth(float drawableWidth) {
        this.drawableWidth = drawableWidth;
    }

    public void setDrawableHeight(float drawableHeight) {
        this.drawableHeight = drawableHeight;
    }

    public void setYOffset(int yOffset) {
        this.yOffset = yOffset;
    }

    public void setIndicatorDrawable(Drawable indicatorDrawable) {
        this.indicatorDrawable = indicatorDrawable;
    }

    /** Left and right edge that the drawable takes under one title. */
    public float[] edges(PositionData data) {
        if (mode == MODE_EXACTLY) {
            // Centred on the title: for mLeft 100, mRight 200 and drawableWidth 40 the centre is
            // 150, so the edges are 130 and 170.
            float center = (data.mLeft + data.mRight) / 2f;
            return new float[]{center - drawableWidth / 2, center + drawableWidth / 2};
        }
        // Any mode other than 1 or 2 falls back to the content edges.
        return mode == MODE_WRAP_CONTENT ? new float[]{data.mLeft, data.mRight} : new float[]{data.mContentLeft, data.mContentRight};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (indicatorDrawable == null || positions == null || positions.isEmpty()) {
            return;
        }
        // The index is clamped to the last tab, so on the last tab from and to are the same and
        // the bar does not move.
        float[] from = edges(positions.get(Math.min(position, positions.size() - 1)));
        float[] to = edges(positions.get(Math.min(position + 1, positions.size() - 1)));
        // Linear blend: from edges 10 and 50, to edges 110 and 170, offset 0.5 gives left 60 and
        // right 110.
        float left = from[0] + (to[0] - from[0]) * offset;
        float right = from[1] + (to[1] - from[1]) * offset;
        // With height 40, yOffset 4 and drawableHeight 6, the bounds run from top 30 to bottom 36;
        // the int casts truncate fractions.
        int bottom = getHeight() - yOffset;
        indicatorDrawable.setBounds((int) left, (int) (bottom - drawableHeight), (int) right, bottom);
        indicatorDrawable.draw(canvas);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        this.position = position;
        this.offset = positionOffset;
        invalidate();
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        positions = dataList;
        invalidate();
    }
}
