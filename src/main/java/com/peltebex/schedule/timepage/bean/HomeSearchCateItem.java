/*
 * One search category with its id, its name and the HomeSearchItem results under it.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class HomeSearchCateItem implements Serializable {
    public String id;
    public String name;
    public List<HomeSearchItem> list;
}
