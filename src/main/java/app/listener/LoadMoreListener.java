package app.listener;

import app.refresh.RefreshContainer;

/** Told when the list is pulled up to load more. */
public interface LoadMoreListener {
    void onLoadMore(RefreshContainer refreshLayout);
}
