/*
 * One selectable person entry, built on BaseSelectBean, with display fields kept as strings,
 * including the flag-like is_self and is_second_job, plus a list of tags.
 */
package com.peltebex.schedule.order.bean;

import com.peltebex.schedule.baserooter.bean.BaseSelectBean;
import com.peltebex.schedule.timepage.bean.ScheduleItem;

import java.util.List;

public class PersonChooseItem extends BaseSelectBean {

    public String avatar;
    public String city;
    public String is_self;
    public String avg_score;
    public String is_second_job;
    public String record_id;
    public String record_name;
    public List<ScheduleItem.TagBean> tags;
}
