/*
 * Bundles what a JavaScript call handler needs: the bridge activity, the call parsed into
 * JsBaseBean, a root view for direct UI changes, and the callback that answers the page
 * asynchronously. The constructor only stores the four references.
 */
package com.peltebex.schedule.baserooter.webview.bean;

import android.view.View;

import com.peltebex.schedule.baserooter.webview.BridgeWebViewActivity;
import com.peltebex.schedule.baserooter.webview.bean.base.JsBaseBean;

import java.io.Serializable;

import webbridge.JsCallback;

public class JsParams implements Serializable {//html调用的参数
    public JsParams(BridgeWebViewActivity activity, JsBaseBean bean, View rootView, JsCallback function) {
        this.activity = activity;
        this.jsBaseBean = bean;
        this.rootView = rootView;
        this.function = function;

    }

    public BridgeWebViewActivity activity;//当前页面，兼容和处理老逻辑
    public JsBaseBean jsBaseBean;//当前html调用参数转化的对象
    public View rootView;//直接操作界面使用到的控件
    public JsCallback function;//异步回调js使用的方法
}
