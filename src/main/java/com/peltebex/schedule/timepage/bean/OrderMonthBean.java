/*
 * Response wrapper for the month view of orders with per-area counts.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class OrderMonthBean extends BaseHaloBean {
    public OrderMonthData data;
}
