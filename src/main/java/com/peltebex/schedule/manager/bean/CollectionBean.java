/*
 * Response wrapper whose payload, a CollectionData, sits in data.
 */
package com.peltebex.schedule.manager.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class CollectionBean extends BaseHaloBean {

    public CollectionData data;
}
