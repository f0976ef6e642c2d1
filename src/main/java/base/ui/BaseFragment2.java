/*
 * Base fragment that handles loading state around network requests: a state layout for empty,
 * error, failed and not-logged-in views, two kinds of modal loading dialog, and error toasts
 * chosen by error code. loadData is called once the activity is created and again from the state
 * layout's retry. onResume calls it through reload when a refresh was marked or the login state
 * changed since the last resume. A request error with code -1003 clears user data, opens quick
 * login and shows the not-logged-in view. Requests tied to this fragment are cancelled when its
 * view is destroyed.
 */
package base.ui;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;

import app.base.BaseAppFragment;
import app.core.LoginGate;
import app.core.LoginSession;
import app.core.SessionCleaner;
import app.http.RequestManager;
import app.http2.HttpRequest;
import app.log.Logger;
import app.toast.ToastUtils;
import viewutil.ViewFinder;
import library.manager.LoginState;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.R;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.baserooter.layoutview.StateLayout;
import com.peltebex.schedule.baserooter.login.LoginActivity;

public abstract class BaseFragment2 extends BaseAppFragment {
    public LoadingDialog loadingDialog;
    public LoadingDialog transparentDialog;
    // 状态布局
    public StateLayout stateLayout;
    // 当前状态缓存，-1为初始化状态
    public int lastMode = -1;
    /**
     * Nothing here starts it; onDestroy cancels whatever timer a subclass stored.
     */
    public CountDownTimer countDownTimer;

    /**
     * Set true by showEmptyState once the empty view is shown; nothing here sets it back to false.
     */
    public boolean emptyShown = false;

    // 是否需要在 onResume 时重新加载
    public boolean needsRefresh = false;

    private void cancelCountDownTimer() {
        if (countDownTimer != null) countDownTimer.cancel();
    }

    /**
     * 加载数据，子类按需重写
     */
    public void loadData() {
    }

    @Override
    public void initViews() {
        // Null when the layout has no mStateLayout view; every state helper checks for that.
        stateLayout = (StateLayout) ViewFinder.findView(getView(), R.id.mStateLayout);
        initStateLayout();
    }

    public void initStateLayout() {
        if (stateLayout != null) {
            stateLayout.setUseAnimation(false);
            stateLayout.setRefreshListener(new StateLayout.RefreshListener() {
                @Override
                public void onRefresh() {
                    // Retry on the state layout reruns loadData, the same entry point as the first
                    // load.
                    loadData();
                }

                @Override
                public void onLoginClick() {
                    LoginGate.getInstance().openQuickLogin(getActivity());
                }
            });
        }
    }

