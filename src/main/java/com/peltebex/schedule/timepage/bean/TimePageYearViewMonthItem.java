/*
 * One month of the year view with its coloured days; month is kept as text.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class TimePageYearViewMonthItem implements Serializable {
    public String month;
    public List<TimePageYearViewDayItem> list;
}
