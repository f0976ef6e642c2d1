package service;

import android.content.Intent;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.example.weblibrary.ChatExchange.JSAndroid;
import com.example.weblibrary.SocketAndService.SocketService;

import app.core.AppConfig;
import app.log.Logger;

/**
 * Starts the customer-service chat: makes the chat page's WebView once (with JSAndroid as the
 * page's "JSAndroid" object), opens the chat page in it and starts SocketService, which connects
 * the chat's socket. The chat counts as logged in (AppConfig.loggedIn) until its socket is
 * closed. The host calls it before it starts KFChatActivity; the screen calls it again when the
 * socket was closed.
 */
public class LoginService {

    public static class Holder {
        public static final LoginService INSTANCE = new LoginService();
    }

    /** Where the chat runs: the address of its page and of its socket server. */
    public static class Config {
        public String pageUrl;
        public String host;
        public int port;
    }

    /**
     * Runs on the main thread, since it makes a WebView. The callback, when there is one, hears
     * whether the chat was started.
     */
    public void login(Config config, ValueCallback<Boolean> callback) {
        if (config == null) {
            Logger.error("LoginService: no chat config");
            if (callback != null) {
                callback.onReceiveValue(false);
            }
            return;
        }
        // Stored before the service starts, because SocketManager reads AppConfig.loginConfig when
        // it connects.
        AppConfig.loginConfig = config;
        // Made once and reused, so a later login only reloads the page and keeps the same
        // JSAndroid object.
        if (AppConfig.webView == null) {
            // AppConfig.context must already be set, which AppInitializer does.
            WebView webView = new WebView(AppConfig.context);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JSAndroid(), "JSAndroid");
            AppConfig.webView = webView;
        }
        AppConfig.webView.loadUrl(config.pageUrl);
        AppConfig.context.startService(new Intent(AppConfig.context, SocketService.class));
        // Set as soon as the service is started, before the socket has connected.
        // SocketManager.close clears it.
        AppConfig.loggedIn = true;
        if (callback != null) {
            callback.onReceiveValue(true);
        }
    }
}
