/*
 * Null-safe helpers that set a view's background from a drawable, an ARGB int, a hex string or a
 * resource id; a null view is ignored.
 */
package viewutil;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

public class ViewBackgroundUtils {
    public static void setBackgroundDrawable(View view, @Nullable Drawable drawable) {
        if (view != null) {
            view.setBackground(drawable);
        }
    }

    /**
     * @param view
     * @param color argb int 值
     */
    public static void setBackgroundColorInt(View view, int color) {
        if (view != null) {
            view.setBackgroundColor(color);
        }
    }

    public static void setBackgroundHex(View view, String hexColor) {
        if (view == null)
            return;

        // Same rule as ClipboardUtil.setTextColorHex: only 7 or 9 characters containing '#' are
        // parsed, otherwise the background is left unchanged.
        if (hexColor != null && (hexColor.length() == "#ffffff".length() || hexColor.length() == "#ffffffff".length()) && hexColor.contains("#")) {
            view.setBackgroundColor(Color.parseColor(hexColor));
        }
    }

    public static void setBackgroundRes(View view, @DrawableRes int resId) {
        // Resource id 0 is skipped rather than clearing the background.
        if (view == null || resId == 0) {
            return;
        }
        view.setBackgroundResource(resId);
    }
}
