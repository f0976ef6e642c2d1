/*
 * Answers status-bar requests from the web page. It can return the status bar height and switch
 * the status bar text between dark and light fonts on the activity.
 */
package webview.handler;

import android.text.TextUtils;

import com.peltebex.schedule.baserooter.webview.bean.JsParams;
import com.peltebex.schedule.baserooter.webview.bean.result.JsStatusBarResult;
import com.peltebex.schedule.baserooter.webview.bean.ui.JsStatusBarBean;

import screen.StatusBarUtil;
import library.util.JsonUtil;

/**
 * 绑定html活动状态栏
 */
public class StatusBarHandler extends BaseJsHandler {
    //struct
    public JsStatusBarBean statusBarBean;

    @Override
    public void parseBean(JsParams params) {
        statusBarBean = JsonUtil.fromJson(params.jsBaseBean.data, JsStatusBarBean.class);
    }

    @Override
    public void prepare(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        // A missing or destroyed activity ends the call with no result, so no reply is sent.
        if (null == params.activity) {
            return;
        }
        if (params.activity.isDestroyed()) {
            return;
        }
        if (isFlagSet(statusBarBean.get_height)) {
            int height = StatusBarUtil.getStatusBarHeight(params.activity);
            // The height goes in as a string, so 63 becomes "63", inside the JSON stored under
            // get_height.
            results.put("get_height", JsonUtil.toJson(new JsStatusBarResult(height + "")));
        }
        if (!TextUtils.isEmpty(statusBarBean.text_color)) {
            // Only black and white change anything; other values leave the status bar as it is.
            switch (statusBarBean.text_color) {
                case "black":
                    //黑色字体
                    params.activity.statusBar.statusBarDarkFont(true).init();
                    break;
                case "white":
                    //白色字体
                    params.activity.statusBar.statusBarDarkFont(false).init();
                    break;
            }
        }
    }
}
