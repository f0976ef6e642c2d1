/*
 * Draws a twelve-spoke loading spinner that turns in 30° steps. A linear, endlessly repeating
 * animator counts from 30 to 3600 over 10 s. Each update snaps the value to a multiple of 30 and
 * redraws. start() attaches this drawable as the update listener and stop() detaches and cancels
 * it, so the spinner runs until stop() is called.
 */
package app.widget2;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;

import androidx.annotation.NonNull;

public class SpinnerDrawable extends ColoredDrawable implements Animatable, ValueAnimator.AnimatorUpdateListener {

    public int lastWidth = 0;
    public int lastHeight = 0;

    public int rotation = 0;

    public Path spokePath = new Path();

    public ValueAnimator animator;

    public SpinnerDrawable() {
        // The animated value snaps to multiples of 30, so it moves through 119 steps in 10 s,
        // about 84 ms per step.
        animator = ValueAnimator.ofInt(30, 30 * 120);
        animator.setDuration(10000);
        // A null interpolator makes ValueAnimator use linear timing.
        animator.setInterpolator(null);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.RESTART);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        // Spoke thickness follows width, with at least 1. Example: width 220 gives size 10, so a
        // spoke is a capsule from x 160 to 220, 20 tall, centred vertically.
        float size = Math.max(1, width / 22.f);
        // size depends only on width, so checking the width and height is enough to know when the
        // cached path is stale.
        if (lastWidth != width || lastHeight != height) {
            spokePath.reset();
            spokePath.addCircle(width - size, height / 2.f, size, Path.Direction.CW);
            spokePath.addRect(width - size * 5, height / 2.f - size, width - size, height / 2f + size, Path.Direction.CW);
            spokePath.addCircle(width - size * 5, height / 2.f, size, Path.Direction.CW);
            lastWidth = width;
            lastHeight = height;
        }
        canvas.save();
        canvas.rotate(rotation, width / 2.f, height / 2.f);
        // Each pass turns the canvas another 30° before drawing, so the twelve spokes cover a full
        // circle starting at rotation + 30. Alpha rises by 17 per spoke, for example 85 for i = 0
        // and 102 for i = 1.
        for (int i = 0; i < 12; i++) {
            paint.setAlpha(255 / 15 * (i + 5));
            canvas.rotate(30, width / 2f, height / 2f);
            canvas.drawPath(spokePath, paint);
        }
        canvas.restore();
    }

    @Override
    public boolean isRunning() {
        return animator.isRunning();
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Integer division snaps the value down. Example: 47 / 30 * 30 = 30.
        this.rotation = (int) valueAnimator.getAnimatedValue() / 30 * 30;
        invalidateSelf();
    }

    @Override
    public void start() {
        if (!animator.isRunning()) {
            // The listener is added only when starting, and stop() removes it, so repeated start
            // calls do not register duplicates.
            animator.addUpdateListener(this);
            animator.start();
        }
    }

    @Override
    public void stop() {
        if (animator.isRunning()) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }
}
