/*
 * Item for the login state, built with both a resource id and a tip.
 */
package com.peltebex.schedule.baserooter.layoutview.bean;

public class LoginItem extends BaseItem {

    public LoginItem(int resId, String tip) {
        setResId(resId);
        setTip(tip);
    }
}
