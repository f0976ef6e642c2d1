package pay;

import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.baserooter.webview.bean.PayResultBean;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.greenrobot.eventbus.EventBus;

import app.wechat.WxApiHolder;

/**
 * WeChat Pay's side of the app: the WeChat API that WXPayEntryActivity reads results with, and
 * the result itself, which goes to the page waiting for it as a PayResultBean on the EventBus
 * (iRet "1" paid, "0" not paid; info says why).
 */
public class PayManager {

    public static final PayManager INSTANCE = new PayManager();

    public static PayManager getInstance() {
        return INSTANCE;
    }

    /** The app's WeChat API, registered on first use (WeChat may start the app just to answer). */
    public IWXAPI getWxApi() {
        // Runs on every call, so the API is registered even when WeChat starts the app only to
        // answer.
        WxApiHolder.init(PelteBexApplication.getApplicationInstance(), "YOUR_WECHAT_APP_ID");
        return WxApiHolder.getInstance().getApi();
    }

    public void handlePayResult(int errCode) {
        String info;
        // Only ERR_OK counts as paid. A cancel and every other code post "0" and differ only in
        // info.
        if (errCode == BaseResp.ErrCode.ERR_OK) {
            info = "支付成功";
        } else if (errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            info = "支付已取消";
        } else {
            info = "支付失败";
        }
        // A plain post, not a sticky one, so a page that is not registered at this moment never
        // sees the result.
        EventBus.getDefault().post(new PayResultBean(errCode == BaseResp.ErrCode.ERR_OK ? "1" : "0", info));
    }
}
