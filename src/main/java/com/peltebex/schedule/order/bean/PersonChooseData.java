/*
 * Payload holding the person entries; list stays null until something assigns it.
 */
package com.peltebex.schedule.order.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

import java.util.ArrayList;

public class PersonChooseData extends BaseHaloBean {
    public ArrayList<PersonChooseItem> list;
}
