/*
 * Serializable selectable item: display text, plus selected and checked flags that start false,
 * and a bold flag.
 */
package com.peltebex.schedule.baserooter.bean;

import java.io.Serializable;

public class BaseSelectBean implements Serializable {

    public String display_select_name;
    public boolean is_selected = false;
    public boolean is_checked = false;
    public int is_bold;//常用区域是否要加粗。1加粗。
}
