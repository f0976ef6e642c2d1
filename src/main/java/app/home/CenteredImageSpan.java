/*
 * Draws an inline drawable centered vertically on its text line. getSize reports the span's width
 * with padding and, when line metrics are requested, makes the line exactly as tall as the
 * drawable around the text's vertical middle. draw offsets the drawable to that same middle.
 */
package app.home;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public final int paddingLeft;
    public final int paddingRight;

    public CenteredImageSpan(Drawable drawable) {
        this(drawable, 0, 0);
    }

    public CenteredImageSpan(@NonNull Drawable drawable, int paddingLeft, int paddingRight) {
        super(drawable);
        this.paddingLeft = paddingLeft;
        this.paddingRight = paddingRight;
    }

    @Override
    public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, @NonNull Paint paint) {
        Drawable drawable = getDrawable();
        Paint.FontMetricsInt fm = paint.getFontMetricsInt();
        // Center the drawable vertically on the text line
        int transY = (y + y + fm.descent + fm.ascent) / 2 - drawable.getBounds().bottom / 2;

        // The offset computed above is the midpoint of the ascent and descent lines minus half the
        // drawable height. With y 100, ascent -30, descent 10 and drawable bottom 40, that is 90 -
        // 20 = 70, so the drawable spans 70 to 110.
        canvas.save();
        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
        Drawable drawable = getDrawable();
        Rect bounds = drawable.getBounds();

        if (fontMetricsInt != null) {
            // Fit the line metrics around the drawable, centered on the text
            Paint.FontMetricsInt baseline = paint.getFontMetricsInt();
            int descent = baseline.descent;
            int ascent = baseline.ascent;
            int height = bounds.bottom - bounds.top;
            // This is the text's middle relative to the baseline: ascent -30 and descent 10 give
            // -10. A 40-pixel drawable then yields ascent -30 and descent 10.
            int baselineAscent = ascent + (descent - ascent) / 2;
            int heightAscent = height / 2;
            fontMetricsInt.ascent = baselineAscent - heightAscent;
            fontMetricsInt.top = fontMetricsInt.ascent;
            fontMetricsInt.descent = baselineAscent + heightAscent;
            fontMetricsInt.bottom = fontMetricsInt.descent;
        }

        // The padding only widens the reserved space; draw translates by x alone.
        return paddingLeft + bounds.right + paddingRight;
    }
}
