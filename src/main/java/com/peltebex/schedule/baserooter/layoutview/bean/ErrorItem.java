/*
 * Item for the error state, built with both a resource id and a tip.
 */
package com.peltebex.schedule.baserooter.layoutview.bean;

public class ErrorItem extends BaseItem {

    public ErrorItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }
}
