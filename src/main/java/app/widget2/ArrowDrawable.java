/*
 * Fills a down-pointing arrow that spans its bounds: the tip sits at bottom centre, the wings
 * reach both side edges at mid-height, and a shaft runs up to the top. The path is rebuilt only
 * when the bounds size changes and is reused otherwise.
 */
package app.widget2;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;

import androidx.annotation.NonNull;

public class ArrowDrawable extends ColoredDrawable {

    public int lastWidth = 0;
    public int lastHeight = 0;

    public Path path = new Path();

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        int width = bounds.width();
        int height = bounds.height();
        if (lastWidth != width || lastHeight != height) {
            // Stroke width scales with width. Example: width 225 gives w = 30, so the shaft runs
            // from x 97.5 to 127.5. 0.70710677 is cos 45°, which offsets the diagonal edges by w
            // perpendicular to the 45° wings.
            int w = width * 30 / 225;
            path.reset();
            path.moveTo(width / 2.f, height);
            path.lineTo(0, height / 2.f);
            path.lineTo(w * 0.70710677f, height / 2.f - w * 0.70710677f);
            path.lineTo(width / 2.f - w / 2.f, height - w / 0.70710677f - w / 2.f);
            path.lineTo(width / 2.f - w / 2.f, 0);
            path.lineTo(width / 2.f + w / 2.f, 0);
            path.lineTo(width / 2.f + w / 2.f, height - w / 0.70710677f - w / 2.f);
            path.lineTo(width - w * 0.70710677f, height / 2.f - w * 0.70710677f);
            path.lineTo(width, height / 2.f);
            path.close();
            lastWidth = width;
            lastHeight = height;
        }
        canvas.drawPath(path, paint);
    }
}
