/*
 * Shows the outcome of scanning a login QR code and lets the user confirm it. start passes status
 * and token as extras, initViews reads them, and refreshQrState switches the screen between a
 * confirm state for status "1" and an expired state for any other value. Confirming sends the
 * token to the server, and the reply either closes the screen or turns it to the expired state.
 * Rescanning brings a new status and token back through onActivityResult, which redraws the
 * screen.
 */
package com.peltebex.schedule.baserooter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.schedule.zxing.MipCaptureActivity;
import com.peltebex.schedule.zxing.bean.QrLoginBean;

import app.toast.ToastUtils;
import ui.click.NoDoubleClickListener;

import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.http2.HttpRequest;

/**
 * 说明：二维码登录页面，根据状态值做处理
 */
public class QrLoginActivity extends HaloBaseHttpAppActivity {
    /**
     * Labels the confirm request so onRequestSuccess can pick out its reply from other requests.
     */
    public static final String REQUEST_TAG = "REQUEST_QR_LOGIN";
    /**
     * 状态（1：待确认登录，其他：二维码已失效）
     */
    public String status;
    /**
     * token标记，用于确认登录
     */
    public String token;
    /**
     * 登录状态界面标识
     */
    public ImageView logoView;
    /**
     * 登录状态界面标识
     */
    public TextView titleView;
    /**
     * 登录状态界面标识
     */
    public TextView subtitleView;
    /**
     * 确认按钮
     */
    public TextView okButton;

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_qr_login);
    }

    @Override
    public void initViews() {
        super.initViews();
        topBarTitle.setText("扫码登录");
        // A missing extra leaves status null, which refreshQrState shows as an expired code.
        status = getIntent().getStringExtra("status");
        token = getIntent().getStringExtra("token");
        logoView = (ImageView) findViewById(R.id.iv_logo);
        titleView = (TextView) findViewById(R.id.tv_title);
        subtitleView = (TextView) findViewById(R.id.tv_subtitle);
        okButton = (TextView) findViewById(R.id.tv_ok);

        refreshQrState();
    }

    /**
     * 根据状态值刷新UI
     */
    public final void refreshQrState() {
        // Calling equals on the constant keeps a null status from throwing and sends it to the
        // expired branch.
        if ("1".equals(status)) {
            logoView.setVisibility(View.VISIBLE);
            titleView.setText("闪个婚登录确认");
            subtitleView.setText("请不要扫描来源不明的二维码");
            okButton.setText("确认登录");
            // Each refresh replaces the button's listener, so only the action for the current
            // state runs.
            okButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    confirmLogin(QrLoginActivity.this);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the logo's space, so the text does not move between
            // states.
            logoView.setVisibility(View.INVISIBLE);
            titleView.setText("二维码已失效");
            subtitleView.setText("请返回电脑重新扫描");
            okButton.setText("重新扫描");
            okButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The scanner hands the new code's token back to onActivityResult.
                    MipCaptureActivity.startForResult(QrLoginActivity.this);
                }
            });
        }
    }

    /**
     * 确认登录请求
     */
    public final void requestLogin() {
        showLoadingDialog();
        // Builds the confirm parameters with status "2" and the token in the URL; the loading
        // dialog is hidden in onRequestSuccess under REQUEST_TAG, or by showRequestError.
        ScheduleRequestHelper.requestAppSchedule(this, new HttpRequest.HttpRequestBuilder().setCallback(this).setMethod(2002).setUrl(AppConfig.qrLoginUrl)
                .setTag(REQUEST_TAG).setResponseClass(QrLoginBean.class).setParams(new HLRequestParamsEntity().add("status","2").addUrlPart("token",token).build()));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with this code carries a new status and the scanned code under "bar_code";
        // any other result leaves the screen as it was.
        if (resultCode == 8214) {
            status = data.getStringExtra("status");
            token = data.getStringExtra("bar_code");
            refreshQrState();
        }
    }

    /**
     * Static entry used by the confirm button's listener, which passes the activity in.
     */
    public static void confirmLogin(QrLoginActivity activity) {
        activity.requestLogin();
    }

    @Override
    public void onRequestSuccess(final String tag, int requestCode, String responseString, BaseHaloBean baseHaloBean) {
        super.onRequestSuccess(tag, requestCode, responseString, baseHaloBean);
        // Replies under other tags are left to the superclass call above.
        switch (tag) {
            case REQUEST_TAG:
                hideLoadingDialog();
                // With iRet "1" the reply is read as a QrLoginBean. Data status "2" shows the
                // message and closes the screen, and "0" switches to the expired state. Any other
                // data status only hides the dialog.
                if ("1".equals(baseHaloBean.iRet)) {
                    QrLoginBean qrLoginBean = (QrLoginBean) baseHaloBean;
                    if ("2".equals(qrLoginBean.data.status)) {
                        ToastUtils.showWithoutContext(baseHaloBean.info);
                        finish();
                    } else if ("0".equals(qrLoginBean.data.status)) {
                        status = "0";
                        refreshQrState();
                        ToastUtils.showWithoutContext(baseHaloBean.info);
                    }
                } else {
                    // A reply whose iRet is not "1" is treated as an expired code, and the button
                    // then offers a rescan.
                    status = "0";
                    refreshQrState();
                    ToastUtils.showWithoutContext(baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onRequestFailed(String tag, int requestCode, String msg, BaseHaloBean baseHaloBean) {
        // showRequestError also hides the loading dialog.
        showRequestError(requestCode, msg);
    }

    /**
     * Puts the extras that initViews reads back. The slide animation is applied only when the
     * caller is an Activity, because overridePendingTransition belongs to Activity.
     */
    public static void start(Context context, String status, String token) {
        Intent intent = new Intent(context, QrLoginActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("token", token);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
