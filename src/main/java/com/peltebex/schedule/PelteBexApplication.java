/*
 * Sets up the app process by process. onCreate stores the singleton, runs initApp in every
 * process, then uses the current process name to pick further setup. In the main process it
 * withholds JCollection auth and, when AppUtils.isDebugBuild() is true, starts Umeng, X5 and crash
 * reporting; in a pushcore process it either starts JPush or turns its auth and auto-wakeup off.
 * The static init methods read the singleton through getInstance, so they rely on onCreate having
 * run first. Memory callbacks drop or trim Glide's caches, and the default uncaught-exception
 * handler is wrapped to drop one kind of watchdog timeout.
 */
package com.peltebex.schedule;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import app.core.AppConfig;
import app.core.LoginSession;
import app.core.UserInfoCache;

import analytics.NoopTracker;
import analytics.SdkFacade;

import app.config2.UpgradeManager;

import app.storage.MmkvHelper;

import app.common.AppContextProvider;

import app.toast.ToastUtils;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushCollectControl;

import com.bumptech.glide.Glide;
import com.peltebex.haloui.view.HLLoadingImageView;
import com.peltebex.schedule.baserooter.manager.JPushManager;
import com.peltebex.schedule.manager.CrashManager;
import com.peltebex.schedule.manager.NotificationChannelManager;
import com.peltebex.schedule.manager.ChannelManager;
import com.peltebex.schedule.manager.UsageTimeManager;
import com.peltebex.schedule.utils.AppUtils;
import com.peltebex.schedule.utils.ProcessUtils;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.WebView;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.utils.DeviceConfig;

import app.log.Logger;

import initializer.AppInitializer;

import app.util.AppInfo;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.TimeoutException;

public class PelteBexApplication extends Application {

    public static final String TAG = PelteBexApplication.class.getSimpleName();

    public static final int LIMIT_D = 10;

    public static final int LIMIT_E = 10;

    public static final int LIMIT_F = 10;

    /**
     * Set in onCreate and null before it; getInstance and getApplicationInstance both return it.
     */
    public static PelteBexApplication instance;
    /**
     * Stays null unless initApp finds SdkFacade.isEnabled returning false.
     */
    public NoopTracker component;


    public static PelteBexApplication getInstance() {
        return instance;
    }

    public static PelteBexApplication getApplicationInstance() {
        return instance;
    }

    /**
     * Casts the application context, so the context must belong to this app. Returns null when
     * component was never assigned.
     */
    public static NoopTracker getComponent(Context context) {
        return ((PelteBexApplication) context.getApplicationContext()).component;
    }

    /**
     * CrashManager is set up first, then the Bugly strategy is filled in, and initCrashReport is
     * called last with that strategy. The boolean after the app ID turns on debug output when
     * AppConfig.isReleaseBuild() is false.
     */
    public static void initCrashReport(Context context) {
        CrashManager.initCrashReporting(context);
        CrashReport.UserStrategy userStrategy = new CrashReport.UserStrategy((PelteBexApplication.getApplicationInstance()));
        // 在上报异常的时候向场景字段里面加特殊处理得到的字段
        userStrategy.setCrashHandleCallback(new CrashReport.CrashHandleCallback() {
            // Bugly calls this while handling a crash, and the returned pairs go into the report.
            // Here that is the X5 WebView's crash message under "x5crashInfo", read through the
            // singleton.
            public Map<String, String> onCrashHandleStart(int crashType, String errorType,
                                                          String errorMessage, String errorStackTrace) {
                LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
                String x5CrashInfo = WebView.getCrashExtraMessage(PelteBexApplication.getInstance());
                map.put("x5crashInfo", x5CrashInfo);
                return map;
            }

            @Override
            public byte[] onCrashHandleStart2GetExtraDatas(
                    int crashType, String errorType,
                    String errorMessage, String errorStackTrace) {
                // UTF-8 is always supported by Java, so the null branch is not reached in
                // practice.
                try {
                    return "Extra data.".getBytes("UTF-8");
                } catch (Exception e) {
                    return null;
                }
            }
        });

        String packageName = context.getPackageName();  // App 的包名
        // The same name is looked up two ways; only the pid-based result decides uploads below,
        // and the other is only logged.
        String processName = ProcessUtils.getProcessName(android.os.Process.myPid());//进程名
        String processName2 = ProcessUtils.getCurrentProcessName(context);//进程名

        Logger.log("processName", "processName1-" + processName + " processName2-" + processName2);
        // 仅主进程上报
        userStrategy.setUploadProcess(processName != null && processName.equals(packageName));
        // Channel and device ID are attached to each report, so reports can be split by
        // distribution channel.
        String channel = ChannelManager.getChannel(context);
        userStrategy.setAppChannel(channel);
        Logger.log("bugly", "channel-" + channel);
        userStrategy.setDeviceID(DeviceConfig.getDeviceId(context));
        CrashReport.initCrashReport(getApplicationInstance(), "YOUR_BUGLY_APP_ID", !AppConfig.isReleaseBuild(), userStrategy);
    }

