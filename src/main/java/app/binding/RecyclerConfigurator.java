/*
 * The builder's only state is the helper, which bind hands to a new ScheduleListener.
 */
package app.binding;

import androidx.recyclerview.widget.RecyclerView;

import app.loadmore.LoadMoreHelper;

/** Binds a LoadMoreHelper to a list: create().setHelper(helper).bind(list).start(). */
public class RecyclerConfigurator {
    public LoadMoreHelper helper;

    public static RecyclerConfigurator create() {
        return new RecyclerConfigurator();
    }

    public RecyclerConfigurator setHelper(LoadMoreHelper helper) {
        this.helper = helper;
        return this;
    }

    /**
     * setHelper must run before bind, since the listener keeps the helper this builder holds at
     * this moment.
     */
    public ScheduleListener bind(RecyclerView recyclerView) {
        return new ScheduleListener(helper, recyclerView);
    }
}
