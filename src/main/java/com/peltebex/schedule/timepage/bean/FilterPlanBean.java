/*
 * Response wrapper whose data carries a total and a list of FilterTypeItem plans.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class FilterPlanBean extends BaseHaloBean {
    public FilterPlanData data;
}
