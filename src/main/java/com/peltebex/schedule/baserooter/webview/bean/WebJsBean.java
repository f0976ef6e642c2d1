/*
 * Pairs an action name with its structured WebJsBeanData payload.
 */
package com.peltebex.schedule.baserooter.webview.bean;

import java.io.Serializable;

//data数据返回样式

public class WebJsBean implements Serializable {
    public String action;
    public WebJsBeanData data;
}
