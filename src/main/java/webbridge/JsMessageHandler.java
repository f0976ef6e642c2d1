package webbridge;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * A page's call to a native handler registered on the BridgeWebView: the call's data, and the
 * callback that answers the page.
 */
public interface JsMessageHandler extends BridgeHandler {
    void handleJsMessage(String data, JsCallback callback);

    @Override
    default void handler(String data, final CallBackFunction function) {
        handleJsMessage(data, new JsCallback() {
            @Override
            public void onCallBack(String data) {
                function.onCallBack(data);
            }
        });
    }
}
