/*
 * One entry of the month view: a type, date, weekday, colours, description, and the orders of that
 * day in list.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class OrderMonthItem implements Serializable {
    public String type;
    public String date;
    public String color;
    public String week;
    public String desc;
    public String city_title;
    public String color_local;
    public List<OrderMonthDayItem> list;
}
