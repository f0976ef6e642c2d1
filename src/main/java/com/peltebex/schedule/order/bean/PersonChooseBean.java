/*
 * Response wrapper whose data field carries the person-choice payload.
 */
package com.peltebex.schedule.order.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

public class PersonChooseBean extends BaseHaloBean {
    public PersonChooseData data;
}
