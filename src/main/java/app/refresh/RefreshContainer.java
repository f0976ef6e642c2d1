package app.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.listener.LoadMoreListener;
import app.listener.RefreshListener;

/**
 * The lists' pull-to-refresh layout (id refreshLayout, around the list). Pulling down refreshes
 * with the spinner; pulling up at the end of the list, or with auto-load just reaching it, loads
 * more, until finishLoadMore, and not once setNoMoreData(true).
 */
public class RefreshContainer extends SwipeRefreshLayout {
    public RefreshListener refreshListener;
    public LoadMoreListener loadMoreListener;
    public RecyclerView list;
    public boolean loadMoreEnabled = true;
    // the footer is the pull-up (load-more) side of the layout
    public boolean footerEnabled = true;
    public boolean autoLoadEnabled;
    public boolean noMoreData;
    /**
     * Set when a load starts and cleared only by finishLoadMore or resetState. While it is true,
     * no other load starts.
     */
    public boolean loadingMore;
    /**
     * The y of the last ACTION_DOWN, which each move is compared with to see a pull-up.
     */
    public float downY;
    public final int touchSlop;

    public RefreshContainer(Context context) {
        this(context, null);
    }

    public RefreshContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The distance a finger must move before it counts as a drag. Smaller upward moves never
        // start a load.
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The listener is read at each refresh, so it may be set after construction.
        setOnRefreshListener(() -> {
            if (refreshListener != null) refreshListener.onRefresh(this);
        });
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        // Only a RecyclerView child becomes list and gets the auto-load scroll listener.
        if (child instanceof RecyclerView) {
            list = (RecyclerView) child;
            list.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    // dy > 0 is scrolling toward the end. This fires on every step at the end, and
                    // the loadingMore check in autoLoadMore keeps it to one load.
                    if (autoLoadEnabled && dy > 0 && !recyclerView.canScrollVertically(1)) autoLoadMore();
                }
            });
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Checked before super, so the pull-up is seen even when the list takes the touch.
        // Example: down at y 500, move to 480 with a slop of 16 gives 20 > 16, so a load starts.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE && downY - ev.getY() > touchSlop
                && list != null && !list.canScrollVertically(1)) {
            autoLoadMore();
        }
        // Always passed on, so pulling down and scrolling the list work unchanged.
        return super.dispatchTouchEvent(ev);
    }

    /** Starts a load-more, as pulling up at the end would; false when none may start now. */
    public boolean autoLoadMore() {
        // No load starts during a pull-down refresh, after setNoMoreData(true), or before a
        // listener is set.
        if (!loadMoreEnabled || !footerEnabled || noMoreData || loadingMore || isRefreshing() || loadMoreListener == null) {
            return false;
        }
        // Set before the listener runs. A listener that calls finishLoadMore at once leaves it
        // false, and a nested call meanwhile returns false.
        loadingMore = true;
        loadMoreListener.onLoadMore(this);
        return true;
    }

    public void setRefreshEnabled(boolean enabled) {
        setEnabled(enabled);
    }

    public void setLoadMoreEnabled(boolean enabled) {
        loadMoreEnabled = enabled;
    }

    public void setFooterEnabled(boolean enabled) {
        footerEnabled = enabled;
    }

    /** Loads more as soon as scrolling reaches the end, without the pull-up. */
    public void setAutoLoadEnabled(boolean enabled) {
        autoLoadEnabled = enabled;
    }

    /** Whether the list shows its over-scroll glow when dragged past an end. */
    public void setOverScrollDragEnabled(boolean enabled) {
        // Affects only a list already added. Called earlier, it changes nothing.
        if (list != null) list.setOverScrollMode(enabled ? OVER_SCROLL_ALWAYS : OVER_SCROLL_NEVER);
    }

    public void setRefreshListener(RefreshListener listener) {
        refreshListener = listener;
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public ViewGroup getLayout() {
        return this;
    }

    /** The spinner's background and arrow colours; 0 leaves the background as it is. */
    public void setPrimaryColors(int primaryColor, int accentColor) {
        if (primaryColor != 0) setProgressBackgroundColorSchemeColor(primaryColor);
        setColorSchemeColors(accentColor);
    }

    /** The header is the spinner view this layout pulls down. */
    public View getRefreshHeader() {
        // Child 0 is the spinner view that SwipeRefreshLayout adds itself, ahead of any content.
        return getChildAt(0);
    }

    /** No footer view: a load-more shows none. */
    public View getRefreshFooter() {
        return null;
    }

    public void finishRefresh() {
        setRefreshing(false);
    }

    public void finishLoadMore() {
        loadingMore = false;
    }

    public void finishLoadMore(int delayed) {
        // delayed is in milliseconds. Until then loadingMore stays true, so no new load can start.
        postDelayed(this::finishLoadMore, delayed);
    }

    /**
     * success is not read. noMoreData is set at once, and only loadingMore waits for the delay.
     */
    public void finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        setNoMoreData(noMoreData);
        finishLoadMore(delayed);
    }

    public void resetNoMoreData() {
        setNoMoreData(false);
    }

    public void setEnableRefresh(boolean enabled) {
        setRefreshEnabled(enabled);
    }

    public void setEnableLoadMore(boolean enabled) {
        setLoadMoreEnabled(enabled);
    }

    public void setEnableAutoLoadMore(boolean enabled) {
        setAutoLoadEnabled(enabled);
    }

    public void setEnableNestedScroll(boolean enabled) {
        setNestedScrollingEnabled(enabled);
    }

    public void autoRefresh() {
        // Even 0 posts, so the refresh runs after the current message, not inside this call.
        autoRefresh(0);
    }

    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
    }

    /**
     * Allows loading again at once. A finishLoadMore still pending later only clears loadingMore
     * again.
     */
    public void resetState() {
        noMoreData = false;
        loadingMore = false;
    }

    public void autoRefresh(int delayed) {
        autoRefreshAnimated(delayed, true, false);
    }

    /**
     * Refreshes after the delay: animated shows the spinner meanwhile, animationOnly shows it
     * without telling the refresh listener.
     */
    public void autoRefreshAnimated(int delayed, boolean animated, boolean animationOnly) {
        // setRefreshing(true) does not notify SwipeRefreshLayout's own refresh listener, so the
        // listener is called here once, directly.
        postDelayed(() -> {
            if (animated) setRefreshing(true);
            if (!animationOnly && refreshListener != null) refreshListener.onRefresh(this);
        }, delayed);
    }
}
