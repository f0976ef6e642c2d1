/*
 * A selectable region with its code, parent id and name, all kept as strings.
 */
package com.peltebex.schedule.detail.bean;

import com.peltebex.schedule.baserooter.bean.BaseSelectBean;

/**
 * 地区的item
 */
public class RegionItem extends BaseSelectBean {
    public String region_code;
    public String parent_id;
    public String region_name;
}
