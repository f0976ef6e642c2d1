/*
 * Payload with two text blocks, content and content1.
 */
package com.peltebex.schedule.timepage.bean;

import java.io.Serializable;

public class SupplierData implements Serializable {

    public String content;  //直播查看方式
    public String content1; //淘宝入口
}
