/*
 * Sends the version-check request and turns its outcome into one UpgradeCallback call. A reply
 * whose iRet is "1" goes to onUpdate; any other reply goes to onNoUpdate, as do cancellation and
 * failure, which pass a null message. requestUpgrade keeps the context and callback in fields so
 * that requestUpgradeDelayed can resend the same request five seconds later.
 */
package app.config2;

import android.content.Context;
import android.os.Handler;

import app.http2.HttpRequest;
import app.net.ResponseCallback;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlupgrade.HLUpgradeBean;

/**
 * Handles upgrade requests with simple interface
 * 在业务发起升级检测
 */
public class UpgradeRequester implements ResponseCallback {
    public static final String requestTag = "REQUEST_GET_SPEECH_TOKEN";
    public UpgradeCallback callback;
    public Context context;

    @Override
    public void onResponse(String tag, int requestCode, String result, BaseHaloBean bean) {
        // Status "1" marks an upgrade reply; the cast relies on the HLUpgradeBean response class
        // set in requestUpgrade.
        if ("1".equals(bean.iRet)) {
            this.callback.onUpdate((HLUpgradeBean) bean);
        } else {
            // Passes itself so the callback can ask for a delayed retry.
            this.callback.onNoUpdate(bean.info, this);
        }
    }

    @Override
    public void onCancelled(String tag, int requestCode, String result) {
        this.callback.onNoUpdate((String)null, this);
    }

    @Override
    public void onFailure(String tag, int requestCode, String result, BaseHaloBean bean) {
        this.callback.onNoUpdate((String)null, this);
    }

    @Override
    public Object getTag() {
        return "background";
    }

    public void requestUpgrade(Context context, UpgradeCallback callback) {
        this.context = context;
        this.callback = callback;
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        // Copies every extra parameter from UpgradeManager; a null or empty map adds nothing.
        if (null != UpgradeManager.getExtraParams() && 0 != UpgradeManager.getExtraParams().keySet().size()) {
            for (String k : UpgradeManager.getExtraParams().keySet()) {
                params.add(k, UpgradeManager.getExtraParams().get(k));
            }
        }
        params.build();

        // Uses method code 2001 and the version provider's URL, so the provider must already be
        // set; this object is the callback, which routes the reply back to onResponse.
        HttpRequest.HttpRequestBuilder builder = (new HttpRequest.HttpRequestBuilder()).setCallback(this).setMethod(2001).setUrl(UpgradeManager.getVersionProvider().getVersionUrl()).setTag(requestTag).setResponseClass(HLUpgradeBean.class).setParams(params);
        UpgradeRequestHelper.applyUpgradeParams(context, builder);
    }

    /**
     * Resends with the stored context and callback after 5000 ms, so requestUpgrade must have run
     * first.
     */
    public void requestUpgradeDelayed() {
        (new Handler()).postDelayed(new Runnable() {
            @Override
            public void run() {
                UpgradeRequester.this.requestUpgrade(UpgradeRequester.this.context, UpgradeRequester.this.callback);
            }
        }, 5000L);
    }

    public interface UpgradeCallback {
        void onNoUpdate(String msg, UpgradeRequester request);

        void onUpdate(HLUpgradeBean bean);
    }
}
