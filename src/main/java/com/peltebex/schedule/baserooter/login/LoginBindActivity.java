/*
 * Runs a phone-number screen that either logs a user in or binds a phone number to WeChat account
 * data carried in the launching intent. The static start helpers open it with a slide transition.
 * initData reads the mode extra, sets labels and visibility, and builds the 60-second
 * verification-code timer and a text watcher that enables or disables the submit button. Clicks
 * lead to requestVerCode or requestWeChatLogin, which validate input through buildPhoneParams and
 * buildVerifyParams and send requests through ScheduleRequestHelper with this activity as the
 * callback. Results return through onRequestSuccess and onRequestFailed: a successful bind hands
 * the user info to completeLogin, and a failed code request resets the timer UI.
 */
package com.peltebex.schedule.baserooter.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import app.core.AppConfig;
import app.core.LoginGate;
import app.core.ScheduleRequestHelper;
import app.http2.HttpRequest;
import app.toast.ToastUtils;
import app.text.StringUtils;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.login.bean.UserLoginBean;
import com.peltebex.schedule.baserooter.login.bean.VerCodeBean;
import com.peltebex.schedule.baserooter.webview.BridgeWebViewNavigationBarActivity;
import com.peltebex.schedule.timepage.HomePageActivity;
import com.peltebex.schedule.wxapi.bean.LoginWeChatBean;
import com.peltebex.schedule.wxapi.bean.WeChatData;

import app.log.Logger;
import app.dratanex.BaseUrlDialog;
import screen.ScreenUtils;

@Deprecated
public class LoginBindActivity extends BaseLoginActivity {


    /**
     * Intent extra keys read back in initData; startWithWeChat is the only shown launcher that
     * fills them.
     */
    public static final String EXTRA_LOGIN_STATUS = "login_status";
    public static final String EXTRA_WECHAT_DATA = "wechat_data";

    public String logTag = getClass().getSimpleName();

    /**
     * Mode values for loginStatus. initData switches on them, and any other non-empty extra value
     * leaves the layout as inflated.
     */
    public static final String STATUS_LOGIN = "1";
    public static final String STATUS_BIND_PHONE = "2";
    public String loginStatus = STATUS_LOGIN;

    /**
     * Tags given to the request builders' setTag; the result callbacks compare their url argument
     * against these same strings to route responses.
     */
    public static final String REQUEST_VERCODE = "request_vercode";
    public static final String REQUEST_LOGIN = "request_login";
    public static final String REQUEST_LOGIN_AUTH = "request_login_auth";

    public TextView loginHintView;
    public TextView versionCodeButton;
    public EditText phoneInput;
    public EditText verCodeInput;
    public TextView agreementView;
    public TextView submitView;
    public LinearLayout mainLayout;
    public LinearLayout privacyLayout;
    public LinearLayout bottomLayout;
    public ImageView wechatAuthImage;

    /**
     * Created in initData and started by requestVerCode, so a click on the code button before
     * initData runs would dereference null.
     */
    public CountDownTimer verCodeTimer;
    public UserLoginBean userLoginBean;

    public static final String EMPTY_STRING = "";

    public WeChatData weChatData;

    public static void start(Context context) {
        startWithIntent(context, null);
    }

