package app.animation;

import android.view.animation.Animation;

/**
 * The animations ViewSwitcher plays on the view it hides and on the view it shows; either may be
 * null for none.
 */
public interface AnimationProvider {
    Animation getHideAnimation();

    Animation getShowAnimation();
}
