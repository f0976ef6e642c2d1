/*
 * Response wrapper for the schedule list.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class ScheduleBean extends BaseHaloBean {
    public ScheduleData data;
}
