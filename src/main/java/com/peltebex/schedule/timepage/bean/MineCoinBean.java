/*
 * Response wrapper for the coin record page.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class MineCoinBean extends BaseHaloBean {
    public MineCoinData data;
}
