package chat;

import android.view.ViewGroup;
import android.webkit.WebView;

import app.core.AppConfig;

/**
 * Looks after the chat page that all chat screens share (AppConfig.webView).
 */
public class ChatManager {

    public static final ChatManager INSTANCE = new ChatManager();

    public static ChatManager getInstance() {
        return INSTANCE;
    }

    /**
     * Takes the page off the closing screen: out of its layout and without the screen's chrome
     * client, so the page, which lives on, does not keep the screen.
     */
    public void release() {
        WebView webView = AppConfig.webView;
        if (webView == null) {
            return;
        }
        // Drops the closing screen's chrome client, so the surviving page holds nothing of that
        // screen.
        webView.setWebChromeClient(null);
        // A view that still has a parent cannot be added to the next screen's layout, so it is
        // taken out here.
        if (webView.getParent() != null) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
    }
}
