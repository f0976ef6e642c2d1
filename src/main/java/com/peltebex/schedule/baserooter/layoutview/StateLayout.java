/*
 * Keeps one child as the content and shows at most one state view beside it. The first inflated
 * child becomes contentView. Each show call builds a fresh state view through StateViewFactory
 * from the matching item field, and show() removes the previous state view and switches to the new
 * one through ViewSwitcher. The switch is animated when useAnimation is set. An item left unset
 * reaches the factory as null.
 */
package com.peltebex.schedule.baserooter.layoutview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import app.state.StateViewFactory;
import app.state.ViewSwitcher;
import app.viewholder.ContentMessageHolder;

import com.peltebex.schedule.baserooter.layoutview.bean.EmptyItem;
import com.peltebex.schedule.baserooter.layoutview.bean.ErrorItem;
import com.peltebex.schedule.baserooter.layoutview.bean.LoadingItem;
import com.peltebex.schedule.baserooter.layoutview.bean.LoadingTranItem;
import com.peltebex.schedule.baserooter.layoutview.bean.LoginItem;
import com.peltebex.schedule.baserooter.layoutview.bean.NoNetworkItem;
import com.peltebex.schedule.baserooter.layoutview.bean.TimeOutItem;

/**
 * Wraps a screen's content and swaps it for a state view (loading, empty, error, not logged in,
 * no network, time-out). The state views come from StateViewFactory with the items that the
 * layout's attributes or the setters give; taps on them reach the RefreshListener.
 */
public class StateLayout extends FrameLayout {

    /** What a tap on a state view asks for. */
    public interface RefreshListener {
        /**
         * onRefresh falls back to onRetry, so a listener that implements only onRetry handles both
         * calls.
         */
        default void onRefresh() {
            onRetry();
        }

        default void onRetry() {
        }

        default void onLoginClick() {
        }
    }

    public RefreshListener refreshListener;
    /**
     * Passed to ViewSwitcher on every switch.
     */
    public boolean useAnimation;
    public View contentView;
    /**
     * The view shown now: the content, a state view, or null before any content exists.
     */
    public View currentView;
    public EmptyItem emptyItem;
    public ErrorItem errorItem;
    public LoadingItem loadingItem;
    public LoadingTranItem loadingTranItem;
    public LoginItem loginItem;
    public NoNetworkItem noNetworkItem;
    public TimeOutItem timeOutItem;

    public StateLayout(Context context) {
        this(context, null);
    }

    public StateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The factory reads the layout's attributes into this layout; the one-argument constructor
        // passes null attrs.
        StateViewFactory.applyStyleAttributes(context, attrs, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only an inflated child counts as content; a layout built in code keeps contentView null,
        // and showContentView then does nothing.
        if (getChildCount() > 0) {
            contentView = getChildAt(0);
            currentView = contentView;
        }
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Returns the listener set by setRefreshListener, or null.
     */
    public RefreshListener getRefreshLListener() {
        return refreshListener;
    }

    public void setUseAnimation(boolean useAnimation) {
        this.useAnimation = useAnimation;
    }

    public void setEmptyItem(EmptyItem emptyItem) {
        this.emptyItem = emptyItem;
    }

    public void setErrorItem(ErrorItem errorItem) {
        this.errorItem = errorItem;
    }

    public void setLoadingItem(LoadingItem loadingItem) {
        this.loadingItem = loadingItem;
    }

    public void setLoadingTranItem(LoadingTranItem loadingTranItem) {
        this.loadingTranItem = loadingTranItem;
    }

    public void setLoginItem(LoginItem loginItem) {
        this.loginItem = loginItem;
    }

    public void setNoNetworkItem(NoNetworkItem noNetworkItem) {
        this.noNetworkItem = noNetworkItem;
    }

    public void setTimeOutItem(TimeOutItem timeOutItem) {
        this.timeOutItem = timeOutItem;
    }

    /** Shows view in place of the one shown now; a state view replaces the previous state view. */
    public void show(View view) {
        View old = currentView;
        // The old view is removed only when it is a state view other than the one about to show;
        // the content is never removed.
        if (old != null && old != contentView && old != view) {
            removeView(old);
        }
        // A new state view is attached filling the layout; the content and a view that already has
        // a parent are not added again.
        if (view != contentView && view.getParent() == null) {
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        // When the view shown is the same as the old one, no outgoing view is passed, so nothing
        // is switched away.
        ViewSwitcher.switchViews(useAnimation, null, old == view ? null : old, view);
        currentView = view;
    }

    public LayoutInflater inflater() {
        return LayoutInflater.from(getContext());
    }

    public void showContentView() {
        if (contentView != null) {
            show(contentView);
        }
    }

    public void showContent() {
        showContentView();
    }

    public void showEmptyView() {
        // A new view is inflated on every call, and show() drops the previous state view.
        show(StateViewFactory.createEmptyViewWithRetry(inflater(), emptyItem, this));
    }

    /** The empty view with the given title, image and description resources. */
    public void showEmpty(int titleRes, int imageRes, int descRes) {
        View view = StateViewFactory.createEmptyView(inflater(), new EmptyItem(imageRes, getContext().getString(titleRes)));
        // This relies on the factory storing a ContentMessageHolder as the view's tag; descRes is
        // a string resource id.
        ContentMessageHolder holder = (ContentMessageHolder) view.getTag();
        holder.contentText.setText(descRes);
        show(view);
    }

    public void showNoData(int titleRes, int imageRes, int descRes) {
        showEmpty(titleRes, imageRes, descRes);
    }

    public void showErrorView() {
        show(StateViewFactory.createErrorView(inflater(), errorItem, this));
    }

    /** The error view with the given text; the retry text goes on its button when it has one. */
    public void showErrorView(String retryBtnText, int textRes) {
        // The image comes from errorItem, or is -1 when no errorItem is set; the text is always
        // taken from textRes.
        show(StateViewFactory.createErrorView(inflater(), new ErrorItem(errorItem == null ? -1 : errorItem.getResId(),
                getContext().getString(textRes)), this));
    }

    public void showErrorState() {
        showErrorView();
    }

    public void showLoadFailedView() {
        showErrorView();
    }

    public void showLoadingView() {
        // Unlike the other state views, the loading view is built without a reference to this
        // layout.
        show(StateViewFactory.createLoadingView(inflater(), loadingItem));
    }

    public void showNoNetworkView() {
        show(StateViewFactory.createNoNetworkView(inflater(), noNetworkItem, this));
    }

    public void showNotLoginView(int titleRes, int imageRes, int descRes) {
        // Builds the login view from titleRes and imageRes and hands this layout to the factory.
        View view = StateViewFactory.createLoginView(inflater(), new LoginItem(imageRes, getContext().getString(titleRes)), this);
        show(view);
    }
}
