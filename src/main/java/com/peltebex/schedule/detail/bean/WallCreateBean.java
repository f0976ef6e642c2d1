/*
 * Adds string id and screen_key fields directly to a BaseHaloBean rather than inside a data field.
 */
package com.peltebex.schedule.detail.bean;

import com.peltebex.hlokhttp.BaseHaloBean;

/**
 * 上墙
 */

public class WallCreateBean extends BaseHaloBean {
    public String id,screen_key;
}
