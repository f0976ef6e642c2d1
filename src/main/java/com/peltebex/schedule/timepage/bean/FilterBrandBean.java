/*
 * Response wrapper whose data is a list of FilterTypeItem entries, which may nest further entries.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.List;

public class FilterBrandBean extends BaseHaloBean {
    public List<FilterTypeItem> data;
}
