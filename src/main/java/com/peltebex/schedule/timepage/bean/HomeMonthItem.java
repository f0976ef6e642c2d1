/*
 * One month cell of a calendar page, with year, month and day, text counts, a description, a full
 * flag and that month's orders. isMonthOf matches the cell against request params.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class HomeMonthItem implements Serializable {
    public final static int EX_TYPE_NULL = 0;
    public final static int EX_TYPE_HOTEL = 0;
    public final static int EX_TYPE_SERVICE_CA = 2;
    public int year;
    public int month;
    public int day;
    public String date;//2017-8-11
    public String total;
    public String dali_num;
    public String back_num;
    public String sanya_num;
    public String desc;
    public boolean is_full;
    public int ex_type = EX_TYPE_HOTEL;
    public List<OrderMonthItem> list;

    /**
     * Whether a month request's params ("year" and "month", as the month pages send them) name
     * this month.
     */
    public boolean isMonthOf(Map<String, String> params) {
        // Compares decimal text with no padding: year 2017 and month 8 match "2017" and "8" but
        // not "08". A missing key yields null, so the result is false.
        return String.valueOf(year).equals(params.get("year")) && String.valueOf(month).equals(params.get("month"));
    }
}
