/*
 * Response wrapper for the ranking page.
 */
package com.peltebex.schedule.timepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class MineRankBean extends BaseHaloBean {
    public MineRankData data;
}
