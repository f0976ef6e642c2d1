/*
 * Day payload whose task_list holds DayTaskItem entries.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;
import java.util.List;

public class MonthDay implements Serializable {
    public List<DayTaskItem> task_list;
}