    /**
     * The optional target is stored under the "targetIntent" key, and no extra is added when it is
     * null. The transition override only runs for an Activity context, because
     * overridePendingTransition is an Activity method.
     */
    public static void startWithIntent(Context context, Intent target) {
        Intent intent = new Intent(context, LoginBindActivity.class);
        if (target != null) {
            intent.putExtra("targetIntent", target);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    public static void startWithWeChat(Context context, String loginStatus, WeChatData weChatData) {
        Intent intent = new Intent(context, LoginBindActivity.class);
        intent.putExtra(EXTRA_LOGIN_STATUS, loginStatus);
        intent.putExtra(EXTRA_WECHAT_DATA, weChatData);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * The same 4116 goes both into the "request_code" extra and to startActivityForResult, so the
     * launched screen and the caller's onActivityResult see the same number.
     */
    public static void startForResult(Activity activity) {
        Intent intent = new Intent(activity, LoginBindActivity.class);
        intent.putExtra("request_code", 4116);
        activity.startActivityForResult(intent, 4116);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startForResultWithCode(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, LoginBindActivity.class);
        intent.putExtra("request_code", requestCode);
        activity.startActivityForResult(intent, requestCode);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 从 Fragment 启动登录，登录结果通过 Fragment.onActivityResult 回调到 Fragment
     */
    public static void startForResultFromFragment(Fragment fragment) {
        // Launching through the fragment makes the result come back to Fragment.onActivityResult.
        // This variant does not put the "request_code" extra, and it needs the fragment to be
        // attached, since getActivity() is used twice.
        Intent intent = new Intent(fragment.getActivity(), LoginBindActivity.class);
        fragment.startActivityForResult(intent, 4116);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_code);
        Logger.log(logTag, "setView");
    }

    @Override
    public void onWeChatAuthStart() {
    }

    @Override
    public void onAuthCodeHandled() {
    }

    @Override
    public void onWeChatRequestFailed() {
    }

    @Override
    public void onLoginFinished() {
        // 跳转首页，结束本页
        HomePageActivity.start(this);
        finish();
    }

    @Override
    public void onRequestFailed(String url, int tag, String msg, BaseHaloBean result) {
        super.onRequestFailed(url, tag, msg, result);
        if (REQUEST_VERCODE.equals(url)) {
            if (verCodeTimer != null) {
                verCodeTimer.onFinish();
            }
        } else if (REQUEST_LOGIN_AUTH.equals(url)) {
            hideLoadingDialog();
        }
    }

    @Override
    public void onRequestSuccess(String url, int tag, String msg, BaseHaloBean result) {
        super.onRequestSuccess(url, tag, msg, result);
        // Only REQUEST_LOGIN_AUTH has a case. A verification-code success only shows the content
        // view and leaves the countdown running.
        showContentView();
        switch (url) {
            case REQUEST_LOGIN_AUTH:
                stopLoading();
                hideLoadingDialog();
                // An iRet other than "1" counts as a business failure, and the server's info text
                // is shown as a toast. The cast is safe only because requestWeChatLogin sets
                // LoginWeChatBean as the response class for this tag.
                if (result.iRet.equals("1")) {
                    LoginWeChatBean loginWeChatBean = (LoginWeChatBean) result;
                    ToastUtils.show(this, "绑定成功");
                    UserLoginBean userLoginBean = new UserLoginBean();
                    // The WeChat response's user_info is wrapped in a fresh UserLoginBean so that
                    // completeLogin gets the same shape as a phone login.
                    userLoginBean.data = loginWeChatBean.data.user_info;
                    completeLogin(userLoginBean);
                } else {
                    ToastUtils.show(this, result.info);
                }
                break;
        }
    }

    @Override
    public void initView() {
        super.initView();
        loginHintView = (TextView) findViewById(R.id.tv_login_hint);
        versionCodeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        verCodeInput = (EditText) findViewById(R.id.et_ver_code);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        submitView = (TextView) findViewById(R.id.tv_submit);
        mainLayout = (LinearLayout) findViewById(R.id.ll_main);

        versionCodeButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        submitView.setOnClickListener(this);

        privacyLayout = (LinearLayout) findViewById(R.id.ll_privacy);
        wechatAuthImage = (ImageView) findViewById(R.id.iv_auth_wechat);
        wechatAuthImage.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);

        // Fixes the main layout to the screen height minus the status bar and the dp_48 dimension.
        // For example, a 2340 px screen with an 80 px status bar and dp_48 resolving to 144 px
        // gives 2116 px.
        mainLayout.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this) - getResources().getDimension(R.dimen.dp_48));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_btn_version_code:
                requestVerCode();
                break;
            case R.id.tv_submit:
                requestWeChatLogin();
                break;
            case R.id.tv_agreement:
                com.peltebex.schedule.baserooter.webview.BridgeWebViewNavigationBarActivity.startTenCentWebView(this, "https://m.appsite.example/term-zhuge.html", "司马用户协议");
                break;
            case R.id.iv_auth_wechat:
                requestWeChatAuth();
                break;

            case R.id.tv_policy:
                BridgeWebViewNavigationBarActivity.startTenCentWebView(this, "https://m.appsite.example/yinsi-sima.html", "司马隐私政策");
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(logTag, "onDestroy");
        // Cancelling stops onTick from writing to the view after destroy. Nulling the field makes
        // the null check in onRequestFailed skip the reset for late responses.
        if (verCodeTimer != null) {
            verCodeTimer.cancel();
            verCodeTimer = null;
        }
        // Releases the shared LoginGate singleton when this screen goes away.
        LoginGate.getInstance().release();
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(logTag, "onStop");
    }

