/*
 * Raw call from the page: an action name plus data kept as an unparsed string.
 */
package com.peltebex.schedule.baserooter.webview.bean.base;

import java.io.Serializable;

public class JsBaseBean implements Serializable {
    public String action;
    public String data;
}
