/*
 * Response payload that carries only an action name.
 */
package com.peltebex.schedule.baserooter.webview.bean;

import java.io.Serializable;

//data数据返回样式

public class WebJsResponseBean implements Serializable {
    public String action;
}
