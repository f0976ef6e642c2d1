/*
 * Draws an image span inside a line of text, picking its vertical offset from the alignment mode,
 * and reports line metrics sized to the image. The layout calls getSize first, which rewrites the
 * font metrics around the image height. It then calls draw, which translates the canvas to the
 * chosen offset and paints the drawable.
 */
package app.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class AlignedImageSpan extends ImageSpan {
    /**
     * Alignment value that draw treats as centring; it starts as ALIGN_CENTER but, being public,
     * can be reassigned.
     */
    public int centerAlign = ALIGN_CENTER;

    public AlignedImageSpan(Context context, int resourceId) {
        super(context, resourceId);
    }

    public AlignedImageSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text,
                     int start, int end, float x,
                     int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        canvas.save();

        Paint.FontMetricsInt fm = paint.getFontMetricsInt();

        // Bottom placement puts the drawable's bottom bound on the line bottom; baseline alignment
        // then lifts it by the descent.
        int transY = bottom - drawable.getBounds().bottom;
        if (mVerticalAlignment == ALIGN_BASELINE) {
            transY -= fm.descent;
        } else if (mVerticalAlignment == centerAlign) {
            // The text midpoint is the average of y+descent and y+ascent. For example, y=40,
            // ascent=-30 and descent=8 give 29, and a drawable with bottom 20 shifts to 29-10=19.
            transY = y + fm.descent + y + fm.ascent;
            transY = transY / 2 - drawable.getBounds().bottom / 2;
        }

        canvas.translate(x, transY);
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text,
                       int start, int end,
                       Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();

            int fontHeight = fmPaint.bottom - fmPaint.top;

            int drHeight = rect.bottom - rect.top;

            // A quarter of the font height is half the text band, centred on the image midpoint.
            // Font height 40 and image height 60 give top 20 and bottom 40, so ascent is -40 and
            // descent is 20.
            int centerY = fontHeight / 4;

            int top = drHeight / 2 - centerY;
            int bottom = drHeight / 2 + centerY;

            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }

        // The span width is the drawable's right bound, which equals its width only when the
        // bounds start at zero.
        return rect.right;
    }
}
