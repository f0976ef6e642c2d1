/*
 * One coin record. point and content hold signed text such as +100, so arithmetic needs parsing
 * first.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;

public class MineCoinItem implements Serializable {

    /**
     * id : 2
     * month : 12.07
     * point : +100
     * content : +100
     */

    public String id;
    public String month;
    public String point;

    public String content;
    public String created_at;
}
