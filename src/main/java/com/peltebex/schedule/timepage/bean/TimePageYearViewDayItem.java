/*
 * One coloured day in the year view, with its date as text.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;

public class TimePageYearViewDayItem implements Serializable {
    public String color;
    public String date; // "2023-02-09"
}
