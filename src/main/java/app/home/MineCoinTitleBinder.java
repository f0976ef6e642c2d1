/*
 * Binds one group of coin records, reusing the item_mine_coin layout but hiding its coin header
 * and top area so that only the group block remains. The block holds the title, income and expense
 * fields and a nested list of records drawn by MineCoinRecordBinder. The divider's visibility
 * comes from the string passed to the constructor.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.MineCoinItem;
import com.peltebex.schedule.timepage.bean.MineCoinTitleItem;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class MineCoinTitleBinder extends ItemViewBinder<MineCoinTitleItem, MineCoinTitleBinder.MineCoinTitleHolder> {
    /**
     * Compared against "1" on each bind; null or any other value hides the divider.
     */
    public String showDivider;

    public MineCoinTitleBinder(String showDivider) {
        this.showDivider = showDivider;
    }

    @NonNull
    @Override
    public MineCoinTitleHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_mine_coin, viewGroup, false);
        return new MineCoinTitleHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineCoinTitleHolder holder, @NonNull MineCoinTitleItem item) {
        // The divider line is shown only when showDivider is exactly "1"; this is fixed per binder
        // instance, not per item.
        if ("1".equals(showDivider)) {
            holder.lineView.setVisibility(View.VISIBLE);
        } else {
            holder.lineView.setVisibility(View.GONE);
        }
        // The nested adapter is built once per holder, on the first bind. The register and
        // setItems calls run in either order before the adapter is attached.
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            holder.items = new Items();
            holder.adapter.register(MineCoinItem.class, new MineCoinRecordBinder());
            holder.adapter.setItems(holder.items);
            holder.listView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
            holder.listView.setAdapter(holder.adapter);
        }
        // These header parts belong to the shared layout; MineCoinDataBinder shows them and this
        // binder hides them.
        holder.coinLayout.setVisibility(View.GONE);
        holder.topView.setVisibility(View.GONE);
        holder.titleView.setText(item.title);
        holder.incomeView.setText(item.income);
        holder.payView.setText(item.expend);
        // The old records are cleared before the new ones are added, so a recycled holder shows
        // only this group's records; item.list must be non-null.
        holder.items.clear();
        holder.items.addAll(item.list);
        holder.adapter.notifyDataSetChanged();
    }

    /**
     * adapter and items stay null until the first bind creates them.
     */
    public static class MineCoinTitleHolder extends RecyclerView.ViewHolder {
        public MultiTypeAdapter adapter;
        public Items items;
        public LinearLayout coinLayout;
        public TextView totalView, titleView, incomeView, payView;
        public RecyclerView listView;
        public View lineView, topView;

        public MineCoinTitleHolder(@NonNull View itemView) {
            super(itemView);
            coinLayout = itemView.findViewById(R.id.fl_coin);
            totalView = itemView.findViewById(R.id.tv_total);
            topView = itemView.findViewById(R.id.view_top);
            titleView = itemView.findViewById(R.id.tv_title);
            incomeView = itemView.findViewById(R.id.tv_income);
            payView = itemView.findViewById(R.id.tv_pay);
            listView = itemView.findViewById(R.id.rv_list);
            lineView = itemView.findViewById(R.id.view_line);
        }
    }
}
