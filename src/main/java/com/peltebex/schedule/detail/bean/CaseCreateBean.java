/*
 * Wraps the id of a newly created case in a BaseHaloBean.
 */
package com.peltebex.schedule.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 创建案例成功
 */

public class CaseCreateBean extends BaseHaloBean {
    public CaseCreateData data;
}
