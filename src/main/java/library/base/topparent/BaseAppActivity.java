/*
 * Base for the app's activities. onCreate runs a fixed chain of subclass hooks, then registers the
 * activity for app-wide close broadcasts and, if enabled, for EventBus. onDestroy undoes both and
 * closes any loading dialog. A resumed flag follows onPause and onResume, and every showLoading
 * variant reuses a single loadingDialog field. Helpers play show and hide animations and start
 * activities with slide transitions. If SplashActivity.splashInitFlag is null when an activity is
 * created, the launch activity is started again.
 */
package library.base.topparent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.peltebex.app.R;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.splash.SplashActivity;

import dialog.AlertDialogBuilder;

import app.log.Logger;

import loading.LoadingDialogUtil;

import library.manager.ActivitiesManagerBroadcastReceiver;
import library.manager.ActivitiesManagerBroadcaster;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseAppActivity extends AppCompatActivity {

    /**
     * Read both when registering in onCreate and when unregistering in onDestroy, so a subclass
     * must turn it on before the init hooks finish and leave it unchanged afterwards.
     */
    public boolean eventBusEnabled = false;
    public AlertDialogBuilder loadingDialog;
    public static final String REQUEST_CODE_KEY = "request_code";

    public ActivitiesManagerBroadcastReceiver receiver;

    /**
     * Starts true, so isActivityResumed reports true before the first onResume.
     */
    public boolean resumed = true;

    public boolean isActivityResumed() {
        return resumed;
    }

    //初始化参数
    public abstract void initArgs(Bundle bundle);

    /**
     * 初始化一下参数
     */
    public void initExtra() {
    }

    /**
     * onCreate中是否需要跳过后续的初始化
     */
    public boolean shouldSkipCreate() {
        return false;
    }

    //初始化数据

    public abstract void initData();

    //初始化View
    public abstract void initView();

    /**
     * 初始化Intent数据
     */
    public abstract void initIntent();


    /**
     * 初始化监听
     */
    public abstract void initListener();


    /**
     * 初始化Presenter
     */
    public abstract void initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Done before super.onCreate, which is where the saved fragment state would be read back.
        removeFragmentState(savedInstanceState);

        super.onCreate(savedInstanceState);
        // Returning here skips the hooks, the receiver and EventBus; receiver stays null, so
        // onDestroy does not try to unregister it.
        if (shouldSkipCreate()) {
            return;
        }
        //注册 Firebase 分析
        FirebaseAnalytics.getInstance(this);
        //初始化参数
        initArgs(savedInstanceState);
        registerCloseReceiver();


        //初始化Intent数据
        initIntent();
        //初始化数据
        initData();
        //初始化监听
        initListener();
        //初始化View
        initView();
        //初始化一下参数
        initExtra();
        //初始化Presenter
        initPresenter();
        // Registration comes after every init hook, so those hooks can still enable EventBus.
        registerEventBus();
        // The check runs after full setup, so this activity still finishes creating itself even
        // when the launch activity is started again.
        if (SplashActivity.splashInitFlag==null) {
            restartApp();
        }
    }

    /** Listens for ActivitiesManagerBroadcaster's close requests until onDestroy. */
    public void registerCloseReceiver() {
        receiver = new ActivitiesManagerBroadcastReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction(ActivitiesManagerBroadcaster.class.getName());
        // From Android 13 on, the receiver is registered as not exported, so broadcasts from other
        // apps do not reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {//android 13
            registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(receiver, filter);
        }
    }

    public void restartApp(){
        PackageManager pm = PelteBexApplication.getApplicationInstance().getPackageManager();
        Intent it = pm.getLaunchIntentForPackage(PelteBexApplication.getApplicationInstance().getPackageName());
        // CLEAR_TOP finishes the activities above the launch activity if it is already in the
        // task.
        it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(it);
    }


    public void setEventBusEnabled(boolean eventBusEnabled) {
        this.eventBusEnabled = eventBusEnabled;
    }

    public final void registerEventBus() {
        if (eventBusEnabled) {
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
        }
    }


    /**
     * 资源释放
     */
    public void release() {
        dismissLoading();
    }


    public void updateLoadingMessage(String msg) {
        // Skipped once the activity is finishing; the message changes only while a dialog is
        // showing.
        if (this.isFinishing()) return;
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.setMessage(null, msg);
        }
    }

    @Override
    public void onDestroy() {
        // Base teardown runs first, then the receiver, EventBus and the loading dialog are
        // released, in that order.
        super.onDestroy();
        if (receiver != null) {
            this.unregisterReceiver(receiver);
            receiver = null;
        }
        unregisterEventBus();
        release();
    }

    public final void unregisterEventBus() {
        if (eventBusEnabled) {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    /**
     * 显示有背景的动画效果
     *
     * @param linearBG 背景
     * @param lin      内容
     */
    public void showWithAnimation(View linearBG, View lin) {
        Animation bgAlpha = AnimationUtils.loadAnimation(this, R.anim.back_alpha_in);
        // ARGB black with alpha 0xB0, which is 176 of 255 or about 69% opaque, dimming whatever
        // lies behind the content.
        linearBG.setBackgroundColor(0xb0000000);
        linearBG.startAnimation(bgAlpha);
        linearBG.setVisibility(View.VISIBLE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_pop_in);
        lin.startAnimation(animation);
        lin.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏有背景的动画效果
     *
     * @param linearBG 背景
     * @param lin      内容
     */
    public void hideWithAnimation(View linearBG, View lin) {
        Animation bgAlpha = AnimationUtils.loadAnimation(this, R.anim.back_alpha_out);
        linearBG.setBackgroundColor(0xb0000000);
        linearBG.startAnimation(bgAlpha);
        linearBG.setVisibility(View.GONE);

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.activity_pop_out);
        lin.startAnimation(animation);
        lin.setVisibility(View.GONE);
    }

    /**
     * 关闭加载弹窗
     */
    public final void dismissLoading() {
        try {
            // Only a dialog that is showing is closed and dropped; one that is not showing stays
            // in the field. Failures while dismissing are logged instead of thrown.
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
                loadingDialog.cancel();
                loadingDialog = null;
            }
        } catch (Exception e) {
            Logger.error("dialog", "dialog dismiss error", e);
        }
    }

    /**
     * 返回当前Activity实例
     */
    public Activity getActivity() {
        // Both getters return this activity, for code that needs an Activity or FragmentActivity
        // type.
        return this;
    }

    /**
     * 返回当前FragmentActivity实例
     */
    public FragmentActivity getFragmentActivity() {
        return this;
    }


    /**
     * 显示加载
     */
    public void showLoading() {
        if (this.isFinishing()) return;
        dismissLoading();
        // Uses the common_please_wait text as the message.
        loadingDialog = LoadingDialogUtil.createLoading(this, getResources().getString(R.string.common_please_wait));
        // Creates a fresh dialog each time; an earlier one still showing is closed first.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoading(String msg) {
        if (this.isFinishing()) return;
        dismissLoading();
        loadingDialog = LoadingDialogUtil.createLoading(this, msg);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void showLoading(String msg, boolean cancelable) {
        if (this.isFinishing()) return;
        dismissLoading();
        // Like showLoading(msg), with cancelable passed on to LoadingDialogUtil.createLoading.
        loadingDialog = LoadingDialogUtil.createLoading(this, msg, cancelable);
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    /**
     * 移除保存的fragment状态
     */
    public void removeFragmentState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
    }

    /**
     * 带动画
     */
    public void startActivityAnimated(Class<?> tClass) {
        Intent intent = new Intent(this, tClass);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    /**
     * 带动画
     */
    public void startActivityForResultAnimated(Class<?> tClass, int requestCode) {
        Intent intent = new Intent(this, tClass);
        // The request code is also put in the intent under REQUEST_CODE_KEY so the started
        // activity can read it; both helpers use the same slide-in-from-right, slide-out-to-left
        // transition.
        intent.putExtra(REQUEST_CODE_KEY, requestCode);
        startActivityForResult(intent, requestCode);
        overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

}
