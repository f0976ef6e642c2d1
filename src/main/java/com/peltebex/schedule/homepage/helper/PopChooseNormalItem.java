/*
 * One filter option with a display title and a reported value; an empty value counts as the
 * default choice that doesn't highlight the title.
 */
package com.peltebex.schedule.homepage.helper;

import com.peltebex.schedule.baserooter.bean.BaseSelectBean;

public class PopChooseNormalItem extends BaseSelectBean {

    public String title;
    public String value;
    public String label;

    public PopChooseNormalItem(String title, String value) {
        this.title = title;
        this.value = value;
    }
}
