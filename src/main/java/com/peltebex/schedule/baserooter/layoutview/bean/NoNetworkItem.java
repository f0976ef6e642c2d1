/*
 * Item for the no-network state, built with both a resource id and a tip.
 */
package com.peltebex.schedule.baserooter.layoutview.bean;

public class NoNetworkItem extends BaseItem {

    public NoNetworkItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }
}
