/*
 * Turns one onCreate into a fixed chain of hooks that are empty here, then caches the shared views
 * so the helper methods can act on them. The view lookups run after the content hooks, so a
 * subclass must set its layout in initContent, initContentView or initLayout, or earlier. A view
 * the layout lacks stays null, and every helper that touches it then does nothing. Request results
 * flow through two layers: onResponse reaches onRequestSuccess, which hides the loading dialog
 * before onHttpResult, while onFailure and onCancelled both end in showRequestError. Many methods
 * are aliases that only forward to another method.
 */
package com.peltebex.schedule.baserooter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.layoutview.StateLayout;

import app.toast.ToastUtils;
import library.base.topparent.BaseHttpAppActivity;

/**
 * Base of the app's screens that talk to the back-end. It builds a screen in one order: content
 * (initContent / initContentView / initLayout), the bars, views, data, listeners; it finds the
 * shared views by id (the state layout mStateLayout, the top bar topBar with its title
 * topBarCenterTitle, back button topBack, right text tv_right and right image iv_right), keeps
 * the loading dialog and hands the request callbacks on as onRequestSuccess / onRequestFailed.
 */
public abstract class HaloBaseHttpAppActivity extends BaseHttpAppActivity implements View.OnClickListener {
    /**
     * The layout's root view, found in onCreate, and handed to onLayoutCreated.
     */
    public View rootView;
    public ImmersionBar immersionBar;
    /**
     * The same object as immersionBar, assigned alongside it in initImmersionBar; null when
     * immersion is off.
     */
    public ImmersionBar statusBar;
    public StateLayout stateLayout;
    /**
     * statusLayout and loadingLayout both refer to the same StateLayout as stateLayout, so any of
     * the three reaches the view with id mStateLayout.
     */
    public StateLayout statusLayout;
    public StateLayout loadingLayout;
    public View topBar;
    public TextView titleView;
    /**
     * The same TextView as titleView.
     */
    public TextView topBarTitle;
    public TextView rightTextView;
    public ImageView rightImage;
    public View loadingView;
    public LinearLayoutManager layoutManager;