    /**
     * Collection controls are set before JPushInterface.init, so the SDK starts with SSID, BSSID
     * and Wi-Fi collection already off and with smart push and debug mode disabled.
     */
    public static void initJPush(Context context) {
        // 关闭 WiFi 相关信息采集
        JPushCollectControl.Builder collectBuilder = new JPushCollectControl.Builder();
        collectBuilder.ssid(false);
        collectBuilder.bssid(false);
        collectBuilder.wifi(false);
        JPushInterface.setCollectControl(context, collectBuilder.build());
        JPushInterface.setSmartPushEnable(context, false);
        JPushInterface.setDebugMode(false);
        // Runs only once the user has agreed, so it grants the auth the main process withholds at start
        JCollectionAuth.setAuth(context, true);
        JCollectionAuth.enableAutoWakeup(context, true);
        // 全功能初始化
        JPushInterface.init(context);
        // 设置推送渠道
        JPushInterface.setChannel(context, ChannelManager.getChannel(context));
        // Registered under builder id 3, this builder shows the jpush icon in the status bar and
        // uses only the default sound, not default vibration or lights.
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(context);
        builder.statusBarDrawable = R.drawable.jpush_notification_icon;
        // 有通知进来时，顶部状态栏的图标
        builder.notificationDefaults = Notification.DEFAULT_SOUND;
        JPushInterface.setPushNotificationBuilder(3, builder);
        // 创建推送渠道
        NotificationChannelManager.createNotificationChannels(context);
        //切换标签
        JPushManager.setTag(context, null, "public");
    }

    /**
     * The data directory suffix is set first, because Android rejects setDataDirectorySuffix once
     * a WebView has been used in the process. Then come preInit, a policy grant of true and the
     * full init, all with the same key and channel. The debug key is used when
     * AppConfig.isDebugMode() is true, otherwise the release key.
     */
    public static void initUmeng(Context context) {
        // 不同进程的 WebView 数据目录分开
        setWebViewDataDirectorySuffix();
        // 日志开关
        UMConfigure.setLogEnabled(AppConfig.isDebugMode());
        Logger.log(TAG, "Umeng-preInit");
        String umengID = "";
        if (AppConfig.isDebugMode()) {
            umengID = "YOUR_UMENG_DEBUG_APP_KEY";
        } else {
            umengID = "YOUR_UMENG_APP_KEY";
        }
        // 预初始化
        UMConfigure.preInit(context, umengID, ChannelManager.getChannel(context));
        Logger.log(TAG, "Umeng-init");
        // 提交隐私政策授权结果
        UMConfigure.submitPolicyGrantResult(context, true);
        // 初始化
        UMConfigure.init(context, umengID, ChannelManager.getChannel(context), UMConfigure.DEVICE_TYPE_PHONE, null);
        // 初始化 X5 SDK 环境
        initX5Environment();
        // 日志开关
        UMConfigure.setLogEnabled(AppConfig.isDebugMode());
        // 打开应用商店
        Config.isJumptoAppStore = true;
        // appid  appkey
        PlatformConfig.setWeixin("YOUR_WECHAT_APP_ID", "YOUR_WECHAT_APP_SECRET");
    }

