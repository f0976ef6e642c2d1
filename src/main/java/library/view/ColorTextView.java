/*
 * A TextView that shows the given text with every non-overlapping occurrence of a keyword drawn in
 * one color.
 */
package library.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 重设TextView 的字体颜色 使得这个TextView 内有些字符显示为别的颜色
 * 
 */
public class ColorTextView extends TextView {

	public ColorTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 
	 * @param text
	 *            该TextView展示的完整文字
	 * @param targetString
	 *            需要高亮显示的关键字
	 * @param color
	 *            需要高亮显示的颜色
	 */
	public void highlightText(String text, String targetString, int color) {
		List<Integer> targetStringIndexList = new ArrayList<Integer>();// 记录关键字“符号”索引
		// The guard below depends on this length: an empty keyword is found at index 0 on every
		// pass, so the loop would never end.
		int targetStringLength = targetString.length();// 多少“符号”
		int temp = 0;
		int targetStringIndex = 0;
		String source = text;
		// 计算每个关键字“符号”所在字符串中的下标，存入List容器；空关键字不做查找
		if (targetStringLength > 0) {
			// Each search runs on the rest of the text after the last match, and temp maps the hit
			// back to a full-text index: for "abab" and "ab", hits land at 0 and then 2, and the
			// search stops on the empty remainder.
			do {
				targetStringIndex = source.indexOf(targetString);
				if (targetStringIndex != -1) {
					targetStringIndex += temp;
					targetStringIndexList.add(targetStringIndex);
					temp = targetStringIndex + targetStringLength;
					source = text.substring(temp);
				}

			} while (targetStringIndex != -1);
		}
		SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
		// 将每个关键字“符号”，即targetString变色
		for (Integer index : targetStringIndexList) {
			ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(color);
			spannableStringBuilder.setSpan(foregroundColorSpan, index, index + targetStringLength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		this.setText(spannableStringBuilder);
	}

}