    /** The screen builds itself in onCreate below, not in BaseAppActivity's order. */
    @Override
    public boolean shouldSkipCreate() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning true ends onCreate right after super.onCreate, so no hook runs, no view is
        // looked up and every view field stays null.
        if (checkDuplicateLaunch()) {
            return;
        }
        registerCloseReceiver();
        initArgs(savedInstanceState);
        initIntent();
        // These hooks run before the findViewById calls below, so whatever layout they set is the
        // one searched.
        initContent(savedInstanceState);
        initContentView(savedInstanceState);
        initLayout(savedInstanceState);
        initData(savedInstanceState);
        ViewGroup content = findViewById(android.R.id.content);
        // The first child of the content frame is the layout's root; with no content set, the
        // frame itself is used.
        rootView = content.getChildCount() > 0 ? content.getChildAt(0) : content;
        stateLayout = findViewById(R.id.mStateLayout);
        statusLayout = stateLayout;
        loadingLayout = stateLayout;
        topBar = findViewById(R.id.topBar);
        titleView = findViewById(R.id.topBarCenterTitle);
        topBarTitle = titleView;
        rightTextView = findViewById(R.id.tv_right);
        rightImage = findViewById(R.id.iv_right);
        View back = findViewById(R.id.topBack);
        // The back button is wired only when the layout has topBack, and a tap runs onBackPressed.
        if (back != null) {
            back.setOnClickListener(v -> onBackPressed());
        }
        // The bar and view hooks run after the lookups, so they can already use topBar, titleView
        // and stateLayout.
        initImmersionBar();
        initStatusBar();
        initStatusBarColor();
        initTopBar();
        initView();
        initViews();
        fitTopBar();
        onLayoutCreated(rootView);
        // The no-argument initData and onInitData come after onLayoutCreated and see the finished
        // views; the Bundle form of initData ran earlier, before any lookup.
        initData();
        onInitData();
        initListener();
        bindListeners();
        initExtra();
        initPresenter();
        // The event bus is registered once here, after the presenter hook and before the loading
        // hooks.
        registerEventBus();
        initNetData();
        onLoadData();
        loadData();
        resetPage();
    }

    /**
     * Default false, so the whole chain in onCreate runs.
     */
    public boolean checkDuplicateLaunch() {
        return false;
    }

    public boolean checkState() {
        return true;
    }

    @Override
    public void initArgs(Bundle bundle) {
    }

    @Override
    public void initIntent() {
    }

    public void initContent(Bundle savedInstanceState) {
    }

    public void initContentView(Bundle savedInstanceState) {
    }

    public void initLayout(Bundle savedInstanceState) {
    }

    public boolean isImmersionEnabled() {
        // Returning false leaves immersionBar and statusBar null, which also makes
        // setTranslucentStatus do nothing.
        return true;
    }

    /** A light status bar with dark text over the screen's own background. */
    public void initImmersionBar() {
        if (isImmersionEnabled()) {
            immersionBar = ImmersionBar.with(this);
            statusBar = immersionBar;
            immersionBar.statusBarDarkFont(true).init();
        }
    }

    public void initStatusBar() {
    }

    public void initStatusBarColor() {
    }

    public void initTopBar() {
    }

    @Override
    public void initView() {
    }

    public void initViews() {
    }

    public void fitTopBar() {
    }

    public void onLayoutCreated(View rootView) {
    }

    @Override
    public void initData() {
    }

    public void initData(Bundle savedInstanceState) {
    }

    public void onInitData() {
    }

    @Override
    public void initListener() {
    }

    public void bindListeners() {
    }

    @Override
    public void initPresenter() {
    }

    public void initNetData() {
    }

    public void onLoadData() {
    }

    public void loadData() {
    }

    public void resetPage() {
    }

    public boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Forwards to the base class's setEventBusEnabled.
     */
    public void setRegisterEventBus(boolean register) {
        setEventBusEnabled(register);
    }

    /**
     * Each of these context and owner getters returns this activity itself.
     */
    public Context getContext() {
        return this;
    }

    public Context getActivityContext() {
        return this;
    }

    public Context getRequestContext() {
        return this;
    }

    public Context getRequestClient() {
        return this;
    }

    public Activity getRequestOwner() {
        return this;
    }

    public Activity getHostActivity() {
        return this;
    }

    public String getPageInfo() {
        // The subclass's simple class name, since getClass gives the runtime type.
        return getClass().getSimpleName();
    }

    public void setTopBarTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTopTitle(String title) {
        setTopBarTitle(title);
    }

    public void setTitleText(String title) {
        setTopBarTitle(title);
    }

    public void setTitleBarVisible(boolean visible) {
        if (topBar != null) {
            topBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * A null or empty text hides the right text view; any other text shows it.
     */
    public void setRightText(String text) {
        if (rightTextView != null) {
            rightTextView.setText(text);
            rightTextView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * One listener serves both the right text and the right image; passing null removes it from
     * both.
     */
    public void setRightClickListener(View.OnClickListener listener) {
        if (rightTextView != null) {
            rightTextView.setOnClickListener(listener);
        }
        if (rightImage != null) {
            rightImage.setOnClickListener(listener);
        }
    }

    /** Lays the content under a transparent status bar, or back below it. */
    public void setTranslucentStatus(boolean translucent) {
        // true calls fitsSystemWindows(false) so content goes under the bar, false restores
        // fitting; it works only if initImmersionBar ran with immersion on.
        if (immersionBar != null) {
            immersionBar.transparentStatusBar().fitsSystemWindows(!translucent).init();
        }
    }

    /**
     * The loading show and hide methods in this block all forward to the base class's showLoading
     * and dismissLoading.
     */
    public void showLoadingDialog() {
        showLoading();
    }

    public void showLoadingDialog(String msg) {
        showLoading(msg);
    }

    public void hideLoadingDialog() {
        dismissLoading();
    }

    public void hideLoading() {
        dismissLoading();
    }

    public void hideAuthLoading() {
        dismissLoading();
    }

    public void stopLoading() {
        dismissLoading();
    }

    /**
     * These state helpers act on stateLayout and do nothing when the layout has no mStateLayout.
     */
    public void showContentView() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    public void showContent() {
        showContentView();
    }

    public void showLoadingView() {
        if (stateLayout != null) {
            stateLayout.showLoadingView();
        }
    }

    public void showErrorView() {
        if (stateLayout != null) {
            stateLayout.showErrorView();
        }
    }

    public void showErrorLayout() {
        showErrorView();
    }

    public void showNoNetworkLayout() {
        if (stateLayout != null) {
            stateLayout.showNoNetworkView();
        }
    }

    /** Stops the loading dialog and shows the message a failed request came back with. */
    public void showRequestError(int code, String msg) {
        // The loading dialog is hidden first so it cannot stay up behind the toast. A null or
        // empty msg shows the no_network_please_check string instead, and code is not used here.
        hideLoadingDialog();
        ToastUtils.show(this, TextUtils.isEmpty(msg) ? getString(R.string.no_network_please_check) : msg);
    }

    /**
     * Alias of showRequestError.
     */
    public void handleRequestFailure(int code, String msg) {
        showRequestError(code, msg);
    }

    @Override
    public void onResponse(String tag, int statusCode, String msg, BaseHaloBean bean) {
        // A successful response goes to onRequestSuccess, and from there to onHttpResult.
        onRequestSuccess(tag, statusCode, msg, bean);
    }

    @Override
    public void onFailure(String tag, int statusCode, String msg, BaseHaloBean bean) {
        // A failed response stops at onRequestFailed and never reaches onHttpResult.
        onRequestFailed(tag, statusCode, msg, bean);
    }

    @Override
    public void onCancelled(String tag, int type, String msg) {
        // The type is passed along in the code position of showRequestError.
        onRequestFinished(tag, type, msg);
    }

    public void onRequestSuccess(String tag, int statusCode, String msg, BaseHaloBean bean) {
        // An override that skips super here leaves the loading dialog showing.
        hideLoadingDialog();
        onHttpResult(tag, statusCode, msg, bean);
    }

    /**
     * Hook for a subclass to read a successful result; the loading dialog is already hidden by the
     * time it runs.
     */
    public void onHttpResult(String tag, int statusCode, String msg, BaseHaloBean bean) {
    }

    public void onRequestFailed(String tag, int statusCode, String msg, BaseHaloBean bean) {
        // By default a failure hides loading and shows msg, or the fallback text when msg is
        // empty.
        showRequestError(statusCode, msg);
    }

    /** A request that ended without an answer: not logged in or the session expired. */
    public void onRequestFinished(String tag, int type, String msg) {
        showRequestError(type, msg);
    }
}
