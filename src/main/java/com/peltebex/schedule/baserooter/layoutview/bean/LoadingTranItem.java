/*
 * A second loading item that takes only a tip, so its resource id stays 0.
 */
package com.peltebex.schedule.baserooter.layoutview.bean;

public class LoadingTranItem extends BaseItem {
    public LoadingTranItem(String tip) {
        setTip(tip);
    }
}
