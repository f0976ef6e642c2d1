/*
 * Carries the native status bar height, held as a string, back to the web page.
 */
package com.peltebex.schedule.baserooter.webview.bean.result;

import java.io.Serializable;

public class JsStatusBarResult implements Serializable {

    public String height;//本地状态栏高度

    public JsStatusBarResult(String height) {
        this.height = height;
    }
}
