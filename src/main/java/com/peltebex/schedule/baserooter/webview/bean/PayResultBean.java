/*
 * Payment outcome code and message; HaloBasePayWebView serializes it into the page's payResult
 * notification.
 */
package com.peltebex.schedule.baserooter.webview.bean;

import java.io.Serializable;

//data数据返回样式

public class PayResultBean implements Serializable {
    public String iRet;
    public String info;

    public PayResultBean(String ret, String info) {
        iRet = ret;
        this.info = info;
    }
}
