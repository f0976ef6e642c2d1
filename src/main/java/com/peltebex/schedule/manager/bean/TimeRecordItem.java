/*
 * Serializable record of one timed entry: person, merchant, uuid and two long time values.
 */
package com.peltebex.schedule.manager.bean;

import java.io.Serializable;

public class TimeRecordItem implements Serializable {
    public long live_time;
    public String merchant_id;
    public String name;
    public String phone;
    public long time;
    public String uuid;
}
