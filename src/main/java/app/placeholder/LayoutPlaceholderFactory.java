/*
 * Placeholder factory that inflates a given layout resource and reports fixed placement values.
 * The shorter constructors chain to the full one and default to centered gravity, zero offsets and
 * zero margins.
 */
package app.placeholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import app.placeholder.base.PlaceholderFactory;

public class LayoutPlaceholderFactory implements PlaceholderFactory<View> {
    /**
     * Layout resource id that createView inflates.
     */
    public final int layoutRes;
    public final int gravity;
    public final int xOffset;
    public final int yOffset;
    public final float horizontalMargin;
    public final float verticalMargin;

    public LayoutPlaceholderFactory(int layoutRes) {
        // Example: new LayoutPlaceholderFactory(res) gives gravity CENTER, offsets 0 and 0, and
        // margins 0 and 0.
        this(layoutRes, Gravity.CENTER);
    }

    public LayoutPlaceholderFactory(int layoutRes, int gravity) {
        this(layoutRes, gravity, 0, 0);
    }

    public LayoutPlaceholderFactory(int layoutRes, int gravity, int xOffset, int yOffset) {
        this(layoutRes, gravity, xOffset, yOffset, 0, 0);
    }

    public LayoutPlaceholderFactory(int layoutRes, int gravity, int xOffset, int yOffset, 
                                   float horizontalMargin, float verticalMargin) {
        this.layoutRes = layoutRes;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    @Override
    public View createView(Context context) {
        // Inflating with no parent means the root's layout_ attributes are not applied, and each
        // call creates a new view.
        return LayoutInflater.from(context).inflate(layoutRes, null);
    }

    @Override
    public int getGravity() {
        return gravity;
    }

    @Override
    public float getHorizontalMargin() {
        return horizontalMargin;
    }

    @Override
    public float getVerticalMargin() {
        return verticalMargin;
    }

    @Override
    public int getXOffset() {
        return xOffset;
    }

    @Override
    public int getYOffset() {
        return yOffset;
    }
}
