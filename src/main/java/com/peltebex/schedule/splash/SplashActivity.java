/*
 * Runs the launch screen. It first asks for privacy consent when none has been stored or the
 * policy has changed, then starts the analytics, crash and performance SDKs and a presenter; this
 * class implements the SplashCallback methods onEnterHome and onEnterLogin. The login path leaves
 * at once. The home path starts a background countdown and requests a launch banner, and the
 * banner's answer may show an ad image and lengthen or cut the wait. The counting thread, the
 * network callbacks, the image listener and the tap handlers all share the countdown, autoJump and
 * adLoaded fields, and every move to another page goes through goToNextPage.
 */
package com.peltebex.schedule.splash;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;

import app.core.AnalyticsHelper;
import app.core.AppConfig;
import app.core.LoginGate;
import app.core.ScheduleRequestHelper;
import app.core.LoginSession;
import app.core.UserInfoCache;
import app.http2.HttpRequest;
import app.image.ImageLoader;
import app.storage.MmkvHelper;
import app.toast.ToastUtils;
import ui.click.NoDoubleClickListener;

import cn.jiguang.api.utils.JCollectionAuth;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.schedule.baserooter.bean.DataEventParams;
import com.peltebex.schedule.baserooter.login.bean.UserBean;
import com.peltebex.schedule.manager.BannerManager;
import com.peltebex.schedule.manager.ChannelManager;
import com.peltebex.schedule.timepage.HomePageActivity;
import com.peltebex.schedule.utils.AppUtils;
import com.huawei.agconnect.apms.APMS;
import com.huawei.agconnect.common.network.AccessNetworkManager;
import com.huawei.agconnect.crash.AGConnectCrash;
import com.huawei.hms.analytics.HiAnalytics;
import com.huawei.hms.analytics.HiAnalyticsInstance;
import com.huawei.hms.analytics.HiAnalyticsTools;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.socialize.utils.DeviceConfig;

import screen.ScreenUtils;
import screen.StatusBarUtil;
import app.log.Logger;

import java.lang.ref.WeakReference;
import java.util.List;

import library.bean.BannerBean;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.splash.SplashCallback;
import app.splash.SplashPresenter;

import options.GlideOptions;

public class SplashActivity extends HaloBaseHttpAppActivity implements SplashCallback {
    public static final String TAG = "SplashActivity";
    public int defaultCountdown = 100;
    public final int resultCode = 0;
    /**
     * Static, so it stays set for the whole process once initContent has run; it is assigned
     * "isSplashInit" there.
     */
    public static String splashInitFlag;
    public TextView countdownText;
    public ImageView adImage;
    public SplashPresenter presenter;

    public static final String REQUEST_EVENT_BANNER = "request_event_banner";

    //跳转动作
    public int nextAction = 1;

    /**
     * 启动页等待时间
     */
    public int countdown = 30;

    /**
     * Set only when the banner image has loaded; until then the countdown ticks change no text.
     */
    public boolean adLoaded = false;

    /**
     * 是否自动跳页
     */
    public boolean autoJump = true;
    /**
     * 倒计时与跳转消息
     */
    public Handler countdownHandler = new CountdownHandler(this);

    /**
     * Guards startCountdown so only one counting thread is ever started.
     */
    public boolean countdownStarted = false;

    public ReminderDialog reminderDialog;
    public ReminderQuitDialog quitDialog;

