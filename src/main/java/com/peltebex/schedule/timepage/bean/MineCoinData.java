/*
 * Coin page payload: total count, the user's points as text, a filter title, and records grouped
 * by title.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class MineCoinData implements Serializable {
    public int total;
    public String my_point;
    public String filter_title;
    public List<MineCoinTitleItem> list;
}
