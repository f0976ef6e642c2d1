// Stand-in for JsBridge's com.github.lzyzsd.jsbridge.BridgeWebView (not served by any registry):
// an X5 WebView with a message bridge to its page. Native handlers are kept by name; a page
// calls one with WebViewJavascriptBridge.callHandler(name, data, callback) and the handler's
// CallBackFunction answers the page; callHandler here calls a handler the page registered. The
// messages are JSON: {handlerName, data, callbackId} and {responseId, responseData}.
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {

    /** Name of the native object the page's half of the bridge sends through. */
    static final String NATIVE = "WebViewJavascriptBridgeNative";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private long nextId;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new BridgeWebViewClient());
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void send(final String message) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        receive(message);
                    }
                });
            }
        }, NATIVE);
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    /** Calls the page's handler; its answer comes back through the callback. */
    public void callHandler(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String id = "native_" + (++nextId);
                callbacks.put(id, callback);
                message.put("callbackId", id);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        dispatch(message);
    }

    private void receive(String json) {
        try {
            JSONObject message = new JSONObject(json);
            String responseId = message.optString("responseId", null);
            if (responseId != null) {
                CallBackFunction callback = callbacks.remove(responseId);
                if (callback != null) {
                    callback.onCallBack(message.optString("responseData", null));
                }
                return;
            }
            final String callbackId = message.optString("callbackId", null);
            BridgeHandler handler = handlers.get(message.optString("handlerName"));
            // A message with no handler name goes nowhere here; the real JsBridge hands it to the
            // view's default handler.
            if (handler == null) {
                Log.w("BridgeWebView", "no handler for " + json);
                return;
            }
            handler.handler(message.optString("data", null), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    if (callbackId == null) {
                        return;
                    }
                    JSONObject response = new JSONObject();
                    try {
                        response.put("responseId", callbackId);
                        response.put("responseData", data);
                    } catch (JSONException e) {
                        throw new IllegalStateException(e);
                    }
                    dispatch(response);
                }
            });
        } catch (JSONException e) {
            Log.w("BridgeWebView", "bad message " + json, e);
        }
    }

    /**
     * Sent at once, even before the page has loaded; the real JsBridge holds such messages until
     * the page finishes loading.
     */
    private void dispatch(JSONObject message) {
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative(" + message + ")", null);
    }
}
