/*
 * Receives WeChat payment results. The WeChat API object from PayManager handles the launching
 * intent in onCreate and each later intent in onNewIntent, then dispatches to onResp. Only pay
 * responses are passed on, as their error code, to PayManager.handlePayResult, and the activity
 * then finishes.
 */
package com.peltebex.schedule.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import app.log.Logger;

import pay.PayManager;

public class WXPayEntryActivity extends AppCompatActivity implements IWXAPIEventHandler {

    /**
     * Assigned in onCreate. onNewIntent depends on it already being set.
     */
    public IWXAPI wxApi;

    public LinearLayout layoutTop;
    public TextView textTop;
    public LinearLayout layoutBottom;
    public TextView textBottom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 获取用于和微信客户端通信的IWXAPI对象
        wxApi = PayManager.getInstance().getWxApi();
        wxApi.handleIntent(getIntent(), this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent() in step with the newest intent.
        setIntent(intent);
        wxApi.handleIntent(intent, this);
    }

    /**
     * Requests from WeChat are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

    @Override
    public void onResp(BaseResp resp) {
        Logger.log("weichat_pay", "onPayFinish, errCode = " + resp.errCode);
        // Responses of any other type are only logged and leave the activity open.
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            // 支付结果回调
            PayManager.getInstance().handlePayResult(resp.errCode);
            finish();
        }
    }
}