    public static void start(Context context) {
        Intent intent = new Intent(context, SplashActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Marks in a static field that the splash screen has been initialised in this process.
        splashInitFlag = "isSplashInit";
        setContentView(R.layout.activity_splash);

        final Window window = getWindow();
        View rootView = window.getDecorView();
        rootView.setOnApplyWindowInsetsListener(new android.view.View.OnApplyWindowInsetsListener() {
            @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {

                WindowInsets windowInsets = v.onApplyWindowInsets(insets);

                // Passes on every inset except the top, which becomes 0. Together with the
                // transparent status bar below, this lets the layout draw under the status bar;
                // initView then pushes the countdown text down by the status bar height.
                return windowInsets.replaceSystemWindowInsets(
                        windowInsets.getSystemWindowInsetLeft(),
                        0,
                        windowInsets.getSystemWindowInsetRight(),
                        windowInsets.getSystemWindowInsetBottom());
            }
        });
        // Asks the system for a fresh inset pass, so the listener above runs even though it was
        // attached after the first layout.
        ViewCompat.requestApplyInsets(rootView);
        //将状态栏颜色修改为透明
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));
    }

    public final void cancelNotifications() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
    }

    /**
     * With init false, it only creates and starts the presenter. With true, it first configures
     * the SDKs. Both call sites in this class pass true, after consent has been given or was
     * already stored.
     */
    public final void initSdks(boolean init) {
        if (init) {
            //开启日志
            if (AppConfig.isOfflineMode()) {
                HiAnalyticsTools.enableLog();
            }
            //允许应用内的HTTP请求接入网络
            AccessNetworkManager.getInstance().setAccessNetwork(true);
            //获取HiAnalytics实例

            HiAnalyticsInstance instance = HiAnalytics.getInstance(this);
            //设置渠道
            instance.setChannel(ChannelManager.getChannel(this));

            //初始化应用性能管理Kit
            APMS.getInstance().setUserPrivacyAgreed(true);

            //获取当前登录的用户资料
            UserBean mSignInHuaweiId = UserInfoCache.getUserInfo(this);
            // Sent to trackEvent below with no fields filled in, so the "activity_splash" event
            // carries only its name.
            DataEventParams mParams = new DataEventParams();
            // A cached user is attached to crash reports and analytics. Without one, crash reports
            // are keyed by the device id instead.
            if (null != mSignInHuaweiId) {
                // 设置用户ID
                AGConnectCrash.getInstance().setUserId(mSignInHuaweiId.id);
                // 设置自定义信息
                AGConnectCrash.getInstance().setCustomKey("user_name", mSignInHuaweiId.name);
                AGConnectCrash.getInstance().setCustomKey("user_phone", mSignInHuaweiId.phone);

                instance.setUserProfile("user_id", mSignInHuaweiId.id);
                instance.setUserProfile("user_name", mSignInHuaweiId.name);
                instance.setUserProfile("user_phone", mSignInHuaweiId.phone);

                String model = Build.MODEL;
                instance.setUserProfile("device_model", model);

                // Joins the four values with hyphens, for example id 42, name "a", phone "b" and
                // model "M" give "42-a-b-M".
                String userinfo = mSignInHuaweiId.id + "-" + mSignInHuaweiId.name + "-" + mSignInHuaweiId.phone + "-" + model;
                instance.setUserProfile("user_info", userinfo);

            } else {
                //如果未登录帐号，直接配置崩溃服务的组件
                AGConnectCrash.getInstance().setUserId(DeviceConfig.getDeviceId(this));

            }
            AnalyticsHelper.trackEvent(this, "activity_splash", mParams);
        }

        // Runs on every path through this method. The presenter receives this activity as its
        // SplashCallback.
        presenter = new SplashPresenter(this);
        presenter.start();
    }

    /**
     * 倒计时计数
     */
    public final void startCountdown() {
        // Repeated calls, for example a second onEnterHome, return here and do not start another
        // thread.
        if (countdownStarted) {
            return;
        }
        countdownStarted = true;
        // Resets the 30-second default to 2. The loop below then ticks for 2, 1 and 0, which is
        // three one-second sleeps and three tick messages, unless the banner response changes the
        // value while the loop is running.
        countdown = 2;
        // Tapping the countdown text skips the rest of the wait. Clearing autoJump first stops the
        // thread's own jump, and -1 ends its loop.
        countdownText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                SplashActivity.this.autoJump = false;
                SplashActivity.this.goToNextPage();
                countdown = -1;
            }
        });
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Reads the field fresh on each pass, so values written by the banner callbacks
                // (5, the banner's own time, or -1) take effect on the next check.
                while (countdown >= 0) {
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Message 1 is a tick that refreshes the label. The thread never touches views
                    // directly.
                    countdownHandler.sendEmptyMessage(1);
                    countdown--;
                }
                // Message 2 makes the handler call goToNextPage on its thread. This is skipped
                // when a tap, a failure or onDestroy has already taken over.
                if (autoJump) {
                    countdownHandler.sendEmptyMessage(2);
                }
            }
        }).start();
    }

    public final void goToNextPage() {
        // The countdown, the banner's answer and a tap can each end the splash; only the first
        // one moves on.
        if (isFinishing()) {
            return;
        }
        // Stores the flag in the user store before leaving, on every path that leaves through this
        // method.
        MmkvHelper.getUserMmkv().putString("guide_flag_v1", "1");
        if (nextAction == 1) {
            goToHome();
        } else if (nextAction == 2) {
            goToLogin();
        }
        // Ends the splash after starting the next screen. Any later caller then returns at the
        // isFinishing check.
        finish();
    }

    /**
     * 进入主页
     */
    public final void goToHome() {
        HomePageActivity.start(this);
    }

    /**
     * 进入登录页
     */
    public final void goToLogin() {
        LoginGate.getInstance().openLogin(this);
    }

    /**
     * 判断当前进程是否为主进程
     */
    public final boolean isMainProcess() {
        // Matches only an entry with this process's pid whose name equals the package name, which
        // is the default name of the main process. Secondary processes, named with a suffix,
        // return false.
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) getSystemService(Context.ACTIVITY_SERVICE))
                .getRunningAppProcesses();
        String packageName = getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.pid == myPid && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void initView() {

        countdownText = findViewById(R.id.tv_time);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) countdownText.getLayoutParams();
        // Places the skip label 20dp below the status bar, because initContent lets content draw
        // under it.
        params.topMargin = StatusBarUtil.getStatusBarHeight(this) + ScreenUtils.dp2px(this, 20);
        countdownText.setLayoutParams(params);
        adImage = findViewById(R.id.iv_ad);
    }

    @Override
    public void onInitData() {
        super.onInitData();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // On API 28 and above this logs the display cutout. When the cutout has bounding
            // rects, it stores its safe top inset in ScreenUtils.safeInsetTop for other screens to
            // use.
            countdownText.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
                @Override
                public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        DisplayCutout cutout = insets.getDisplayCutout();
                        if (cutout == null) {
                            Logger.log(TAG, "cutout==null, is not notch screen");
                        } else {
                            if (cutout.getBoundingRects() == null || cutout.getBoundingRects().size() == 0) {
                                Logger.log(TAG, "rects==null || rects.size()==0, is not notch screen");
                            } else {
                                Logger.log(TAG, "rect size-:" + cutout.getBoundingRects().size());
                                List<Rect> rects = cutout.getBoundingRects();
                                for (Rect rect : rects) {
                                    Logger.log(TAG, "cutout.getSafeInsetTop():" + cutout.getSafeInsetTop() + ", " +
                                            "cutout.getSafeInsetBottom():" + cutout.getSafeInsetBottom() + ", " +
                                            "cutout.getSafeInsetLeft():" + cutout.getSafeInsetLeft() + ", " +
                                            "cutout.getSafeInsetRight():" + cutout.getSafeInsetRight() + ", " +
                                            "cutout.rects:" + rect);
                                }

                                ScreenUtils.safeInsetTop = cutout.getSafeInsetTop();
                            }
                        }
                    }

                    // Returns the insets unchanged; the listener only reads them.
                    return insets;
                }
            });
        }

        // A stored version of 0 means consent has never been given, for example on first install
        // or after app data was cleared.
        int version = MmkvHelper.getAppMmkv().getInt("privacy_version", 0);
        if (version == 0) {
            // First run only: asks the launcher for a home-screen shortcut, wipes the app store,
            // then asks for consent with false passed to the dialog.
            createShortcut(this, R.mipmap.ic_launcher_1, R.string.app_name);
            MmkvHelper.getAppMmkv().clearAll();
            showReminderDialog(false);
        } else {
            // Consent was given before. A changed policy asks again with true passed; otherwise
            // the SDKs start right away.
            if (AppUtils.isPrivacyUpdated()) {
                showReminderDialog(true);
            } else {
                initSdks(true);
            }
        }
    }

    public final void showReminderDialog(final boolean fromLogin) {
        reminderDialog = new ReminderDialog(this, fromLogin,
                new ReminderDialog.ReminderListener() {
                    @Override
                    public void onConfirm() {
                        reminderDialog.dismissDialog();
                        Logger.log(TAG, "Umeng-init");
                        // Third-party and push SDKs start only after the user agrees. The accepted
                        // version is saved before initSdks, so the next launch skips the dialog.
                        PelteBexApplication.initThirdParty(PelteBexApplication.getApplicationInstance());
                        PelteBexApplication.initJPush(PelteBexApplication.getApplicationInstance());
                        //保存已同意的隐私政策版本
                        AppUtils.savePrivacyVersion(1);
                        initSdks(true);
                    }

                    @Override
                    public void onCancel() {
                        reminderDialog.dismissDialog();
                        // Declining does not close the app. It opens the quit dialog, which can
                        // reopen this dialog, and it reports the refusal to the push and
                        // statistics SDKs.
                        showQuitDialog(fromLogin);
                        //极光上报隐私授权结果
                        JCollectionAuth.setAuth(SplashActivity.this, false);
                        //友盟上报隐私授权结果
                        UMConfigure.submitPolicyGrantResult(PelteBexApplication.getApplicationInstance(), false);
                    }
                });

        // Back presses and outside taps cannot dismiss it, so only the two buttons can leave it.
        reminderDialog.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth((int) getResources().getDimension(R.dimen.dp_295))
                .setDimBackground(true)
                .showDialog();
    }

    public final void showQuitDialog(final boolean fromLogin) {
        quitDialog = new ReminderQuitDialog(this, new ReminderQuitDialog.QuitListener() {
            @Override
            public void onConfirm() {
                quitDialog.dismissDialog();
                // Going back reopens the consent dialog with the same flag, so the user can cycle
                // between the two dialogs until they either accept or quit.
                showReminderDialog(fromLogin);
            }

            @Override
            public void onCancel() {
                quitDialog.dismissDialog();
                // Quitting here only finishes the splash. No SDK has been started on this path.
                finish();
            }
        });

        quitDialog.setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.CENTER)
                .setHeight(WindowManager.LayoutParams.WRAP_CONTENT)
                .setWidth((int) getResources().getDimension(R.dimen.dp_295))
                .setDimBackground(true)
                .showDialog();
    }

    @Override
    public void onEnterHome() {
        nextAction = 1;
        // The countdown starts before the banner request, so the screen moves on even if the
        // request is slow.
        startCountdown();
        requestBanner(true);
    }

    @Override
    public void onEnterLogin() {
        nextAction = 2;
        // Login needs no banner or countdown, so the screen leaves at once.
        goToNextPage();
    }

    public final void requestBanner(boolean fromLogin) {// 获取活动启动页数据
        // Asks for the launch banner with module "0". The tag set below is how the request
        // callbacks recognise this response.
        HLRequestParamsEntity hlRequestParamsEntity = new HLRequestParamsEntity().add("module", "0").build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2002)
                .setUrl(AppConfig.marketBannerStartUrl)
                .setTag(REQUEST_EVENT_BANNER)
                .setResponseClass(BannerBean.class)
                .setParams(hlRequestParamsEntity);
        ScheduleRequestHelper.requestAppSchedule(getRequestClient(), builder);
    }

    @Override
    public boolean checkState() {
        return LoginSession.isLoggedIn();
    }

    @Override
    public void onRequestFinished(String requestId, int status, String resultMsg) {

    }

    @Override
    public void onRequestFailed(String requestId, int status, String resultMsg, BaseHaloBean baseBean) {
        switch (requestId) {
            // A failed banner request skips the rest of the wait and moves straight to the next
            // page.
            case REQUEST_EVENT_BANNER:
                autoJump = false;
                countdown = -1;
                goToNextPage();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestSuccess(String requestId, int status, String resultMsg, BaseHaloBean baseBean) {
        switch (requestId) {
            case REQUEST_EVENT_BANNER:
                // Any banner response first extends the wait to 5 seconds. This is overridden
                // below by the banner's own time, or by -1 when there is nothing to show.
                countdown = 5;
                // An iRet of "1" marks a successful response. Only the first banner in the list is
                // used.
                if ("1".equals(baseBean.iRet)) {
                    final BannerBean banner = (BannerBean) baseBean;
                    if (null != banner.data && banner.data.size() > 0) {
                        // The response may arrive after the activity is gone, and then no views
                        // are touched.
                        if (isDestroyed()) {
                            return;
                        }

                        adImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A banner with no type, or with type "blank", ignores taps. Any
                                // other type leaves the splash and, only on the home path, opens
                                // the banner after the next page has been started.
                                if (TextUtils.isEmpty(banner.data.get(0).type) || "blank".equals(banner.data.get(0).type)) {

                                } else {
                                    autoJump = false;
                                    countdown = -1;
                                    goToNextPage();
                                    if (nextAction == 1) {
                                        BannerManager.openBanner(banner.data.get(0), SplashActivity.this);
                                    }
                                }
                            }
                        });
                        // A non-zero time from the server replaces the wait, for example 3
                        // seconds. A time of 0 keeps the 5 set above.
                        if (banner.data.get(0).time != 0) {
                            countdown = banner.data.get(0).time;
                        }
                        adImage.setVisibility(View.VISIBLE);

                        ImageLoader.withContext(this)
                                .url(banner.data.get(0).src)
                                .transform(GlideOptions.DEFAULT_OPTIONS)
                                .placeholder(R.color.transparent)
                                .crossFade()
                                .centerCrop()
                                .error(R.color.transparent).listener(new RequestListener() {
                            @Override
                            public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
                                // Once the image is shown, any positive count is reset to 5. For
                                // example, a banner time of 3 with 2 seconds left becomes 5. A
                                // count already at 0 or -1 is left alone, so a skip is not undone.
                                if (countdown > 0) {
                                    countdown = 5;
                                }
                                countdownText.setVisibility(View.VISIBLE);
                                // From now on the ticks write "N 跳过" into the now visible skip
                                // label.
                                adLoaded = true;
                                return false;
                            }

                            @Override
                            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
                                // An image that fails to load leaves at once, the same way an
                                // empty banner list does.
                                autoJump = false;
                                countdown = -1;
                                goToNextPage();

                                return false;
                            }
                        }).into(adImage);
                    } else {
                        autoJump = false;
                        countdown = -1;
                        goToNextPage();
                    }
                } else {
                    // Shows the server's message, then leaves at once.
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                    autoJump = false;
                    countdown = -1;
                    goToNextPage();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean checkDuplicateLaunch() {

        // A launcher start of a task that already has other activities below this one finishes at
        // once and returns true. The existing task is then resumed instead of a second splash
        // showing on top of it.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent != null) {
                String action = intent.getAction();
                if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                    finish();
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown, the presenter and any open dialog so they do not outlive the
        // activity.
        autoJump = false;
        // Ends the counting thread's loop and stops its jump. Cleanup runs after super.onDestroy.
        countdown = -1;
        if (null != presenter) {
            presenter.destroy();
        }

        if (null != reminderDialog) {
            reminderDialog.dismissDialog();
        }

        if (null != quitDialog) {
            quitDialog.dismissDialog();
        }
    }

    /**
     * 倒计时处理
     */
    public static class CountdownHandler extends Handler {

        /**
         * Held weakly so queued messages do not keep a destroyed activity in memory.
         */
        public WeakReference<SplashActivity> activityRef;

        public CountdownHandler(SplashActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity activity = activityRef.get();
            switch (msg.what) {
                case 1:
                    // Ticks change the label only after the banner image has loaded and while the
                    // count is not negative.
                    if (activity.adLoaded) {
                        if (activity.countdown >= 0) {
                            activity.countdownText.setText(activity.countdown + " 跳过");
                        }
                    }
                    break;
                case 2:
                    // The thread's final message moves on. goToNextPage returns early if a tap or
                    // callback has already left.
                    activity.goToNextPage();
                    break;
            }
        }
    }


    public static void createShortcut(Activity c, int iconResId, int appnameResId) {
        // Uses the launcher's install-shortcut broadcast action. With "duplicate" set to false,
        // the shortcut's intent reopens the given activity's class.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");

        //快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, c.getString(appnameResId));
        shortcut.putExtra("duplicate", false);
        Parcelable icon = Intent.ShortcutIconResource.fromContext(c.getApplicationContext(), iconResId);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // Targets c's own class, so a shortcut made from the splash screen opens the splash screen
        // again.
        Intent intent = new Intent(c.getApplicationContext(), c.getClass());
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
        c.sendBroadcast(shortcut);
    }
}
