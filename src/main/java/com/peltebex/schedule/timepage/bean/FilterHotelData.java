/*
 * Hotel filter payload with a count and the groups; total is an int, so it stays 0 unless set.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class FilterHotelData implements Serializable {
    public int total;
    public List<FilterHotelItem> list;
}
