/*
 * Base for JS bridge handlers. handle runs parseBean, prepare, execute and sendResults in that
 * order, and the steps share the results map, which sendResults serializes to JSON and passes to
 * the page's callback.
 */
package webview.handler;

import com.peltebex.schedule.baserooter.webview.bean.JsParams;

import app.jsbridge.JsHandler;
import library.util.JsonUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 需要回调给js告知结果的继承此类
 */
public abstract class BaseJsHandler implements JsHandler {

    public Map<String, String> results = new HashMap<>();

    /**
     * True only for the exact string "1"; null or any other value gives false.
     */
    public static boolean isFlagSet(String key) {
        return "1".equals(key);
    }

    @Override
    public void handle(JsParams params) {
        parseBean(params);//解析每个actionBean
        prepare(params);//预处理
        execute(params);//执行想要做的事情
        sendResults(params);//发送结果
    }

    public abstract void parseBean(JsParams params);//解析每个actionBean

    public abstract void prepare(JsParams params);//预处理

    public abstract void execute(JsParams params);//执行想要做的事情

    public void sendResults(JsParams params) {
        // No callback happens when no step added a result or when the page gave no function.
        if (!results.isEmpty() && null != params.function) {
            params.function.invoke(JsonUtil.toJson(results));//发送结果
        }
    }
}
