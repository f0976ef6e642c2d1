/*
 * Response wrapper whose data object in turn holds the hall choices as ProposalChoiceItem entries.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class FilterHallBean extends BaseHaloBean {
    public FilterHallData data;
}
