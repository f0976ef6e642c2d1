/*
 * A selectable category with a string id and name, whose is_hover flag starts false for each new
 * instance.
 */
package com.peltebex.schedule.detail.bean;

import com.peltebex.schedule.baserooter.bean.BaseSelectBean;

/**
 * 分类item
 */

public class CateItem extends BaseSelectBean {

    public String id;
    public String name;
    public boolean is_hover = false;

}
