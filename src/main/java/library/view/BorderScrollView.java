/*
 * A ScrollView that tells a BorderListener when scrolling reaches the bottom or top of its
 * content, checking after every scroll change against the child recorded when the listener is set.
 */
package library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * 判断滑动到头了
 * 
 */
public class BorderScrollView extends ScrollView {

	public interface BorderListener {

		public void onBottomReached();// 到了底部

		public void onTopReached();// 到了头部
	}

	public View contentView;// 内容子View
	public BorderListener borderListener;

	public BorderScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BorderScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BorderScrollView(Context context) {
		super(context);
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		checkBorder();
	}

	/**
	 * 判断是否到达底部或者顶部
	 */
	public final void checkBorder() {
		// Bottom means the content's measured height fits within scrollY plus view height. Bottom
		// is checked first, so content shorter than the view reports bottom even at scroll 0.
		// Callbacks repeat on each scroll change while at the border.
		if (contentView != null && contentView.getMeasuredHeight() <= getScrollY() + getHeight()) {
			// 底部
			if (borderListener != null) {
				borderListener.onBottomReached();
			}
		} else if (getScrollY() == 0) {
			// 顶部
			if (borderListener != null) {
				borderListener.onTopReached();
			}
		}
	}

	public void setOnBorderListener(BorderListener borderListener) {
		this.borderListener = borderListener;
		if (this.borderListener == null) {
			return;
		}
		if (contentView == null) {
			contentView = getChildAt(0);
		}
	}

}
