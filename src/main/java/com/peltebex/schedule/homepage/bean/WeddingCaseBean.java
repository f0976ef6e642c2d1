/*
 * Response wrapper whose payload, the case list and its counts, sits in data.
 */
package com.peltebex.schedule.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 婚礼案例
 */
public class WeddingCaseBean extends BaseHaloBean {

    public WeddingCaseData data;

}
