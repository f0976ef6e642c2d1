/*
 * Serializable holder for one int resource id, set by its constructor.
 */
package com.peltebex.schedule.splash.bean;

import java.io.Serializable;

public class GuideItem implements Serializable {
    public int res_id;

    public GuideItem(int res_id) {
        this.res_id = res_id;
    }

}