    @Override
    public void openActivity(Class<?> cls) {
        super.openActivity(cls);
        getActivity().overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    public boolean isEmptyShown() {
        return emptyShown;
    }

    public void disableImmersion() {
        if (immersionBar != null && ImmersionBar.hasNavigationBar(this)) {
            immersionBar.navigationBarEnable(false).init();
        }
    }

    public void applyImmersion() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).keyboardEnable(false).init();
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelCountDownTimer();
        onDestroyed();
    }

    public void onDestroyed() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Requests are cancelled in both request stacks, keyed by this fragment, once its views
        // are gone.
        RequestManager.cancelRequests(getActivity(), this);
        HttpRequest.getInstance(getActivity()).cancelRequests(this);
    }

    public void startActivityIfLoggedIn(Class<?> cls) {
        if (LoginSession.isLoggedIn()) {
            openActivity(cls);
        } else {
            LoginActivity.startForResult(getActivity());
        }
    }

    public void markNeedsRefresh() {
        this.needsRefresh = true;
    }

    public void reload() {
        loadData();
    }

    public void onLoginStateChanged() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // 登录状态变化后标记重新加载
        if (lastMode == -1) {
            lastMode = LoginState.getLoginState();
        } else if (lastMode != LoginState.getLoginState()) {
            lastMode = LoginState.getLoginState();
            needsRefresh = true;
            onLoginStateChanged();
        }
        // The flag is cleared before reload, so one change or one markNeedsRefresh gives exactly
        // one reload.
        if (needsRefresh) {
            needsRefresh = false;
            reload();
        }
    }

    public void handleLoginFailure(String url, int errorCode, String message) {
        // handleError runs first, so progress and dialogs are closed before user data is cleared
        // and quick login opens.
        handleError(errorCode, message);
        SessionCleaner.clearAllUserData(getActivity());
        LoginGate.getInstance().openQuickLogin(getActivity());
        if (stateLayout != null) {
            showNotLoginState();
        }
    }

    public void showErrorState(int textRes, String retryBtnText) {
        if (stateLayout != null) {
            stateLayout.showErrorView(retryBtnText,textRes);
        }
    }

    public void showEmptyState() {
        if (stateLayout != null) {
            stateLayout.showEmptyView();
            emptyShown = true;
        }
    }

    @Override
    public void onRequestStarted() {

    }

    @Override
    public void onRequestSuccess(String url, int errorCode, String message, BaseHaloBean result) {
        // Only a result with data_from 5006 is looked at, and it shows the no-network toast unless
        // its cache_tag is 3004; a null result shows nothing.
        if (result != null && 5006 == result.data_from) {
            if (3004 != result.cache_tag) {
                ToastUtils.show(getActivity(), "暂无网络，检查网络!");
            }
        }
    }

    @Override
    public void onRequestFailed(String url, int errorCode, String message, BaseHaloBean result) {
        handleError(errorCode, message);
        hideStateLayout();
    }

    @Override
    public void onRequestError(String url, int errorCode, String message) {
        // Only -1003 is handled here; any other code is just logged, with no toast.
        if (errorCode == -1003) {
            handleLoginFailure(url, errorCode, message);
        } else {
            Logger.log("http", "loginErrorCode:" + errorCode + "|" + message);
        }
    }

    public void handleError(int errorCode, String errorMessage) {
        // Progress and both dialogs are closed before the toast, whatever the code.
        hideProgress();
        dismissLoadingDialog();
        dismissTransparentDialog();

        // Two codes map to fixed string resources; any other code shows the message as given.
        if (errorCode == -1001) {
            ToastUtils.show(getActivity(), PelteBexApplication.getApplicationInstance().getString(R.string.no_network_please_check));
        } else if (errorCode == -1002) {
            ToastUtils.show(getActivity(), PelteBexApplication.getApplicationInstance().getString(R.string.load_too_long_toast_check));
        } else {
            ToastUtils.show(getActivity(), errorMessage + "");
        }
    }


    /* ===================== Loading / Transparent / State ===================== */

    public void showLoadingDialog() {
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;

        // Each call dismisses any earlier dialog, then creates a new one and stores it in the field,
        // so dismissLoadingDialog closes the one on screen.
        if (loadingDialog != null) loadingDialog.dismissDialog();
        loadingDialog = new LoadingDialog(getActivity(), R.layout.layout_loading_dialog);
        loadingDialog.showFullScreenSimple(true, R.style.CustomDialog, false, false, false);
    }

    public void showCancelableLoadingDialog(boolean cancelable) {
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;

        if (loadingDialog != null) loadingDialog.dismissDialog();
        loadingDialog = new LoadingDialog(getActivity(), R.layout.layout_loading_dialog);
        // Differs from showLoadingDialog only in passing cancelable as the fourth argument.
        loadingDialog.showFullScreenSimple(true, R.style.CustomDialog, false, cancelable, false);
    }

    public void dismissLoadingDialog() {
        // Unlike dismissTransparentDialog, this skips the isAdded check and keeps the field set
        // after dismissing.
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (loadingDialog != null) loadingDialog.dismissDialog();
    }

    public void showTransparentDialog() {
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;

        if (transparentDialog != null) transparentDialog.dismissDialog();
        transparentDialog = new LoadingDialog(getActivity(), com.peltebex.schedule.R.layout.layout_transparent_dialog);
        transparentDialog.showFixedHeight(true, true, false, 0, false, false, 17, false);
    }

    public void dismissTransparentDialog() {
        if (!isAdded()) return;
        if (getActivity() == null || getActivity().isFinishing()) return;
        if (transparentDialog != null) {
            transparentDialog.dismissDialog();
            // Clearing the field makes a later dismiss call do nothing.
            transparentDialog = null;
        }
    }

    public void showContent() {
        if (stateLayout != null) {
            stateLayout.showContentView();
        }
    }

    public void showNotLoginState() {
        if (stateLayout != null) {
            stateLayout.showNotLoginView(com.peltebex.schedule.R.string.not_login, com.peltebex.schedule.R.drawable.invitation_blank_icon,
                    com.peltebex.schedule.R.string.not_login_tip);
        }
    }

    public void hideStateLayout() {
        if (stateLayout != null) {
            // Shows the state layout's load-failed view; onRequestFailed calls it after the error
            // toast.
            stateLayout.showLoadFailedView();
        }
    }
}
