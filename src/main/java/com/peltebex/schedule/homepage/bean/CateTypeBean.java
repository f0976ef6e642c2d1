/*
 * Response wrapper on top of BaseHaloBean; the payload sits in data.
 */
package com.peltebex.schedule.homepage.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CateTypeBean extends BaseHaloBean {

    public CateTypeData data;

}
