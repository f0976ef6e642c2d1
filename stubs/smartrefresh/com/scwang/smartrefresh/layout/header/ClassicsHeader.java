// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.header.ClassicsHeader (not
// served by any registry): the served 2.x ClassicsHeader under its 1.x name, with the 1.x
// short-named setters the app calls.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;

import java.text.DateFormat;

public class ClassicsHeader extends com.scwang.smart.refresh.header.ClassicsHeader {

    public ClassicsHeader(Context context) {
        super(context);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** setTimeFormat */
    public ClassicsHeader N(DateFormat format) {
        setTimeFormat(format);
        return this;
    }

    /** setPrimaryColor: the header's theme (background) colour. */
    public ClassicsHeader F(int color) {
        setPrimaryColor(color);
        return this;
    }
}
