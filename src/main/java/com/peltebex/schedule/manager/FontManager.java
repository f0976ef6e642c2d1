/*
 * Sets one of the app's bundled fonts on a TextView, chosen by an integer constant.
 */
package com.peltebex.schedule.manager;

import android.graphics.Typeface;
import android.widget.TextView;

import com.peltebex.schedule.PelteBexApplication;

/**
 * 字体全局管理
 */

public class FontManager {
    //加载字体
    public static final int FONT_CUSTOM = 1;

    /**
     * 加载
     * @param v 控件
     * @param type 类型
     */
    public static void applyFont(TextView v, int type) {
        Typeface typeface = null;
        // Only FONT_CUSTOM loads a font; any other type leaves the typeface null and the view
        // unchanged.
        switch (type) {
            case FONT_CUSTOM:
                // Loads the font file from assets again on every call, with no cache.
                typeface = Typeface.createFromAsset(PelteBexApplication.getApplicationInstance().getAssets(), "ALIBABA-PUHUITI-BOLD.OTF");
                break;
        }
        if (typeface != null) v.setTypeface(typeface);
    }
}
