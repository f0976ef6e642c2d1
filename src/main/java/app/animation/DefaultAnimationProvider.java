package app.animation;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Fades the hidden view out and the shown view in, each over 300 ms. A new animation each call,
 * so two switches do not share one.
 */
public class DefaultAnimationProvider implements AnimationProvider {
    @Override
    public Animation getHideAnimation() {
        Animation animation = new AlphaAnimation(1f, 0f);
        // Both fades take 300 ms, so the old view has faded out just as the new one is fully
        // shown.
        animation.setDuration(300);
        return animation;
    }

    @Override
    public Animation getShowAnimation() {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(300);
        return animation;
    }
}
