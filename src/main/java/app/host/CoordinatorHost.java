package app.host;

import android.view.View;

/**
 * Holds a view whose own scrolling AppBarHelper turns off when its content is a CoordinatorLayout,
 * e.g. a refresh layout.
 */
public interface CoordinatorHost {
    View getController();
}
