/*
 * One calendar year, keyed by string to library Calendar entries; the constructor sets only year,
 * so map stays null until filled.
 */
package com.peltebex.schedule.timepage.bean;

import com.haibin.calendarview.Calendar;

import java.io.Serializable;
import java.util.Map;

public class HomeYearItem implements Serializable {
    public int year;
    public Map<String, Calendar> map; //扩展
    public HomeYearItem(int y){
        this.year = y;
    }
}
