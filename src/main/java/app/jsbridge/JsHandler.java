/*
 * Callback for one bridge action; handle receives the parsed JsParams for that action.
 */
package app.jsbridge;

import com.peltebex.schedule.baserooter.webview.bean.JsParams;

public interface JsHandler {
    void handle(JsParams params);
}
