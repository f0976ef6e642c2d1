/*
 * Runs a phone-number and SMS-code login screen that doubles as the phone-binding step after
 * WeChat authorization. initData reads the login status extra to choose plain login or WeChat
 * binding, labels the views bound earlier in initView, and builds the 60-second resend timer and a
 * text watcher that gates the submit button. Taps go through onClick to requestVerCode,
 * requestLogin or requestWeChatBind. Each validates input through buildPhoneParams or
 * buildCodeParams and sends a request with its own tag, so the shared callbacks can route the
 * reply. A successful login or bind hands a UserLoginBean to completeLogin, and every finish
 * resets the shared LoginGate state.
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
import com.peltebex.schedule.baserooter.webview.WebViewActivity;
import com.peltebex.schedule.utils.AppUtils;
import com.peltebex.schedule.wxapi.bean.LoginWeChatBean;
import com.peltebex.schedule.wxapi.bean.WeChatData;

import app.log.Logger;
import app.dratanex.BaseUrlDialog;
import screen.ScreenUtils;
import event.WeChatCancelEvent;
import event.WeChatLoginEvent;
import ui.click.NoDoubleClickListener;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseLoginActivity {

    /**
     * Simple class name, used as the tag for each lifecycle and event log line below.
     */
    public String logTag = getClass().getSimpleName();

    // 登录的form
    public static final String STATUS_LOGIN = "1";
    // 微信登录的form
    public static final String STATUS_BIND_WECHAT = "2";
    // 登录状态字段
    public static final String LOGIN_STATUS_KEY = "login_status";
    // 微信数据字段
    public static final String WECHAT_DATA_KEY = "wechat_data";
    /**
     * Request tags; onRequestSuccess and onRequestFailed switch on these to tell the three
     * requests apart.
     */
    public static final String REQUEST_VERCODE_TAG = "request_vercode";
    public static final String REQUEST_LOGIN_TAG = "request_login";
    public static final String REQUEST_LOGIN_AUTH_TAG = "request_login_auth";
    public static final String EMPTY_TEXT = "";
    public TextView versionCodeButton;
    public EditText phoneInput;
    public EditText verCodeInput;
    public TextView agreementView;
    public TextView policyView;
    public TextView submitButton;
    public ImageView wechatAuthView;
    public LinearLayout bottomLayout;

    /**
     * Its selected state is the only record of the terms-and-privacy agreement; submit and WeChat
     * auth are both refused while it is unselected.
     */
    public ImageView checkboxView;

    public UserLoginBean userLoginData;
    /**
     * Defaults to plain login; initData overwrites it with any non-empty status extra, and onClick
     * uses it to pick which request submit sends.
     */
    public String loginStatus = STATUS_LOGIN;
    /**
     * Created in initData, cancelled and nulled in onDestroy; requestVerCode assumes initData has
     * already run.
     */
    public CountDownTimer countDownTimer;
    public LinearLayout mainLayout;
    public LinearLayout privacyLayout;
    public TextView hintView;
    /**
     * Only filled in binding mode, from the intent; requestWeChatBind refuses to send while it is
     * null.
     */
    public WeChatData weChatData;

    /**
     * 进入登录页
     */
    public static void start(Context context) {
        startWithIntent(context, null);
    }

    /**
     * 进入登录页，附带登录后的目标intent
     */
    public static void startWithIntent(Context context, Intent targetIntent) {
        Intent intent = new Intent(context, LoginActivity.class);
        if (targetIntent != null) {
            // The extra is added only for a non-null target, so the plain start leaves no
            // "targetIntent" key at all.
            intent.putExtra("targetIntent", targetIntent);
        }
        context.startActivity(intent);
        // The slide transition needs an Activity; with any other Context the screen opens with the
        // default animation.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    /**
     * Both extras are put even when null; a null or empty status falls back to plain login in
     * initData.
     */
    public static void startWithStatus(Context context, String loginStatus, WeChatData weChatData) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(LOGIN_STATUS_KEY, loginStatus);
        intent.putExtra(WECHAT_DATA_KEY, weChatData);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }

    public static void startForResult(Activity context) {
        Intent intent = new Intent(context, LoginActivity.class);
        // The same code goes both into the extra and into startActivityForResult, so the screen
        // can read which code it was started with.
        intent.putExtra("request_code", 4116);
        context.startActivityForResult(intent, 4116);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startForResultWithCode(Activity context, int requestCode) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra("request_code", requestCode);
        context.startActivityForResult(intent, requestCode);
        context.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public static void startForResultFromFragment(Fragment frag) {
        // Uses the same code 4116 so the result reaches the fragment, but sets no "request_code"
        // extra.
        frag.startActivityForResult(new Intent(frag.getActivity(), LoginActivity.class), 4116);
        frag.getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onWeChatRequestFailed() {
    }

    @Override
    public void onWeChatAuthStart() {
    }

    @Override
    public void onLoginFinished() {
        // Posts WeChatLoginEvent before finishing; subscribers such as onChangeEvent react by
        // closing their own login screen.
        org.greenrobot.eventbus.EventBus.getDefault().post(new WeChatLoginEvent());
        finish();
    }

    @Override
    public void initStatusBar() {
        // Skipped when immersionBar is null; otherwise it sets dark status-bar text on a light
        // background colour.
        if (immersionBar != null) immersionBar.statusBarDarkFont(true).statusBarColor(R.color.F4F5F7).init();
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login_code);
        Logger.log(logTag, "setView");
    }

    /**
     * Phone checks run first, so with both fields empty the user sees only the phone toast. A
     * valid phone with a code of "  " trims to empty and returns null. Callers treat null as
     * "already reported, abort".
     */
    public final HLRequestParamsEntity buildCodeParams() {
        HLRequestParamsEntity params = buildPhoneParams();
        if (params == null) return null;
        String verCode = verCodeInput.getText().toString().trim();
        if (TextUtils.isEmpty(verCode)) {
            ToastUtils.show(this, "请输入验证码");
            return null;
        }
        params.add("code", verCode);
        return params.build();
    }

    /**
     * Trimmed input is checked for emptiness before format, so each case gets its own toast. The
     * result always carries type "login", even when the binding request reuses it.
     */
    public final HLRequestParamsEntity buildPhoneParams() {
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        String phoneNumber = phoneInput.getText().toString().trim();
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show(this, "请输入您的手机号");
            return null;
        }
        if (!StringUtils.isPhoneNumber(phoneNumber)) {
            ToastUtils.show(this, "请输入正确的手机号");
            return null;
        }
        params.add("phone", phoneNumber);
        params.add("type", "login");
        return params.build();
    }

    public final void requestLogin() {
        HLRequestParamsEntity entity = buildCodeParams();
        if (entity == null) return;
        // The loading dialog appears only after validation passes; both callbacks hide it for
        // REQUEST_LOGIN_TAG.
        showLoadingDialog("登录中，请稍等...");
        HttpRequest.HttpRequestBuilder hb = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2002)
                .setUrl(AppConfig.scheduleAuthUrl)
                .setTag(REQUEST_LOGIN_TAG)
                .setResponseClass(UserLoginBean.class)
                .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), hb);
    }

    public final void requestVerCode() {
        HLRequestParamsEntity entity = buildPhoneParams();
        if (entity == null) return;
        // The button is greyed, made unclickable and the phone field locked before the request
        // goes out. The timer's onFinish undoes all of this, whether the minute runs out or a
        // failure triggers it early.
        versionCodeButton.setTextColor(ContextCompat.getColor(this, R.color.a95949d));
        versionCodeButton.setGravity(Gravity.CENTER);
        versionCodeButton.setClickable(false);
        // Matches the 60,000 ms timer below until the first onTick replaces it.
        versionCodeButton.setText("60 秒");
        phoneInput.setEnabled(false);
        countDownTimer.start();
        HttpRequest.HttpRequestBuilder hb = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2002)
                .setUrl(AppConfig.phoneCodeUrl)
                .setTag(REQUEST_VERCODE_TAG)
                .setResponseClass(VerCodeBean.class)
                .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), hb);
    }


    /**
     * The code is validated before the WeChat data is checked, so a missing code is reported
     * first. The bind request carries phone, code and type plus the four WeChat fields.
     */
    public final void requestWeChatBind() {
        HLRequestParamsEntity entity = buildCodeParams();
        if (entity == null) return;
        if (weChatData == null) {
            ToastUtils.show(this, "微信未返回数据");
            return;
        }

        showLoadingDialog("登录中，请稍等...");
        // Relies on add returning the entity, chaining the four fields onto the same parameter
        // set.
        entity
                .add("unionid", weChatData.unionid)
                .add("openid", weChatData.openid)
                .add("avatar", weChatData.avatar)
                .add("nickname", weChatData.nickname);

        HttpRequest.HttpRequestBuilder hb = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2002)
                .setUrl(AppConfig.wechatBindUrl)
                .setTag(REQUEST_LOGIN_AUTH_TAG)
                .setResponseClass(LoginWeChatBean.class)
                .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), hb);
    }

    /**
     * Time of the title tap that opened the current two-second window for the base-url dialog.
     */
    public long lastClickTime;

    public final void initDebugBaseUrl() {
        if (AppConfig.releaseEnv) {
            setTopBarTitle("测试包 - 正式环境");
        } else {
            setTopBarTitle("测试包 - 测试环境");
        }
        // 2秒内连续点击标题时弹出切换BaseUrl的对话框
        findViewById(R.id.topBarCenterTitle).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // Taps at 0 ms and 1,500 ms fall within 2,000 ms, so the second tap opens the
                // dialog; taps at 0 ms and 2,500 ms just start a new window.
                if (currentTime - lastClickTime > 2000) {
                    lastClickTime = System.currentTimeMillis();
                } else {
                    BaseUrlDialog dialog = BaseUrlDialog.newInstance();
                    dialog.show(getActivity().getFragmentManager(), "BaseUrlDialog");
                }
            }
        });
    }

    @Override
    public void onRequestFailed(String tag, int status, String message, BaseHaloBean baseBean) {
        // A verification-code failure calls onFinish directly to restore the button and phone
        // field at once. A login failure only hides the dialog; other tags get only the base
        // handling.
        super.onRequestFailed(tag, status, message, baseBean);
        if (REQUEST_VERCODE_TAG.equals(tag)) {
            if (countDownTimer != null) countDownTimer.onFinish();
        } else if (REQUEST_LOGIN_TAG.equals(tag)) {
            hideLoadingDialog();
        }
    }

    @Override
    public void onRequestSuccess(String tag, int status, String message, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, status, message, baseBean);
        // Runs for every tag before the switch, so the content view is restored whatever the
        // outcome.
        showContentView();
        switch (tag) {
            case REQUEST_VERCODE_TAG:
                // An iRet of "1" means success. A successful code request leaves the countdown
                // running; otherwise the button is restored and the server's info text is shown.
                if (!baseBean.iRet.equals("1")) {
                    countDownTimer.onFinish();
                    ToastUtils.show(this, baseBean.info);
                }
                break;
            case REQUEST_LOGIN_TAG:
                hideLoadingDialog();
                if (baseBean.iRet.equals("1")) {
                    userLoginData = (UserLoginBean) baseBean;
                    ToastUtils.show(this, "登录成功");
                    completeLogin(userLoginData);
                } else {
                    ToastUtils.show(this, baseBean.info);
                }
                break;

            case REQUEST_LOGIN_AUTH_TAG:
                // Both the auth loading state and the dialog are cleared. The bind response's
                // user_info is wrapped in a new UserLoginBean, so completeLogin gets the same type
                // as a phone login.
                hideAuthLoading();
                hideLoadingDialog();
                if (baseBean.iRet.equals("1")) {
                    LoginWeChatBean bean = (LoginWeChatBean) baseBean;
                    ToastUtils.show(this, "绑定成功");
                    UserLoginBean user = new UserLoginBean();
                    user.data = bean.data.user_info;
                    completeLogin(user);
                } else {
                    ToastUtils.show(this, baseBean.info);
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after every finish path, including onLoginFinished and onChangeEvent, so LoginGate
        // is reset however the screen closes.
        LoginGate.getInstance().resetLoginState();
    }

    @Override
    public void initView() {
        super.initView();
        // Binds every view that initData, the watcher and the timer later touch; those would fail
        // on null if this had not run.
        hintView = (TextView) findViewById(R.id.tv_login_hint);

        versionCodeButton = (TextView) findViewById(R.id.tv_btn_version_code);
        phoneInput = (EditText) findViewById(R.id.et_phone);
        verCodeInput = (EditText) findViewById(R.id.et_ver_code);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        policyView = (TextView) findViewById(R.id.tv_policy);
        submitButton = (TextView) findViewById(R.id.tv_submit);
        mainLayout = findViewById(R.id.ll_main);

        versionCodeButton.setOnClickListener(this);
        agreementView.setOnClickListener(this);
        policyView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        checkboxView = (ImageView) findViewById(R.id.checkbox_login);
        // Only toggles the selected state; submit and WeChat auth read that state when tapped.
        checkboxView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkboxView.setSelected(!checkboxView.isSelected());
            }
        });

        privacyLayout = findViewById(R.id.ll_privacy);

        wechatAuthView = (ImageView) findViewById(R.id.iv_auth_wechat);
        // Guards the WeChat button against double taps, so one tap starts at most one
        // authorization.
        wechatAuthView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (!checkboxView.isSelected()) {
                    ToastUtils.showWithoutContext("请同意服务条款和隐私政策");
                    return;
                }
                requestWeChatAuth();
            }
        });
        bottomLayout = findViewById(R.id.ll_bottom);

        // Fills the visible area under the 48dp bar. For example, a 2,340 px screen with an 80 px
        // status bar and 48dp = 144 px gives 2,116 px.
        mainLayout.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(this) - ScreenUtils.getStatusBarHeight(this) - getResources().getDimension(R.dimen.dp_48));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // In binding mode, leaving with back posts WeChatCancelEvent after the screen starts
        // closing, so the WeChat flow can be abandoned.
        if (STATUS_BIND_WECHAT.equals(loginStatus)) {
            // 取消微信绑定
            org.greenrobot.eventbus.EventBus.getDefault().post(new WeChatCancelEvent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(WeChatLoginEvent event) {
        Logger.log(logTag, "微信登录1");
        finish();
    }

    @Override
    public void onAuthCodeHandled() {
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.tv_btn_version_code://发送验证码
                requestVerCode();
                break;
            case R.id.tv_submit://登录
                if (!checkboxView.isSelected()) {
                    ToastUtils.showWithoutContext("请同意服务条款和隐私政策");
                    // The agreement flag is stored on each submit tap: 0 when refused, 1 when
                    // accepted.
                    AppUtils.setPrivacyAgreed(0);
                    return;
                }
                AppUtils.setPrivacyAgreed(1);

                // A status matching neither constant falls through, and submit sends nothing.
                switch (loginStatus) {
                    case STATUS_LOGIN:
                        requestLogin();
                        break;
                    case STATUS_BIND_WECHAT:
                        requestWeChatBind();
                        break;
                }
                break;
            case R.id.tv_agreement:
                // Both document links open in either the bridge web view or the plain one,
                // depending on the AppUtils switch.
                if (AppUtils.useBridgeWebView()) {
                    BridgeWebViewNavigationBarActivity.startTenCentWebView(this, "https://m.app.example/term-zhuge.html", "司马用户协议");
                } else {
                    WebViewActivity.start(this, "https://m.app.example/term-zhuge.html", "司马用户协议");
                }
                break;
            case R.id.tv_policy:
                if (AppUtils.useBridgeWebView()) {
                    BridgeWebViewNavigationBarActivity.startTenCentWebView(this, "https://m.app.example/yinsi-sima.html", "司马隐私政策");
                } else {
                    WebViewActivity.start(this, "https://m.app.example/yinsi-sima.html", "司马隐私政策");
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log(logTag, "onDestroy");
        // Cancelling stops pending ticks from updating views of a destroyed activity; the null
        // check also covers a second onDestroy.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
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

    @Override
    public void onStop() {
        super.onStop();
        Logger.log(logTag, "onStop");
    }

    @Override
    public void initData() {
        super.initData();

        // Only a non-empty extra replaces the default, so a missing or empty status means plain
        // login.
        String status = getIntent().getStringExtra(LOGIN_STATUS_KEY);
        if (!TextUtils.isEmpty(status)) {
            loginStatus = status;
        }

        switch (loginStatus) {
            case STATUS_LOGIN:
                // The bottom layout is hidden in both modes; only the hint and button text differ.
                bottomLayout.setVisibility(View.GONE);

                hintView.setText("欢迎使用司马");
                submitButton.setText("登录");
                break;
            case STATUS_BIND_WECHAT:
                bottomLayout.setVisibility(View.GONE);
                hintView.setText("手机号绑定\n ");
                submitButton.setText("绑定手机号");
                // The WeChat data is read only in binding mode; in plain login the field stays
                // null.
                weChatData = (WeChatData) getIntent().getSerializableExtra(WECHAT_DATA_KEY);
                break;
        }

        // Hidden by default and shown only in debug mode, where the title also gets the base-url
        // switch.
        topBar.setVisibility(View.GONE);
        // The debug title and base-url switch are shown only when debugMode is true.
        if (AppConfig.debugMode) {
            topBar.setVisibility(View.VISIBLE);
            initDebugBaseUrl();
        }

        // Counts 60 seconds in one-second steps. The text uses integer division, so 59,999 ms
        // shows "59 秒".
        countDownTimer = new CountDownTimer(60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                versionCodeButton.setText(millisUntilFinished / 1000 + " 秒");
            }

            @Override
            public void onFinish() {
                // Also called directly from failure paths; the cancel at the end stops the live
                // countdown so later ticks cannot overwrite "重新获取".
                versionCodeButton.setTextColor(ContextCompat.getColor(LoginActivity.this, R.color.colorAccent));
                versionCodeButton.setText(("重新获取"));
                versionCodeButton.setGravity(Gravity.CENTER_VERTICAL);
                versionCodeButton.setClickable(true);
                phoneInput.setEnabled(true);
                countDownTimer.cancel();
            }
        };
        // One watcher serves both fields and re-reads both on every change. Until the first edit,
        // the submit button keeps the clickable state and alpha set by the layout.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String phoneNumber = phoneInput.getText().toString().trim();
                // A valid phone with an empty code leaves submit dimmed at 0.6 alpha; it becomes
                // active only when the phone passes the format check and the code is non-empty.
                if (TextUtils.isEmpty(phoneNumber) || !StringUtils.isPhoneNumber(phoneNumber) || TextUtils.isEmpty(verCodeInput.getText().toString().trim())) {
                    submitButton.setClickable(false);
                    submitButton.setAlpha(0.6f);
                } else {
                    submitButton.setClickable(true);
                    submitButton.setAlpha(1);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        phoneInput.addTextChangedListener(watcher);
        verCodeInput.addTextChangedListener(watcher);
    }
}
