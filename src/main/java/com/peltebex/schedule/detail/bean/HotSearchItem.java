/*
 * Pairs a hot search entry's string id with its title.
 */
package com.peltebex.schedule.detail.bean;

import java.io.Serializable;

/**
 * 热门搜索
 */

public class HotSearchItem implements Serializable {
    public String id;
    public String title;
}
