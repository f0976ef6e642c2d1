/*
 * Keeps a RecyclerView, its MultiTypeAdapter and the items until build. register is the only call
 * that acts at once, and only on the adapter; build is the only call that touches the
 * RecyclerView.
 */
package recycler;

import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Sets up a list in one chain: with(list, adapter, items), then the layout manager and the item
 * binders, then build() attaches it all.
 */
public class RecyclerHelper {

    public RecyclerView recyclerView;
    public MultiTypeAdapter adapter;
    public Items items;
    public RecyclerView.LayoutManager layoutManager;

    public static RecyclerHelper with(RecyclerView recyclerView, MultiTypeAdapter adapter, Items items) {
        RecyclerHelper helper = new RecyclerHelper();
        helper.recyclerView = recyclerView;
        helper.adapter = adapter;
        helper.items = items;
        return helper;
    }

    public RecyclerHelper setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
        return this;
    }

    /**
     * Registers on the adapter straight away; each class in items needs a binder before the list
     * shows it.
     */
    public <T> RecyclerHelper register(Class<? extends T> clazz, ItemViewBinder<T, ?> binder) {
        adapter.register(clazz, binder);
        return this;
    }

    /**
     * If setLayoutManager was never called, this sets a null layout manager.
     */
    public void build() {
        recyclerView.setLayoutManager(layoutManager);
        // The items go to the adapter before it is attached, so the first layout already has them.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }
}
