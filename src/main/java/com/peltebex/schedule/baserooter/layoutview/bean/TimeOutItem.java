/*
 * Item for the time-out state, built with both a resource id and a tip.
 */
package com.peltebex.schedule.baserooter.layoutview.bean;

public class TimeOutItem extends BaseItem {

    public TimeOutItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }
}
