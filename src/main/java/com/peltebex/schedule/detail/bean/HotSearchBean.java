/*
 * Wraps the hot search list as the data of a BaseHaloBean.
 */
package com.peltebex.schedule.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 热门搜索
 */

public class HotSearchBean extends BaseHaloBean {
    public HotSearchData data;

}
