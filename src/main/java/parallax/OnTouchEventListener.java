package parallax;

import android.view.MotionEvent;

/**
 * Told of each touch event a ParallaxScrollView receives.
 */
public interface OnTouchEventListener {
    /**
     * Returns nothing, so it only observes the event and cannot consume it.
     */
    void onTouchEvent(MotionEvent event);
}
