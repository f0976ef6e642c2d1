/*
 * One filter group holding a value, a title and its child options; the no-argument constructor
 * shows the title, the constructor taking a value and list hides it, and list must be non-null.
 */
package com.peltebex.schedule.homepage.helper;

import java.io.Serializable;
import java.util.List;

public class PopChooseTypeNormalItem implements Serializable {

    public String value;
    public String title;
    public List<PopChooseNormalItem> list;
    public boolean show_title;
    public int spanCount = 4;

    public PopChooseTypeNormalItem() {
        this.show_title = true;
    }

    public PopChooseTypeNormalItem(String value, List<PopChooseNormalItem> list) {
        this.value = value;
        this.list = list;
        this.show_title = false;
    }
}
