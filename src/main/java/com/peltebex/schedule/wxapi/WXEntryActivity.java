/*
 * Receives WeChat callbacks through the Umeng callback activity by handing its intent to the API
 * held by WxApiHolder, which dispatches to onReq or onResp. A successful login response posts a
 * WeChatCodeEvent carrying the authorization code. Share, denial and cancel outcomes only log and
 * finish. onResume finishes the activity whatever happens, so it is never left on screen.
 */
package com.peltebex.schedule.wxapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.umeng.socialize.weixin.view.WXCallbackActivity;

import event.WeChatCodeEvent;

import org.greenrobot.eventbus.EventBus;

import app.wechat.WxApiHolder;

import app.log.Logger;

public class WXEntryActivity extends WXCallbackActivity implements IWXAPIEventHandler {
    public static final String TAG = "WXEntryActivity";
    /**
     * Compared with resp.getType(): 1 is treated as a login (SendAuth) response and 2 as a share
     * response.
     */
    public static final int TYPE_AUTH = 1;
    public static final int TYPE_SHARE = 2;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (WxApiHolder.getInstance() != null) {
            // Skipped when WxApiHolder has no instance.
            WxApiHolder.getInstance().getApi().handleIntent(getIntent(), this);
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Logger.log(TAG, "onReq" + baseReq.getType());
    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.log(TAG, "onResp:------>");
        Logger.log(TAG, "error_code:---->" + resp.errCode);
        int type = resp.getType();
        // Any error code other than these three matches no case and is ignored here.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                if (type == TYPE_AUTH) {
                    // The cast relies on type 1 being a SendAuth response. The code reaches every
                    // EventBus subscriber for WeChatCodeEvent.
                    String code = ((SendAuth.Resp) resp).code;
                    EventBus.getDefault().post(new WeChatCodeEvent(code));
                    Logger.log(TAG, "微信登录3");
                    finish();
                    Logger.log(TAG, "onResp:------>code" + code);
                } else if (type == TYPE_SHARE) {
                    finish();
                    Logger.log(TAG, "onResp:------>分享");
                }
                break;
            // A denial also runs the cancel branch below, so finish() is called twice.
            case BaseResp.ErrCode.ERR_AUTH_DENIED:
                finish();
                Logger.log(TAG, "onResp:------>ERR_AUTH_DENIED");
                // falls through to the cancel handling
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                // Adds a Chinese note for a cancelled login or share. Other types add an empty
                // string.
                Logger.log(TAG, "onResp:------>ERR_USER_CANCEL" + (type == TYPE_AUTH ? "取消了微信登录" : type == TYPE_SHARE ? "取消了微信分享" : ""));
                finish();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        finish();
    }
}
