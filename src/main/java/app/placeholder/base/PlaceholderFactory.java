package app.placeholder.base;

import android.content.Context;

/**
 * Makes a placeholder view and says where it is placed, as a Toast is placed: gravity, x and y
 * offsets in pixels, and margins as fractions of the container.
 */
public interface PlaceholderFactory<V> {
    V createView(Context context);

    int getGravity();

    int getXOffset();

    int getYOffset();

    /**
     * A fraction of the container's width. For example, 0.1f keeps a tenth free.
     */
    float getHorizontalMargin();

    float getVerticalMargin();
}