    @Override
    public void initData() {
        super.initData();
        // A missing or empty extra keeps the default STATUS_LOGIN. In that mode weChatData stays
        // null, so submitting stops at the "no WeChat data" toast in requestWeChatLogin.
        String status = getIntent().getStringExtra(EXTRA_LOGIN_STATUS);
        if (!TextUtils.isEmpty(status)) {
            loginStatus = status;
        }
        switch (loginStatus) {
            case STATUS_LOGIN:

                bottomLayout.setVisibility(View.VISIBLE);
                loginHintView.setText("您好\n欢迎来到礼成");
                privacyLayout.setVisibility(View.VISIBLE);
                submitView.setText("登录");

                break;
            case STATUS_BIND_PHONE:
                bottomLayout.setVisibility(View.GONE);
                loginHintView.setText("手机号绑定");
                privacyLayout.setVisibility(View.GONE);
                submitView.setText("绑定手机号");
                // Bind mode is the only path that fills weChatData; the submit request needs it
                // for unionid, openid, avatar and nickname.
                weChatData = (WeChatData) getIntent().getSerializableExtra(EXTRA_WECHAT_DATA);
                break;
        }
        loadingView.setVisibility(View.GONE);
        if (AppConfig.debugMode) {
            setupDebugTitle();
        }
        // The timer runs for 60000 ms and ticks every 1000 ms. onTick shows whole seconds left, so
        // 59400 ms left displays "59s".
        verCodeTimer = new CountDownTimer(60 * 1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                versionCodeButton.setText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                versionCodeButton.setTextColor(ContextCompat.getColor(LoginBindActivity.this, R.color.colorAccent));
                versionCodeButton.setText("重新获取");
                versionCodeButton.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                versionCodeButton.setClickable(true);
                phoneInput.setEnabled(true);

                // onFinish cancels explicitly because onRequestFailed also calls it directly while
                // the countdown may still be running.
                verCodeTimer.cancel();
            }
        };
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phone = phoneInput.getText().toString().trim();
                // Submit is clickable at full opacity only when the phone is non-empty, passes
                // isPhoneNumber and a code has been typed. Otherwise it is unclickable at half
                // opacity. The same watcher is on both fields, so editing either one re-checks
                // both.
                if (!TextUtils.isEmpty(phone) && StringUtils.isPhoneNumber(phone) && !TextUtils.isEmpty(verCodeInput.getText().toString().trim())) {
                    submitView.setClickable(true);
                    submitView.setAlpha(1f);
                } else {
                    submitView.setClickable(false);
                    submitView.setAlpha(0.5f);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        phoneInput.addTextChangedListener(textWatcher);
        verCodeInput.addTextChangedListener(textWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.log(logTag, "onPause");
    }

    @Override
    public void onRestart() {
        super.onRestart();
        Logger.log(logTag, "onReStart");
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.log(logTag, "onResume");
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.log(logTag, "onStart");
    }

    /**
     * Time of the last title click that started a double-click window. It starts at 0, so the
     * first click only records the time.
     */
    public long lastClickTime = 0;

    private void setupDebugTitle() {
        if (AppConfig.releaseEnv) {
            setTopBarTitle("测试包 - 正式环境");
        } else {
            setTopBarTitle("测试包 - 测试环境");
        }
        // 两秒内再次点击标题时打开接口地址切换对话框
        findViewById(R.id.topBarCenterTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click more than 2000 ms after the recorded one restarts the window. A click
                // within 2000 ms opens the dialog. For example, clicks at t and t+1500 open it,
                // and since the time is not reset, a third click at t+1800 opens it again.
                if (System.currentTimeMillis() - lastClickTime > 2 * 1000) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    BaseUrlDialog.newInstance().show(getHostActivity().getFragmentManager(), "BaseUrlDialog");
                }
            }
        });
    }

    /**
     * Builds on buildPhoneParams, so the result carries phone, type and code. It returns null
     * after a toast when either the phone or the code check fails, and callers must stop on null.
     */
    private HLRequestParamsEntity buildVerifyParams() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity == null) {
            return null;
        }
        String code = verCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.show(this, "请输入验证码");
            return null;
        }
        entity.add("code", code);
        return entity.build();
    }

    /**
     * The phone must be non-empty and pass StringUtils.isPhoneNumber. The request type is always
     * "login".
     */
    private HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity entity = new HLRequestParamsEntity();
        String phone = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.show(this, "请输入您的手机号");
            return null;
        }
        if (!StringUtils.isPhoneNumber(phone)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return null;
        }
        entity.add("phone", phone);
        entity.add("type", "login");
        return entity.build();
    }

    /**
     * Validation happens before any UI change, so an invalid phone leaves the button and input
     * untouched.
     */
    private void requestVerCode() {
        HLRequestParamsEntity params = buildPhoneParams();
        if (params == null) {
            return;
        }
        // Locks the button and the phone field for the countdown so the number cannot change while
        // a code is pending. The timer's onFinish undoes both.
        versionCodeButton.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        versionCodeButton.setGravity(Gravity.CENTER);
        versionCodeButton.setClickable(false);
        versionCodeButton.setText("60s");
        phoneInput.setEnabled(false);
        verCodeTimer.start();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder().setCallback(this).setMethod(2002).setUrl(AppConfig.phoneCodeUrl).setTag(REQUEST_VERCODE).setResponseClass(VerCodeBean.class).setParams(params);
        ScheduleRequestHelper.requestAppScheduleAlt(getRequestOwner(), builder);
    }

    private void requestWeChatLogin() {
        HLRequestParamsEntity params = buildVerifyParams();
        if (params == null) {
            return;
        }
        // This is checked after field validation, so input errors are reported first. The loading
        // dialog is only shown once both checks pass.
        if (weChatData == null) {
            ToastUtils.show(this, "微信未返回数据");
            return;
        }
        showLoadingDialog("登录中，请稍等...");
        // The WeChat identity fields are appended after build(), and the request goes to the bind
        // endpoint under REQUEST_LOGIN_AUTH, which onRequestSuccess and onRequestFailed use to
        // close the loading dialog.
        params.add("unionid", weChatData.unionid).add("openid", weChatData.openid).add("avatar", weChatData.avatar).add("nickname", weChatData.nickname);
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder().setCallback(this).setMethod(2002).setUrl(AppConfig.wechatBindUrl).setTag(REQUEST_LOGIN_AUTH).setResponseClass(LoginWeChatBean.class).setParams(params);
        ScheduleRequestHelper.requestAppScheduleAlt(getRequestOwner(), builder);
    }
}
