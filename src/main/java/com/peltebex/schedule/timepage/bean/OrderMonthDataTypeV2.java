/*
 * Groups OrderMonthItem entries under one colour and date.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class OrderMonthDataTypeV2 implements Serializable {
    public String color;
    public String date;
    public List<OrderMonthItem> list;
}
