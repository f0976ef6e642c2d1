// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebViewClient (not served by any
// registry): puts the page's half of the bridge (window.WebViewJavascriptBridge) into each page
// once it has loaded.
package com.github.lzyzsd.jsbridge;

import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {

    static final String BRIDGE_JS = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},next=0;"
            + "function send(m){" + BridgeWebView.NATIVE + ".send(JSON.stringify(m));}"
            + "window.WebViewJavascriptBridge={"
            + "registerHandler:function(name,handler){handlers[name]=handler;},"
            + "callHandler:function(name,data,callback){var m={handlerName:name,data:data};"
            + "if(callback){m.callbackId='cb_'+(++next);callbacks[m.callbackId]=callback;}send(m);},"
            + "_handleMessageFromNative:function(m){"
            + "if(m.responseId){var c=callbacks[m.responseId];delete callbacks[m.responseId];if(c)c(m.responseData);return;}"
            + "var h=handlers[m.handlerName];if(!h)return;"
            + "h(m.data,function(d){if(m.callbackId)send({responseId:m.callbackId,responseData:d});});}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
            + "document.dispatchEvent(e);})();";

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // JsBridge loads its bridge script from assets; this stub runs an inline one instead.
        view.evaluateJavascript(BRIDGE_JS, null);
    }
}
