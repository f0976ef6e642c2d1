/*
 * Keeps one process-wide WeChat OpenSDK API object. init creates it and registers the app id on
 * the first call only; later calls are ignored, even with a different id. getInstance returns null
 * until init has run.
 */
package app.wechat;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxApiHolder {

    public static WxApiHolder instance;
    public        IWXAPI      api;

    public WxApiHolder(Context context, String appId) {
        this.api = WXAPIFactory.createWXAPI(context, appId, true);
        this.api.registerApp(appId);
    }

    public static WxApiHolder getInstance() {
        return instance;
    }

    public static void init(Context context, String appId) {
        if (instance == null) {
            instance = new WxApiHolder(context, appId);
        }
    }

    public IWXAPI getApi() {
        return api;
    }
}
