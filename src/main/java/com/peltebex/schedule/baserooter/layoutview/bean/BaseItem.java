/*
 * Holds what a layout state shows: an int resource id and a tip text, read and written through
 * plain accessors. Instances are serializable.
 */
package com.peltebex.schedule.baserooter.layoutview.bean;

import java.io.Serializable;

public class BaseItem implements Serializable {
    private int resId;
    private String tip;

    public int getResId() {
        return resId;
    }

    public String getTip() {
        return tip;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
