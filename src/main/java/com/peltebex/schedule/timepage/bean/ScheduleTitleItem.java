package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

import o9.c_2;

/**
 * The header of a schedule date group, which groups the items of one date.
 */
public class ScheduleTitleItem implements Serializable, c_2{
    public String date;
    public String week;
    public List<ScheduleItem> list;
}
