/*
 * One group of coin records with its title, and its income and expense totals as text.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class MineCoinTitleItem implements Serializable {
    public String title;
    public String income;
    public String expend;
    public List<MineCoinItem> list;
}
