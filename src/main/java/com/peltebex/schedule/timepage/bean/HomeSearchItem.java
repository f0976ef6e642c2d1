/*
 * One search result; every field, including order_num and is_recommend, is kept as a string.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;

public class HomeSearchItem implements Serializable {
    public String id;
    public String name;
    public String cover;
    public String type;
    public String order_num;
    public String is_recommend;
}
