// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.footer.ClassicsFooter (not
// served by any registry; the served 2.x is built on the old support library, which this build
// doesn't have): the classic load-more footer, a line of text on the theme colour F sets.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class ClassicsFooter extends TextView {

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /** setPrimaryColor: the footer's theme (background) colour. */
    public ClassicsFooter F(int color) {
        setBackgroundColor(color);
        return this;
    }
}
