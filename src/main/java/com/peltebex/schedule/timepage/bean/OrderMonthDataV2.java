/*
 * Month payload in its V2 form: a total, a description, and items grouped by OrderMonthDataTypeV2.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class OrderMonthDataV2 implements Serializable {
    public String total;
    public String desc;
    public List<OrderMonthDataTypeV2> list;
}
