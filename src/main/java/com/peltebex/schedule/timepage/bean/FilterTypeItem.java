/*
 * Node of a filter tree: each item extends BaseSelectBean and may hold child items of the same
 * type in list, so the tree can go to any depth.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.schedule.baserooter.bean.BaseSelectBean;

import java.util.List;

public class FilterTypeItem extends BaseSelectBean {
    public String title;
    public String id;
    public String type;
    public List<FilterTypeItem> list;

    /**
     * Kept because declaring the three-argument constructor removes Java's implicit no-arg one.
     */
    public FilterTypeItem() {

    }

    public FilterTypeItem(String id, String title, List<FilterTypeItem> list) {
        this.id = id;
        this.title = title;
        this.list = list;
    }

}
