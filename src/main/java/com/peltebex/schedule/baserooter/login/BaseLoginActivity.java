/*
 * Runs WeChat login for the screens that extend it. requestWeChatAuth asks the WeChat app for
 * authorization. When a WeChatCodeEvent arrives on the main thread, onChangeEvent sends its code
 * to the login URL under the REQUEST_LOGIN_WECHAT tag. onRequestSuccess reads the reply: an
 * account that is already linked finishes through completeLogin, which saves the session and
 * device details and opens the home page, while an unlinked one opens LoginActivity to bind it.
 * Subclasses supply the four abstract hooks that fire at these steps.
 */
package com.peltebex.schedule.baserooter.login;

import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import app.core.AppConfig;
import app.core.LoginSession;
import app.core.ScheduleRequestHelper;
import app.core.UserInfoCache;
import app.http2.HttpRequest;
import app.config2.UpgradeManager;
import app.toast.ToastUtils;
import app.wechat.WxApiHolder;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.schedule.baserooter.login.bean.UserLoginBean;
import com.peltebex.schedule.baserooter.login.bean.UserLoginData;
import com.peltebex.schedule.baserooter.manager.JPushManager;
import com.peltebex.schedule.manager.CrashManager;
import com.peltebex.schedule.timepage.HomePageActivity;
import com.peltebex.schedule.wxapi.bean.LoginWeChatBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import app.log.Logger;
import event.WeChatCodeEvent;
import app.util.AppInfo;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseLoginActivity extends HaloBaseHttpAppActivity {
    public static final String TAG = "BaseLoginActivity";

    /**
     * Tag set on the WeChat login request; the success and failure callbacks match on it to pick
     * out that reply.
     */
    public static final String REQUEST_LOGIN_WECHAT = "request_login_wechat";
    /**
     * Set anew on each requestWeChatAuth call from the shared holder, and unset before the first
     * call.
     */
    public IWXAPI wxApi;

    /**
     * 属性名转换成Getter方法名
     */
    public static String toGetterName(String paramName) {
        // A null or empty name gives null. One leading underscore is dropped before the next
        // letter is upper-cased, so "_name" gives "getName" and "age" gives "getAge".
        if (paramName != null && !"".equals(paramName)) {
            int begIndex = 0;
            char first = paramName.charAt(0);
            if (first == '_') {
                begIndex = 1;
            }
            return "get" + paramName.substring(begIndex, begIndex + 1).toUpperCase()
                    + paramName.substring(begIndex + 1);
        } else {
            return null;
        }
    }

    /**
     * 判断所有方法中是否包含某个方法名
     */
    public static boolean hasMethod(Method[] methods, String methodName) {
        // Linear scan on the exact, case-sensitive name, returning at the first match. An empty
        // array gives false, and overloads are not told apart.
        for (Method method : methods) {
            if (methodName.equals(method.getName())) {
                return true;
            }
        }

        return false;
    }

    @Override
    public void initView() {
        super.initView();
        // Needed so that onChangeEvent receives the WeChatCodeEvent carrying the authorization
        // code.
        setEventBusEnabled(true);
    }

    /**
     * Hooks for subclasses. onWeChatAuthStart runs first in requestWeChatAuth, and
     * onAuthCodeHandled runs right after the code is sent. onWeChatRequestFailed runs when the
     * tagged request fails, and onLoginFinished runs at the end of completeLogin.
     */
    public abstract void onWeChatAuthStart();

    public abstract void onLoginFinished();

    public abstract void onWeChatRequestFailed();

    public abstract void onAuthCodeHandled();

    public void requestWeChatAuth() {
        onWeChatAuthStart();

        Logger.l(TAG, "isFinishing  requestWeChat"+isFinishing());
        // The holder is set up with this activity and the app id, then the app is registered with
        // the same id before any request is sent.
        WxApiHolder.init(this, "YOUR_WECHAT_APP_ID"); // 将该app注册到微信
        wxApi = WxApiHolder.getInstance().getApi();
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        Logger.l(TAG, "开始");
        // When WeChat is not installed, the user only gets a toast and no request is sent, so no
        // code event follows.
        if (wxApi != null && !wxApi.isWXAppInstalled()) {
            Toast.makeText(this, "你的设备没有安装微信，请先下载微信", Toast.LENGTH_SHORT).show();
        } else {
            Logger.l(TAG, "检测");
            final SendAuth.Req req = new SendAuth.Req();
            // This scope asks for the user's profile, not only a silent sign-in.
            req.scope = "snsapi_userinfo";
            req.state = "wechat_sdk_demo_test";
            wxApi.sendReq(req);
            Logger.l(TAG, wxApi);
        }
    }

    public void loginWithWeChatCode(String code) {
        Logger.l(TAG, "微信登录2");
        Logger.l(TAG, "isFinishing  requestWeChatLogin"+isFinishing());
        // On a successful reply, onRequestSuccess hides this dialog when it matches the tag.
        showLoadingDialog("登录，请稍等...");
        HLRequestParamsEntity params = new HLRequestParamsEntity();
        params.add("code", code);
        HttpRequest.HttpRequestBuilder request = new HttpRequest.HttpRequestBuilder().setCallback(this).setMethod(2002)
                .setUrl(AppConfig.wechatLoginUrl).setTag(REQUEST_LOGIN_WECHAT).setResponseClass(LoginWeChatBean.class).setParams(params);
        ScheduleRequestHelper.requestAppScheduleAlt(this, request);
    }

    public void completeLogin(UserLoginBean result) {
        LoginSession.saveLoginInfo(getActivity(), result);
        Map<String, String> deviceParams = new HashMap<>();
        // Put first so the device_id key exists even with no cached user; it is replaced by the
        // cached uuid when there is one.
        deviceParams.put("device_id", "");
        if (UserInfoCache.getUserInfo(getActivity()) != null && !TextUtils.isEmpty(UserInfoCache.getUserInfo(getActivity()).uuid)) {
            deviceParams.put("device_id", UserInfoCache.getUserInfo(getActivity()).uuid);
        }
        deviceParams.put("sima_version", AppInfo.getVersionName(this));
        deviceParams.put("os_type", "android");
        deviceParams.put("moblie_brand", "Android " + Build.VERSION.RELEASE + " | " + Build.MODEL + " | " + Build.BRAND);
        UpgradeManager.setExtraParams(deviceParams);

        // The push tag, the pending crash upload and the home page all come after the session is
        // saved; onLoginFinished runs last, after HomePageActivity.start.
        JPushManager.setTag(this);
        CrashManager.sendPendingCrash(this);
        HomePageActivity.start(this);
        onLoginFinished();
    }

    @Override
    public void onRequestFailed(String url, int statusCode, String throwable, BaseHaloBean errorBean) {
        super.onRequestFailed(url, statusCode, throwable, errorBean);
        // Only a failure of the WeChat login request triggers the hook, and the tag arrives in the
        // url argument.
        if (REQUEST_LOGIN_WECHAT.equals(url)) {
            onWeChatRequestFailed();
        }
    }

    @Override
    public void onRequestSuccess(String flag, int HttpCode, String json, BaseHaloBean bean) {
        super.onRequestSuccess(flag, HttpCode, json, bean);
        switch (flag) {
            case REQUEST_LOGIN_WECHAT:
                // Hidden before any branching, so a linked, unlinked or refused reply all clear
                // the dialog.
                hideLoadingDialog();

                // An iRet of "1" marks an accepted code; any other value shows the server's info
                // text instead.
                if (bean.iRet.equals("1")) {
                    LoginWeChatBean loginWeChatBean = (LoginWeChatBean) bean;
                    Logger.l(TAG, String.valueOf(loginWeChatBean.data.user_info));
                    UserLoginData userInfo = loginWeChatBean.data.user_info;
                    // With no linked user, LoginActivity opens with status "2" and the WeChat
                    // profile so that the account can be bound.
                    if (userInfo == null || userInfo.user == null) {
                        Logger.l(TAG, getPageInfo());
                        Logger.l(TAG, "去绑定");
                        LoginActivity.startWithStatus(this, "2", loginWeChatBean.data.wechat_info);
                    } else {
                        Logger.l(TAG, "登录成功");
                        ToastUtils.show(this, "登录成功");
                        // user_info is wrapped in a UserLoginBean to fit completeLogin's parameter
                        // type.
                        UserLoginBean loginBean = new UserLoginBean();
                        loginBean.data = loginWeChatBean.data.user_info;
                        completeLogin(loginBean);
                    }
                } else {
                    ToastUtils.show(this, bean.info);
                }
                break;
        }
    }


    /**
     * Delivered on the main thread because the handler shows a dialog and starts a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(WeChatCodeEvent event) {
        Logger.l(TAG, "微信登录1");
        loginWithWeChatCode(event.code);
        // Called once the request is queued, not when it completes.
        onAuthCodeHandled();
    }
}
