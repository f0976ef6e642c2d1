/*
 * Payload of FilterHallBean, giving the hall choices as a list of ProposalChoiceItem entries.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.List;

public class FilterHallData extends BaseHaloBean {
    public List<ProposalChoiceItem> list;
}
