package zoom;

import android.widget.ImageView;

/**
 * Told of a single tap on an image; x and y are the tap's position as fractions (0 to 1) of the
 * view's width and height.
 */
public interface OnImageTapListener {
    /**
     * Called only once the tap is confirmed not to be the first tap of a double tap.
     */
    void onImageTap(ImageView view, float x, float y);
}
