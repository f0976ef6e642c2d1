/*
 * Wraps region list data as the data of a BaseHaloBean.
 */
package com.peltebex.schedule.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 地区请求的bean
 */

public class RegionBean extends BaseHaloBean {
    public RegionData data;

}
