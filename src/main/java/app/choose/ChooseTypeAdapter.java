/*
 * Binds a PopChooseTypeNormalItem as a group: an optional heading over a grid of its options, each
 * drawn by a ChooseListAdapter. Clicking an option flips its is_checked and redraws the whole
 * grid, so several options in a group can be checked at once. Checked state lives in the option
 * objects, not in the adapters.
 */
package app.choose;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.homepage.helper.PopChooseNormalItem;
import com.peltebex.schedule.homepage.helper.PopChooseTypeNormalItem;

import library.util.ResultCallback;

import me.drakeet.multitype.Items;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class ChooseTypeAdapter extends ItemViewBinder<PopChooseTypeNormalItem, ChooseTypeAdapter.ChooseTypeViewHolder> {


    @Override
    public void onBindViewHolder(@NonNull ChooseTypeViewHolder holder, @NonNull PopChooseTypeNormalItem item) {
        // When show_title is false the heading is GONE, so it takes no space.
        if (item.show_title) {
            holder.typeTitle.setVisibility(View.VISIBLE);
            holder.typeTitle.setText(item.title);
        } else {
            holder.typeTitle.setVisibility(View.GONE);
        }
        // Layout manager and adapters are rebuilt on every bind, so a recycled holder never keeps
        // a previous group's options; spanCount is the column count and must be at least 1.
        holder.list.setLayoutManager(new GridLayoutManager(holder.itemView.getContext(), item.spanCount));
        ChooseListAdapter listAdapter = new ChooseListAdapter();
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // clicking an option toggles its checked state
        adapter.register(PopChooseNormalItem.class, listAdapter.setCheckedColor(R.color.F4375B).setListener(new ResultCallback<PopChooseNormalItem>() {
            @Override
            public void onResult(PopChooseNormalItem data) {
                data.is_checked = !data.is_checked;
                adapter.notifyDataSetChanged();
            }
        }));
        // The options are copied by reference into a new Items list, so toggled flags land on the
        // objects in item.list and survive rebinding.
        Items items = new Items();
        items.addAll(item.list);
        adapter.setItems(items);
        holder.list.setAdapter(adapter);
    }

    @NonNull
    @Override
    public ChooseTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_query_choose_type, parent, false);
        return new ChooseTypeViewHolder(root);
    }

    public static class ChooseTypeViewHolder extends RecyclerView.ViewHolder {
        public TextView typeTitle;
        public RecyclerView list;

        public ChooseTypeViewHolder(@NonNull View itemView) {
            super(itemView);
            typeTitle = itemView.findViewById(R.id.tv_choose_type);
            list = itemView.findViewById(R.id.rv_choose);
        }
    }
}
