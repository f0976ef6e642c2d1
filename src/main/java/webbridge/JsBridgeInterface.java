package webbridge;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * The object the page finds as window.android, beside the JS bridge; it belongs to the page's
 * BridgeWebView. The page calls none of its methods in this app.
 */
public class JsBridgeInterface {
    public final BridgeWebView webView;

    /**
     * Keeps a reference to the BridgeWebView it belongs to.
     */
    public JsBridgeInterface(BridgeWebView webView) {
        this.webView = webView;
    }
}
