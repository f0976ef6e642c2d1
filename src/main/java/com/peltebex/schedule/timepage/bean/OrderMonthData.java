/*
 * Month payload of orders: a total and three per-area counts as strings, a description, and one
 * OrderMonthItem per entry.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class OrderMonthData implements Serializable {
    public String total;
    public String dali_num;
    public String back_num;
    public String sanya_num;
    public String desc;
    public List<OrderMonthItem> list;
}
