/*
 * Null-safe setters for an ImageView's image from a bitmap, a drawable or a resource, plus the
 * inherited background helpers.
 */
package viewutil;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

public class ImageViewUtils extends ViewBackgroundUtils {
    public static void setImageBitmap(final ImageView imageView, Bitmap bitmap) {
        if (imageView == null)
            return;

        imageView.setImageBitmap(bitmap);

    }

    public static void setImageDrawable(final ImageView imageView, @Nullable Drawable drawable) {
        if (imageView == null)
            return;
        imageView.setImageDrawable(drawable);

    }

    public static void setImageResource(final ImageView imageView, @DrawableRes int resId) {
        // A resource id of 0 is treated as no image and leaves the current image in place, while a
        // null bitmap or drawable is passed through.
        if (imageView == null || resId == 0)
            return;
        imageView.setImageResource(resId);
    }
}
