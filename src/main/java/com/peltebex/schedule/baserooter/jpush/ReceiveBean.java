/*
 * Fields of a push's JSON extra; type and value decide what opening a notification does.
 */
package com.peltebex.schedule.baserooter.jpush;

import java.io.Serializable;

/**
 * 消息体
 */
public class ReceiveBean implements Serializable {
    public String type;
    public String value;
    public String msg;
    public String id;
    public String record_id;
    public String page;
    public String craftsman_id;
    public String icon;
    public String message;
}
