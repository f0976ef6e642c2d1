/*
 * Renders one search category as a title above a horizontal list of HomeSearchItem results. Each
 * bind builds a new inner adapter filled from item.list. When the type passed to the constructor
 * is "filter", tapping a result posts HotelSelectEvent with its id and name and closes the hosting
 * Activity; with any other type, taps do nothing.
 */
package app.home;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.R;
import com.peltebex.schedule.timepage.bean.HomeSearchCateItem;
import com.peltebex.schedule.timepage.bean.HomeSearchItem;
import event.HotelSelectEvent;
import library.util.ResultCallback;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import org.greenrobot.eventbus.EventBus;

import me.drakeet.multitype.Items;

/**
 * Binder for one category row; type decides how a tapped result is handled.
 */
public class SearchCateAdapter extends ItemViewBinder<HomeSearchCateItem, SearchCateAdapter.SearchCateViewHolder> {
    public String type;

    public SearchCateAdapter(String type) {
        this.type = type;
    }

    @androidx.annotation.NonNull
    @Override
    public SearchCateViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.peltebex.schedule.R.layout.item_home_search_cate, parent, false);
        SearchCateViewHolder holder = new SearchCateViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull SearchCateViewHolder holder, @androidx.annotation.NonNull HomeSearchCateItem item) {
        // The first row gets a dp_30 top margin and the others 0, set each time because holders
        // are recycled.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.titleText.getLayoutParams();
        if(getPosition(holder) == 0) {
            layoutParams.topMargin = (int) holder.itemView.getResources().getDimension(R.dimen.dp_30);
        } else {
            layoutParams.topMargin = 0;
        }
        holder.titleText.setText(item.name);
        // A new adapter and binder are built on every bind, so the click listener always refers to
        // this bind's holder.
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        HomeSearchBinder viewBinder = new HomeSearchBinder();
        viewBinder.setListener(new ResultCallback<HomeSearchItem>() {
            @Override
            public void onResult(HomeSearchItem result) {
                // Only the "filter" type reacts to a tap: it posts the selection, then finishes
                // the Activity the item view belongs to, which the cast requires that context to
                // be.
                if("filter".equals(type)) {
                    EventBus.getDefault().post(new HotelSelectEvent(result.id, result.name));
                    ((Activity)holder.itemView.getContext()).finish();
                }
            }
        });
        adapter.register(HomeSearchItem.class,viewBinder);
        Items items = new Items();
        adapter.setItems(items);
        holder.cateRecycler.setAdapter(adapter);
        // The items are cleared and refilled from item.list, then the adapter is notified so it
        // draws them.
        items.clear();
        items.addAll(item.list);
        adapter.notifyDataSetChanged();
    }

    public static class SearchCateViewHolder extends RecyclerView.ViewHolder {
        public TextView titleText;
        public RecyclerView cateRecycler;
        public SearchCateViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            titleText = itemView.findViewById(com.peltebex.schedule.R.id.tv_title);
            cateRecycler = itemView.findViewById(com.peltebex.schedule.R.id.recycler_cate);
            // Results in a category scroll sideways in one row.
            cateRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(),RecyclerView.HORIZONTAL,false));

        }

    }
}
