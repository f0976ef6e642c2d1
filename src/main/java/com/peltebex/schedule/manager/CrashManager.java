/*
 * Sets up crash capture and reporting in the CrashHandler singleton, and refreshes it later with
 * user details. initCrashReporting builds a CrashBody from feature flags, the distribution
 * channel, environment flags from AppConfig and reporting endpoints. It adds the user's id, phone
 * and name when someone is logged in, then installs the body. sendPendingCrash later takes the
 * body the handler already holds, adds the current user to its builder, and installs a new build.
 * If the handler holds no body or builder, sendPendingCrash does nothing.
 */
package com.peltebex.schedule.manager;

import android.content.Context;

import com.peltebex.hlcrash.CrashBody;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.baserooter.login.bean.UserBean;

import app.config2.ServerUrls;
import app.core.AppConfig;
import app.core.LoginSession;
import app.core.UserInfoCache;
import app.crash.CrashHandler;

public class CrashManager {
    public static void initCrashReporting(Context context) {
        CrashHandler crashHandler = CrashHandler.getInstance();

        // Log output, release-environment upload and debug display follow AppConfig; every other
        // reporting switch here is hard-set to true.
        CrashBody.Builder builder = new CrashBody.Builder(context)
                .setLogEnabled(AppConfig.isLogEnabled())
                .setCrashCatchEnabled(true)
                .setCrashUploadEnabled(true)
                .setDingTalkEnabled(true)//钉钉
                .setChannel(ChannelManager.getChannel(context))
                .setAliEnabled(true)//阿里
                .setUmengEnabled(true)//友盟
                .setReleaseEnv(AppConfig.isReleaseEnv())//正式环境上传日志
                .setDebugMode(AppConfig.isDebugMode())//本地log提示显示日志
                .setAmapEnabled(true)//高德
                .setPostHogEnabled(true)//postHog
                .setBuglyEnabled(true)//bugly
                .setDingTalkWebhook(ServerUrls.outsideUrl("https://oapi.dingtalk.com/robot/send?access_token=YOUR_ACCESS_TOKEN"))
                .setBuglyUrl(ServerUrls.outsideUrl("https://bugly.qq.com/v2/crash-reporting/crashes/YOUR_APP_ID?pid=1"));

        // User fields are added only for a logged-in session, so crashes from guests carry no
        // identity.
        if (LoginSession.isLoggedIn()) {
            UserBean userInfo = UserInfoCache.getUserInfo(PelteBexApplication.getApplicationInstance());
            builder = builder.setUserId(userInfo.id)
                    .setUserPhone(userInfo.phone)
                    .setUserName(userInfo.name);
        }

        // The body is built only after the optional user fields are set, so those fields are part
        // of the body the handler gets.
        crashHandler.init(context, builder.build());
    }

    public static void sendPendingCrash(Context context) {
        // 上次的崩溃body
        CrashBody crashBody = CrashHandler.getInstance().getCrashBody();

        // 当前body，添加用户信息
        if (LoginSession.isLoggedIn()) {
            // Reads the cached profile of the current login, which may differ from the user
            // present when the handler was first set up.
            UserBean userInfo = UserInfoCache.getUserInfo(PelteBexApplication.getApplicationInstance());
            // Only the builder is changed here; the handler keeps using its old body until it is
            // initialised again below.
            if (crashBody != null && crashBody.getBuilder() != null) {
                crashBody.getBuilder().setUserId(userInfo.id)
                        .setUserPhone(userInfo.phone)
                        .setUserName(userInfo.name);
            }
        }

        // 用上次的崩溃body重新初始化
        if (crashBody != null && crashBody.getBuilder() != null) {
            // Rebuilding from the same builder passes the updated user fields on to the handler.
            CrashHandler.getInstance().init(context, crashBody.getBuilder().build());
        }
    }
}
