/*
 * Handles page-level requests from the web page. After parseBean turns the data into pageBean,
 * execute may close the activity, open quick login, post an event on the default EventBus, and add
 * the token-region result that sendResults returns to the page.
 */
package webview.handler;

import android.text.TextUtils;

import app.core.LoginGate;
import app.core.LoginSession;

import com.peltebex.schedule.baserooter.webview.bean.JsParams;
import com.peltebex.schedule.baserooter.webview.bean.fun.JsPageFunBean;
import com.peltebex.schedule.baserooter.webview.bean.result.JsPageFunResult;
import com.peltebex.schedule.manager.ConfigManager;

import event.CollectionChangedEvent;
import library.util.JsonUtil;
import org.greenrobot.eventbus.EventBus;

public class PageFunHandler extends BaseJsHandler {

    //struct
    public JsPageFunBean pageBean;

    @Override
    public void parseBean(JsParams params) {
        pageBean = JsonUtil.fromJson(params.jsBaseBean.data, JsPageFunBean.class);
    }

    @Override
    public void prepare(JsParams params) {

    }

    @Override
    public void execute(JsParams params) {
        // With no live activity nothing below runs, results stay empty and no reply is sent.
        if (null == params.activity) {
            return;
        }
        if (params.activity.isDestroyed()) {
            return;
        }
        //关闭当前页
        if (isFlagSet(pageBean.close_page)) {
            // finish only requests closing, so the steps below still run in this same call.
            params.activity.finish();
        }
        //跳转至指定页面
        if (!TextUtils.isEmpty(pageBean.goto_page)) {
            // Only "halo_page_login" acts; the other listed pages and any unlisted value do
            // nothing.
            switch (pageBean.goto_page) {
                //以下页面无操作
                case "halo_page_faq":
                    break;
                case "halo_page_vercard":
                    break;
                case "halo_page_chat":
                    break;
                case "halo_page_productdetail":
                    break;
                case "halo_page_login":
                    //跳转至登录页
                    LoginGate.getInstance().openQuickLogin(params.activity);
                    break;
            }
        }
        //发送消息通知
        if (!TextUtils.isEmpty(pageBean.send_event)) {
            switch (pageBean.send_event) {
                case "halo_event_collection_change":
                    //收藏状态发送改变
                    EventBus.getDefault().post(new CollectionChangedEvent());
                    break;
                default:
                    break;
            }
        }
        //获取用户中心的两个参数
        if (isFlagSet(pageBean.get_token_region)) {
            // The result object is turned into a JSON string and stored as a map value, so the
            // reply is JSON that holds that string under get_token_region.
            results.put("get_token_region", JsonUtil.toJson(new JsPageFunResult(LoginSession.getToken(), ConfigManager.getString("hladcode"))));
        }
    }
}
