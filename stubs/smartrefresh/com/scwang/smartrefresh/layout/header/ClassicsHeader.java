// Stand-in for SmartRefreshLayout 1.x's com.scwang.smartrefresh.layout.header.ClassicsHeader (not
// served by any registry; the served 2.x is built on the old support library, which this build
// doesn't have): the classic pull-to-refresh header, a line of text with the time of the last
// update in the given format, on the theme colour F sets.
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import java.text.DateFormat;
import java.util.Date;

public class ClassicsHeader extends TextView {
    public DateFormat timeFormat;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
    }

    /**
     * Only the time shows here; the library adds a status title.
     */
    public ClassicsHeader setTimeFormat(DateFormat format) {
        timeFormat = format;
        setText(format.format(new Date()));
        return this;
    }

    /** setPrimaryColor: the header's theme (background) colour. */
    public ClassicsHeader F(int color) {
        setBackgroundColor(color);
        return this;
    }
}
