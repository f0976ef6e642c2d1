/*
 * Placeholder factory that reuses another factory's view but supplies its own placement.
 * createView forwards to the delegate, while gravity, offsets and margins come from this object's
 * fields. The two-argument constructor sets offsets and margins to zero.
 */
package app.placeholder;

import android.content.Context;
import android.view.View;

import app.placeholder.base.PlaceholderFactory;

public class WrappedPlaceholderFactory implements PlaceholderFactory<View> {
    /**
     * Any element type is accepted here; only createView requires the delegate to produce a View.
     */
    public final PlaceholderFactory<?> delegate;
    public final int gravity;
    public final int xOffset;
    public final int yOffset;
    public final float horizontalMargin;
    public final float verticalMargin;

    public WrappedPlaceholderFactory(PlaceholderFactory<?> delegate, int gravity) {
        this(delegate, gravity, 0, 0, 0, 0);
    }

    public WrappedPlaceholderFactory(PlaceholderFactory<?> delegate, int gravity, 
                                    int xOffset, int yOffset, float horizontalMargin, float verticalMargin) {
        this.delegate = delegate;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.horizontalMargin = horizontalMargin;
        this.verticalMargin = verticalMargin;
    }

    @Override
    public View createView(Context context) {
        // The delegate's result is cast to View, so a delegate that produces any other type throws
        // ClassCastException here.
        return (View) delegate.createView(context);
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
