package app.listener;

import app.refresh.RefreshContainer;

/** Told when the list is pulled down to refresh. */
public interface RefreshListener {
    void onRefresh(RefreshContainer refreshLayout);
}
