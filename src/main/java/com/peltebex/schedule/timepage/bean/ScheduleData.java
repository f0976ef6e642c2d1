/*
 * Schedule payload: an int total and the entries grouped under day headers.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class ScheduleData implements Serializable {
    public int total;
    public List<ScheduleTitleItem> list;
}
