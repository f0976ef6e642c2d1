package app.scroll;

/**
 * Told by AppBarHelper whether the app bar is fully expanded and whether it is fully collapsed.
 */
public interface ScrollStateSink {
    /**
     * Both are false while the bar is between its ends.
     */
    void updateFlags(boolean expanded, boolean collapsed);
}
