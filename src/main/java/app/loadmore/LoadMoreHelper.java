package app.loadmore;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import app.refresh.RefreshContainer;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Loads the next page of a list by itself: once the list shows the adapter's last row, it starts
 * a load-more on the refresh layout that holds the list, as a pull-up would.
 */
public class LoadMoreHelper {
    public final Activity activity;
    public final MultiTypeAdapter adapter;

    public LoadMoreHelper(Activity activity, MultiTypeAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    /**
     * True only when the adapter has rows and the list cannot scroll further down. An empty list
     * never counts as at the end, so it never asks for a next page.
     */
    public boolean isAtEnd(RecyclerView recyclerView) {
        return adapter.getItemCount() > 0 && !recyclerView.canScrollVertically(1);
    }

    public void loadMore(RecyclerView recyclerView) {
        // Does nothing unless the list's direct parent is a RefreshContainer and the activity is
        // not finishing.
        if (!activity.isFinishing() && recyclerView.getParent() instanceof RefreshContainer) {
            ((RefreshContainer) recyclerView.getParent()).autoLoadMore();
        }
    }

    /** Lets the next load-more start once the page has arrived. */
    public void finishLoad(RecyclerView recyclerView) {
        // With any other parent this does nothing, and the layout's loadingMore flag stays as it
        // was.
        if (recyclerView.getParent() instanceof RefreshContainer) {
            ((RefreshContainer) recyclerView.getParent()).finishLoadMore();
        }
    }
}
