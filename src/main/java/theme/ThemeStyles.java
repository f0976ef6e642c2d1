package theme;

import android.graphics.Color;

/** The theme (background) colours of the pull-to-refresh header and footer of the lists. */
public class ThemeStyles {
    public static final int headerColor = Color.WHITE;
    public static final int footerColor = Color.WHITE;
    /**
     * Aliases of the colours above; both are white.
     */
    public static final int HEADER = headerColor;
    public static final int FOOTER = footerColor;
}
