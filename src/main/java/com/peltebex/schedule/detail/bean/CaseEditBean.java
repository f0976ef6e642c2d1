/*
 * Wraps a case's editable details as the data of a BaseHaloBean.
 */
package com.peltebex.schedule.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 编辑详情
 */

public class CaseEditBean extends BaseHaloBean {
    public CaseEditData data;

}
