/*
 * Year view payload: a summary line, the year as text, and its months.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class TimePageYearViewData implements Serializable {
    public String desc; // "CITYWALK自由出行 国庆热销期空档有1天",
    public String year; // 2023,
    public List<TimePageYearViewMonthItem> list;
}
