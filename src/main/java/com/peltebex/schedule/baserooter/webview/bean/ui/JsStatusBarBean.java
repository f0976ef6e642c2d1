/*
 * Status bar settings from the web page: a get_height field and a text_color that the two
 * constants give values for.
 */
package com.peltebex.schedule.baserooter.webview.bean.ui;

import java.io.Serializable;

/**
 * 模块化方案 顶部状态栏
 */
public class JsStatusBarBean implements Serializable {
    public String get_height;
    public String text_color;//black,white

    public static final String COLOR_BLACK = "black";
    public static final String COLOR_WHITE = "white";
}
