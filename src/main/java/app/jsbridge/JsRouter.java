/*
 * Maps action names taken from JsParams to handlers and forwards each call to the matching
 * handler. The constructor registers four handlers.
 */
package app.jsbridge;

import com.peltebex.schedule.baserooter.webview.bean.JsParams;

import java.util.HashMap;
import java.util.Map;

import webview.handler.PageFunHandler;
import webview.handler.ShareFunHandler;
import webview.handler.StatusBarHandler;
import webview.handler.TopBarHandler;

public class JsRouter {
    /**
     * Keyed by action string; a later put with the same name replaces the earlier handler.
     */
    public Map<String, JsHandler> handlers = new HashMap<>();

    public JsRouter() {
        registerHandlers();
    }

    public static JsRouter create() {
        return new JsRouter();
    }

    public void dispatch(JsParams params) {
        // Unknown actions are silently ignored. params and its jsBaseBean must be non-null, or
        // this line throws NullPointerException.
        JsHandler h = handlers.get(params.jsBaseBean.action);
        if (h != null) h.handle(params);
    }

    public final void registerHandlers() {
        handlers.put("halo_ui_topbar", new TopBarHandler());
        handlers.put("halo_ui_statusbar", new StatusBarHandler());
        handlers.put("halo_fun_page", new PageFunHandler());
        handlers.put("halo_fun_share", new ShareFunHandler());
    }
}
