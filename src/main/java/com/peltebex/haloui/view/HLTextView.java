/*
 * Text view that turns off font padding, so the extra space the font reserves above and below the
 * text is removed.
 */
package com.peltebex.haloui.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView
 * 可以去掉字体不对称的空白
 */
public class HLTextView extends AppCompatTextView {

    public HLTextView(Context context) {
        super(context);
        // This is called after super, so it overrides any includeFontPadding value set from XML or
        // a style.
        disableFontPadding();
    }

    public HLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        disableFontPadding();
    }

    public HLTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        disableFontPadding();
    }

    public void disableFontPadding() {
        this.setIncludeFontPadding(false);
    }
}
