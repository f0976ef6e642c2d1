/*
 * Measures a string against a width and line limit with a StaticLayout. When the text runs over,
 * it keeps both a full copy and a truncated copy ending in a colored suffix, and showFullText and
 * showCollapsedText switch the bound TextView between them. The constructor runs layoutText once,
 * so the flag and both texts are ready before either show method is called. When the text fits,
 * layoutText sets it on the view directly, and both show methods fall back to the original string.
 */
package app.widget;

import android.graphics.Color;
import android.text.Layout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class ExpandableTextHelper {
    public TextView textView;
    public String originalText;
    public SpannableString collapsedText;
    public SpannableString fullText;
    public boolean expandable;

    public ExpandableTextHelper(TextView textView, String originalText, int availableWidth, int maxLines) {
        this.textView = textView;
        this.originalText = originalText;
        layoutText(textView, originalText, availableWidth, maxLines);
    }

    public final void layoutText(TextView textView, String originalText, int availableWidth, int maxLines) {
        this.textView = textView;
        // 获取 TextView 的 TextPaint，用于测量文本
        TextPaint textPaint = textView.getPaint();

        // 创建一个 StaticLayout 实例，用于测量文本的布局信息
        StaticLayout staticLayout = new StaticLayout(originalText, textPaint, availableWidth, Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, false);

        // 判断文本是否需要折叠
        if (staticLayout.getLineCount() > maxLines) {
            // 如果行数大于最大行数，则折叠文本
            expandable = true;
            this.fullText = new SpannableString("" + originalText);
            // 添加展开文本
            int collapsedTextEndIndex = Math.max(0, staticLayout.getLineStart(maxLines) - 4); // 留出四个字符的空间用于“... 展开”后缀
            String collapsedText = originalText.substring(0, collapsedTextEndIndex) + "... 展开";
            this.collapsedText = new SpannableString(collapsedText);
            // The span covers the last two characters, the word after the ellipsis, so only that
            // word takes the color.
            this.collapsedText.setSpan(new ForegroundColorSpan(Color.parseColor("#F4375B")), this.collapsedText.length() - 2, this.collapsedText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // 如果行数小于等于最大行数，则不需要折叠文本
            textView.setText(originalText);
            expandable = false;
        }
    }

    public boolean isExpandable() {
        return expandable;
    }


    public void showFullText() {
        textView.setText(expandable ? fullText : originalText);
    }

    public void showCollapsedText() {
        textView.setText(expandable ? collapsedText : originalText);
    }
}
