/*
 * Item for the empty state, built with both a resource id and a tip.
 */
package com.peltebex.schedule.baserooter.layoutview.bean;

public class EmptyItem extends BaseItem {

    public EmptyItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }
}