    /**
     * TBS settings are passed before initX5Environment so the X5 core starts with them. The core
     * may also download over mobile data, and both ready callbacks do nothing.
     */
    public static void initX5Environment() {
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("use_speedy_classloader", true);
        map.put("use_dexloader_service", true);
        QbSdk.initTbsSettings(map);
        //设置下载是否再Wifi下进行
        QbSdk.setDownloadWithoutWifi(true);
        QbSdk.initX5Environment(getInstance(), new QbSdk.PreInitCallback() {
            @Override
            public void onCoreInitFinished() {
            }

            @Override
            public void onViewInitFinished(boolean b) {

            }
        });
    }

    /**
     * Umeng, which also starts X5, runs before crash reporting.
     */
    public static void initThirdParty(Context context) {
        initUmeng(context);
        initCrashReport(context);
    }

    /**
     * 设置webview不同进程的缓存存放不同目录
     */
    public static void setWebViewDataDirectorySuffix() {
        // Applies only on API 28 (P) and up, and only outside the main process. For example,
        // process "com.peltebex.schedule:pushcore" stores WebView data under a directory suffixed
        // with that name. The X5 WebView gets the suffix when AppUtils.isDebugBuild() is true, the
        // system WebView otherwise.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String currentProcess = ProcessUtils.getCurrentProcessName(getInstance());
            if (!getInstance().getPackageName().equals(currentProcess)) {
                //不是主进程
                if (AppUtils.isDebugBuild()) {
                    com.tencent.smtt.sdk.WebView.setDataDirectorySuffix(currentProcess);
                } else {
                    android.webkit.WebView.setDataDirectorySuffix(currentProcess);
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before initApp, because code reached from initApp reads the singleton; for
        // example, initHttpConfig passes instance to UpgradeManager.
        instance = this;
        initApp();
        // initApp above runs in every process. This name chooses the extra setup, and the main
        // process is the one whose name equals the package name.
        String processName = ProcessUtils.getCurrentProcessName(this);
        Logger.log(TAG, "processName-" + processName);
        if (TextUtils.equals(getPackageName(), processName)) {
            // app的主进程 进行友盟，crashReport初始化
            JCollectionAuth.setAuth(this, false);
            if (AppUtils.isDebugBuild()) {
                Logger.log(TAG, "third-init");
                initThirdParty(this);
            }
        } else if (TextUtils.equals("com.peltebex.schedule:pushcore", processName) || TextUtils.equals("com.peltebex.schedule.debug:pushcore", processName)) {
            //极光推送内核进程
            if (AppUtils.isDebugBuild()) {
                Logger.log(TAG, "推送-jiguang-push-inittrue");
                initJPush(this);
            } else {
                Logger.log(TAG, "推送-jiguang-push-initfalse");
                JCollectionAuth.setAuth(this, false);
                JCollectionAuth.enableAutoWakeup(this, false);
            }
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.log(TAG, "onLowMemory");
        //清除内存缓存
        Glide.get(this).clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.log(TAG, "onTrimMemory " + level);
        // UI_HIDDEN means the app's UI has left the screen, so the whole memory cache is cleared.
        // After that, every level, this one included, is passed on to Glide.trimMemory.
        if (level == TRIM_MEMORY_UI_HIDDEN) {
            //清除内存缓存
            Glide.get(this).clearMemory();
        }
        //这里简单的清理掉图片内存缓存即可。其他内存缓存和清理工作，这里不做更多的处理。
        Glide.get(this).trimMemory(level);
    }

    public void installCrashHandler() {
        // Captured before the replacement so that all other exceptions still reach the earlier
        // handler.
        final Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            public void uncaughtException(Thread t, Throwable e) {
                // Drops an exception only when both conditions match: a TimeoutException on the
                // "FinalizerWatchdogDaemon" thread. Any other exception, or a timeout on another
                // thread, is passed to the earlier handler.
                if (!t.getName().equals("FinalizerWatchdogDaemon") || !(e instanceof TimeoutException)) {
                    oldHandler.uncaughtException(t, e);
                }
            }
        });
    }

    /**
     * Runs in every process from onCreate. MMKV and AppInitializer come first, flags are applied
     * before Logger is switched by AppConfig.isOfflineMode(), and the network config runs last.
     */
    public final void initApp() {
        MmkvHelper.initMmkv(this);
        AppInitializer.init(this);
        AppConfig.applyFlags();
        AppContextProvider.init(this);
        // Logger
        Logger.setEnabled(AppConfig.isOfflineMode());
        initReserved();
        initStrictMode();
        //吐司初始化
        ToastUtils.init(this);
        // Toasts sit at the bottom, raised by the dp_60 dimension converted to pixels.
        ToastUtils.setGravity(Gravity.BOTTOM, 0, getResources().getDimensionPixelOffset(R.dimen.dp_60));
        //监听Activity生命周期
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

                // Runs each time the login auth screen starts. It turns the translucent bars off,
                // draws the system bar backgrounds, sets a white status bar with dark icons via
                // LIGHT_STATUS_BAR, and keeps the layout extending under the status bar.
                if (activity instanceof LoginAuthActivity) {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, R.color.white));
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                }
            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // One usage tick per screen shown; UsageTimeManager counts at most one per 15 s.
                UsageTimeManager.uploadRecords(activity);
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {
            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {
            }

        });
        // component
        if (!SdkFacade.isEnabled(this)) {
            // Assigned only when SdkFacade.isEnabled returns false; otherwise component stays
            // null.
            component = SdkFacade.getInstance(this);
        }
        // 捕获异常
        installCrashHandler();

        // Sets placeholders for big, middle and small loading images, then the general one.
        HLLoadingImageView.setPlaceholderResIds(R.drawable.img_placeholder_big,
                R.drawable.img_placeholder_middle, R.drawable.img_placeholder_small);
        HLLoadingImageView.setPlaceholderRes(R.drawable.img_licheng);
        //网络配置
        initHttpConfig();
    }

    public final void initReserved() {

    }

    /**
     * Registers the update-check URL, AppConfig.marketSoftUrl plus "/21/version", which is built
     * each time the provider is asked.
     */
    public final void initHttpConfig() {
        UpgradeManager.init(instance);
        UpgradeManager.setVersionProvider(new UpgradeManager.VersionProvider() {
            @Override
            public String getVersionUrl() {
                return AppConfig.marketSoftUrl + "/21/version";
            }
        });
        // Extra params are sent only when the cached user info has a non-empty uuid. With no user
        // info or an empty uuid, the session is logged out instead.
        if (UserInfoCache.getUserInfo(getApplicationInstance()) != null && !TextUtils.isEmpty(UserInfoCache.getUserInfo(getApplicationInstance()).uuid)) {
            Map<String, String> data = new HashMap<>();
            data.put("device_id", UserInfoCache.getUserInfo(getApplicationInstance()).uuid);
            //设置app 版本信息 表头
            data.put("sima_version", AppInfo.getSimaVersion(getApplicationInstance()));
            data.put("os_type", "android");
            // Built as "Android ", the release, " | ", the model, " | " and the brand; for
            // example, release 13 gives "Android 13 | " followed by model and brand.
            data.put("moblie_brand", "Android " + Build.VERSION.RELEASE + " | " + Build.MODEL + " | " + Build.BRAND);
            UpgradeManager.setExtraParams(data);
        } else {
            LoginSession.logout(getApplicationInstance());
        }
    }

    public final void initStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

}
