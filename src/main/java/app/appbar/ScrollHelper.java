package app.appbar;

import androidx.recyclerview.widget.RecyclerView;

/** Scroll checks on a list. */
public class ScrollHelper {

    /** Whether the list can still scroll up (direction < 0) or down (direction > 0). */
    public static boolean canScroll(RecyclerView recyclerView, int direction) {
        // Only the vertical axis is checked, so a list laid out sideways answers false either way.
        return recyclerView.canScrollVertically(direction);
    }
}
