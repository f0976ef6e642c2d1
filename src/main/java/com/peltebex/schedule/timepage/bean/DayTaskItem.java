/*
 * Task entry with no fields; it only types the elements of task_list.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;

public class DayTaskItem implements Serializable {
}
