/*
 * Base for web-driven view settings that holds visibility as a string code; JsTopBarBean extends
 * it.
 */
package com.peltebex.schedule.baserooter.webview.bean.ui;

import java.io.Serializable;

public class JsViewBean implements Serializable {
    public String visible;//1 可见 0 不可见 2 占位不可见

    public static final String VISIBLE="1";
    public static final String GONE="0";
    public static final String INVISIBLE="2";

}
