/*
 * Wraps upload token details as the data field of a BaseHaloBean.
 */
package com.peltebex.schedule.baserooter.manager.aliyunoss.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 上传获取token
 */

public class AliUpTokenBean extends BaseHaloBean {

    public AliUpTokenData data;
}
