package app.placeholder.base;

import android.view.Gravity;

/**
 * The placement a factory has when it sets none: centred, no offsets, no margins.
 */
public class PlaceholderDefaults {
    /**
     * The factory argument is not read, so every factory gets the same values.
     */
    public static int getGravity(PlaceholderFactory<?> factory) {
        return Gravity.CENTER;
    }

    public static int getXOffset(PlaceholderFactory<?> factory) {
        return 0;
    }

    public static int getYOffset(PlaceholderFactory<?> factory) {
        return 0;
    }

    /**
     * Margins are fractions of the container, so 0 places the view flush with it.
     */
    public static float getHorizontalMargin(PlaceholderFactory<?> factory) {
        return 0;
    }

    public static float getVerticalMargin(PlaceholderFactory<?> factory) {
        return 0;
    }
}
