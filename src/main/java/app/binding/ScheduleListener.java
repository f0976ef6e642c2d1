/*
 * Nothing loads until start() attaches the listener. After that, each scroll toward the end asks
 * the helper to check for the end and then load, and finishLoad reports a finished load for the
 * same list.
 */
package app.binding;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.loadmore.LoadMoreHelper;

/** A LoadMoreHelper bound to one list: after start(), scrolling down to the end loads more. */
public class ScheduleListener extends RecyclerView.OnScrollListener {
    public final LoadMoreHelper helper;
    public final RecyclerView recyclerView;

    public ScheduleListener(LoadMoreHelper helper, RecyclerView recyclerView) {
        this.helper = helper;
        this.recyclerView = recyclerView;
    }

    public void start() {
        recyclerView.addOnScrollListener(this);
    }

    public void finishLoad() {
        helper.finishLoad(recyclerView);
    }

    @Override
    public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
        // A dy of 0 or less means an upward scroll or a layout pass, so it never triggers a load.
        if (dy > 0 && helper.isAtEnd(recyclerView)) {
            helper.loadMore(recyclerView);
        }
    }
}
