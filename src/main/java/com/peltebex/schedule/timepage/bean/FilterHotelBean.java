/*
 * Response wrapper whose data carries a total and a list of hotel filter groups.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class FilterHotelBean extends BaseHaloBean {
    public FilterHotelData data;
}
