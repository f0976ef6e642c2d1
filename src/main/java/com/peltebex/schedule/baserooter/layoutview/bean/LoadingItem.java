/*
 * Item for the loading state that takes only a tip, so its resource id stays 0.
 */
package com.peltebex.schedule.baserooter.layoutview.bean;

public class LoadingItem extends BaseItem {
    public LoadingItem(String tip) {
        setTip(tip);
    }
}
