/*
 * Serializable display settings for an end-of-list marker, with -1 defaults for margins and color
 * and 0 for visiable; setters return the same instance so calls can be chained.
 */
package com.peltebex.schedule.homepage.bean;

import java.io.Serializable;

/**
 * 列表尽头提示类
 */

public class ListEndItem implements Serializable {
    public int margin_top = -1;
    public int margin_bottom = -1;
    public int color = -1;
    public int visiable = 0;

    public ListEndItem() {
    }

    /**
     * Returns a new instance with all four fields copied.
     */
    private ListEndItem getCopy(){
        ListEndItem item = new ListEndItem();
        item.margin_top = margin_top;
        item.margin_bottom = margin_bottom;
        item.color = color;
        item.visiable = visiable;
        return item;
    }

    public ListEndItem setMargin_top(int top) {
        margin_top = top;
        return this;
    }

    public ListEndItem setMargin_bottom(int bottom) {
        margin_bottom = bottom;
        return this;
    }

    public ListEndItem setBackgroundColor(int color) {
        this.color = color;
        return this;
    }

}
