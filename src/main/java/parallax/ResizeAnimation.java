/*
 * Each frame, sets one layout dimension of the view to a linear mix of the size measured at
 * construction and the target, then requests a layout.
 */
package parallax;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Animates a view's height, or its width when resizeWidth is true, from its current size to the
 * target size.
 */
public class ResizeAnimation extends Animation {

    public View view;
    public int startSize;
    public int targetSize;
    public boolean resizeWidth;

    public ResizeAnimation(View view, int targetSize, boolean resizeWidth) {
        this.view = view;
        this.targetSize = targetSize;
        this.resizeWidth = resizeWidth;
        // The start size is read here, so build the animation after the view is laid out; before
        // that, getWidth and getHeight return 0.
        this.startSize = resizeWidth ? view.getWidth() : view.getHeight();
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        // From 100 to 300, interpolatedTime 0.5 gives 100 + 200 * 0.5 = 200.
        int size = (int) (startSize + (targetSize - startSize) * interpolatedTime);
        if (resizeWidth) {
            view.getLayoutParams().width = size;
        } else {
            view.getLayoutParams().height = size;
        }
        view.requestLayout();
    }

    @Override
    public boolean willChangeBounds() {
        // Tells the animation system that the view's bounds change while it runs.
        return true;
    }
}
