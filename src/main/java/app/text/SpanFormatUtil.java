/*
 * Wraps text in a SpannableString and styles every match of the given patterns.
 * applyHighlightSpans sets an absolute size, bold and a color on each match, while applyColorSpan
 * sets only a color.
 */
package app.text;

import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SpanFormatUtil {

    public static SpannableString applyHighlightSpans(int color, int spanSize, String text, String[] highlightTexts) {
        SpannableString spannableString = new SpannableString(text);
        for (int i = 0; i < highlightTexts.length; i++) {
            // Each entry is compiled as a regular expression, so characters like . or + in it are
            // not literal. Every match of every entry is styled, including matches inside other
            // numbers: pattern 1 also hits the 1 in 01.
            Pattern pattern = Pattern.compile(highlightTexts[i]);
            Matcher matcher = pattern.matcher(spannableString);
            while (matcher.find()) {
                int start = matcher.start();
                int end = matcher.end();
                // spanSize is in pixels, since AbsoluteSizeSpan's one-argument constructor takes
                // pixels.
                spannableString.setSpan(new AbsoluteSizeSpan(spanSize),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new StyleSpan(Typeface.BOLD),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(new ForegroundColorSpan(color),
                        start,
                        end,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return spannableString;
    }

    public static SpannableString applyColorSpan(int color, String text,
                                                 String span) {
        SpannableString spannableString = new SpannableString(text);
        // span is a regular expression, and each of its matches gets the color.
        Pattern pattern = Pattern.compile(span);
        Matcher matcher = pattern.matcher(spannableString);
        while (matcher.find()) {
            int start = matcher.start();
            int end = matcher.end();
            spannableString.setSpan(new ForegroundColorSpan(color),
                    start,
                    end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spannableString;
    }


}
