/*
 * Same shape as FilterHotelData but with FilterTypeItem entries: an int total plus the list.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class FilterPlanData implements Serializable {
    public int total;
    public List<FilterTypeItem> list;
}
