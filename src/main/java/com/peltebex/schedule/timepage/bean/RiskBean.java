/*
 * Response wrapper for the list of risk notes.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class RiskBean extends BaseHaloBean {
    public RiskData data;
}
