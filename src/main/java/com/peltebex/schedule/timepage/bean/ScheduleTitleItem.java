/*
 * One day's group header in the schedule list, holding the date, the weekday and that day's items.
 * It implements ScheduleGroupHeader and declares no methods of its own.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

import o9.ScheduleGroupHeader;

public class ScheduleTitleItem implements Serializable, ScheduleGroupHeader {
    public String date;
    public String week;
    public List<ScheduleItem> list;
}
