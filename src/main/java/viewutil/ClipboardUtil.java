/*
 * Null-safe helpers for copying text to the clipboard and for setting text, hint, size and colour
 * on a TextView. Each setter returns without effect when the view is null, and the class inherits
 * the background helpers of ViewBackgroundUtils.
 */
package viewutil;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

public class ClipboardUtil extends ViewBackgroundUtils {
    /**
     * 复制到剪切板
     *
     * @param context
     * @param str
     * @return
     */
    public static boolean copyToClipboard(Context context, String str) {
        // Any exception while getting the clipboard or setting the clip is caught and reported as
        // false instead of being thrown.
        try {
            // 获取系统剪贴板
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);

            // 创建一个剪贴数据集，包含一个普通文本数据条目（需要复制的数据）
            ClipData clipData = ClipData.newPlainText("Label", str);

            clipboard.setPrimaryClip(clipData);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * 设置app的hint
     *
     * @param textView
     * @param value
     * @param defValue
     * @param textColorId
     */
    public static void setHint(TextView textView, String value, String defValue, @ColorRes int textColorId) {
        if (textView == null)
            return;
        // A null value falls back to defValue, and the hint colour is set either way.
        if (value == null) {
            value = defValue;
        }
        textView.setHint(value);
        int textColor = ContextCompat.getColor(textView.getContext(), textColorId);
        textView.setHintTextColor(textColor);
    }

    public static void setText(TextView textView, String value) {
        if (textView == null)
            return;

        // A null value leaves the current text unchanged instead of clearing it.
        if (value == null) {
            return;
        }
        textView.setText(value);
    }

    public static void setTextWithColorRes(TextView textView, String value, @ColorRes int textColorId) {
        if (textView == null)
            return;

        // Same null rule as setText: a null value skips both the text and the colour.
        if (value == null) {
            return;
        }
        textView.setText(value);
        int textColor = ContextCompat.getColor(textView.getContext(), textColorId);
        textView.setTextColor(textColor);
    }

    public static void setHintWithColorRes(TextView textView, String value, String defValue, @ColorRes int textColorId) {
        if (textView == null)
            return;
        // Same behaviour as setHint: a null value uses defValue, then the hint colour is resolved
        // from the resource.
        if (value == null) {
            value = defValue;
        }
        textView.setHint(value);
        int textColor = ContextCompat.getColor(textView.getContext(), textColorId);
        textView.setHintTextColor(textColor);
    }

    public static void setTextSize(final TextView textView, final float textSize) {
        if (textView == null)
            return;
        textView.setTextSize(textSize);
    }

    public static void setTextColorRes(final TextView textView, @ColorRes int textColorId) {
        if (textView == null)
            return;
        int textColor = ContextCompat.getColor(textView.getContext(), textColorId);
        textView.setTextColor(textColor);
    }

    public static void setTextColorHex(final TextView textView, final String hexColor) {
        if (textView == null)
            return;
        // Only a string of 7 or 9 characters containing '#' is parsed, matching forms like #rrggbb
        // and #aarrggbb; for example "#ff0000" passes, while "ff0000" is ignored and the colour
        // stays as it was.
        if (hexColor != null && (hexColor.length() == "#ffffff".length() || hexColor.length() == "#ffffffff".length()) && hexColor.contains("#")) {
            textView.setTextColor(Color.parseColor(hexColor));
        }
    }
}
