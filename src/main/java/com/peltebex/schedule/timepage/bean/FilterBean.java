/*
 * Response wrapper whose data holds a list of titled filter groups, each carrying its own choices.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.List;

public class FilterBean extends BaseHaloBean {
    public List<FilterTitleItem> data;
}
