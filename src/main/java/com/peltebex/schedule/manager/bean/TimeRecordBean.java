/*
 * Serializable holder mapping string keys to TimeRecordItem entries.
 */
package com.peltebex.schedule.manager.bean;

import java.io.Serializable;
import java.util.Map;

public class TimeRecordBean implements Serializable {
    public Map<String, TimeRecordItem> map;
}
