// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.footer.ClassicsFooter (not
// served by any registry): the served 2.x ClassicsFooter under its 1.x name, with the 1.x
// short-named setter the app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

public class ClassicsFooter extends com.scwang.smart.refresh.footer.ClassicsFooter {

    public ClassicsFooter(Context context) {
        super(context);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setPrimaryColor: the footer's theme (background) colour. */
    public ClassicsFooter F(int color) {
        setPrimaryColor(color);
        return this;
    }
}
