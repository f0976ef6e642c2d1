/*
 * Response wrapper for the year view.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class TimePageYearViewBean extends BaseHaloBean {
    public TimePageYearViewData data;
}
