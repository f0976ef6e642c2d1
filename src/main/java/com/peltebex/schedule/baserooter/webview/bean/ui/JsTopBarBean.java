package com.peltebex.schedule.baserooter.webview.bean.ui;

/**
 * 模块化方案 顶部及顶部操作栏
 */
public class JsTopBarBean extends JsViewBean{
}
