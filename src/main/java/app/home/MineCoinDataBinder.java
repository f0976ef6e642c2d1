/*
 * Renders a whole coin statement as one list item: a caption built from the optional name, the
 * point total, a filter label, a header area sized to the status bar, and a nested list of
 * records. The nested list shows only the records of the first group in data.list, each drawn by
 * MineCoinRecordBinder. A tap on the filter area hands the bound MineCoinData to the listener.
 * When data.list is empty, the nested list is cleared and an empty view is stretched to fill the
 * screen height left below the header.
 */
package app.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.R;
import com.peltebex.schedule.timepage.bean.MineCoinData;
import com.peltebex.schedule.timepage.bean.MineCoinItem;
import com.peltebex.schedule.timepage.bean.MineCoinTitleItem;

import ui.click.NoDoubleClickListener;
import screen.ScreenUtils;
import screen.StatusBarUtil;
import library.util.ResultCallback;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import app.util.CollectionUtils;

/**
 * description ：展示礼成币的流水
 */
public class MineCoinDataBinder extends ItemViewBinder<MineCoinData, MineCoinDataBinder.MineCoinDataHolder> {
    /**
     * Receives the bound data when the filter area is tapped; may be null, in which case taps are
     * ignored.
     */
    public ResultCallback<MineCoinData> listener;
    /**
     * When null or empty, the caption falls back to the fixed default text instead of the
     * name-based one.
     */
    public String name;

    /**
     * Leaves name null, so the caption always shows the default text.
     */
    public MineCoinDataBinder(){}

    public MineCoinDataBinder(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public MineCoinDataHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(com.peltebex.schedule.R.layout.item_mine_coin, viewGroup, false);
        return new MineCoinDataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineCoinDataHolder holder, @NonNull MineCoinData data) {
        // The nested adapter and its item list are created once per holder and reused on later
        // binds. Because holder.items is the very list the adapter displays, the later clear and
        // addAll calls change what it shows, and notifyDataSetChanged is needed to redraw it.
        if (holder.adapter == null) {
            holder.adapter = new MultiTypeAdapter();
            holder.items = new Items();
            holder.adapter.setItems(holder.items);
            holder.adapter.register(MineCoinItem.class, new MineCoinRecordBinder());
            holder.listView.setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
            holder.listView.setAdapter(holder.adapter);
        }
        if (!TextUtils.isEmpty(name)) {
            holder.nameView.setText(name + "的礼成币");
        } else {
            holder.nameView.setText("我的礼成币");
        }

        // When filter_title is null or empty, the label is left untouched and keeps whatever text
        // it already had.
        if (!TextUtils.isEmpty(data.filter_title)) {
            holder.filterView.setText(data.filter_title);
        }
        // The header parts are made visible on every bind because MineCoinTitleBinder inflates the
        // same layout and hides them.
        holder.coinLayout.setVisibility(View.VISIBLE);
        holder.topView.setVisibility(View.VISIBLE);

        holder.totalView.setText(data.my_point);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(holder.itemView.getContext());

        // The bar view takes exactly the status bar height, which pushes the content below it
        // under the status bar.
        holder.barView.getLayoutParams().height = statusBarHeight;

        // Header height is the status bar height plus the dp_174 dimension in pixels; for example,
        // a 72 px bar and a 500 px dimension give 572 px. The float sum is truncated by the int
        // cast.
        holder.topView.getLayoutParams().height = (int) (statusBarHeight + holder.itemView.getContext().getResources().getDimension(R.dimen.dp_174));

        holder.filterLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onResult(data);
                }
            }
        });

        // The empty view takes the screen height minus the status bar, dp_174 and dp_48 heights.
        // For example, 2340 − (72 + 500 + 150) = 1618 px. The records are cleared so none remain
        // from an earlier bind, and the return skips the group fields.
        if (CollectionUtils.isEmpty(data.list)) {
            //空布局
            holder.emptyView.getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(holder.itemView.getContext())
                    - (statusBarHeight
                    + holder.itemView.getContext().getResources().getDimension(R.dimen.dp_174)
                    + holder.itemView.getContext().getResources().getDimension(R.dimen.dp_48)));
            holder.emptyView.setVisibility(View.VISIBLE);
            holder.items.clear();
            holder.adapter.notifyDataSetChanged();
            return;
        } else {
            holder.emptyView.setVisibility(View.GONE);
        }

        // Only the first group is shown; any further groups in data.list are ignored.
        final MineCoinTitleItem item = data.list.get(0);

        holder.titleView.setText(item.title);
        holder.incomeView.setText(item.income);
        holder.payView.setText(item.expend);
        holder.items.clear();
        // item.list must be non-null, because its contents are copied into the nested list.
        holder.items.addAll(item.list);
        holder.adapter.notifyDataSetChanged();
    }

    public MineCoinDataBinder setListener(ResultCallback<MineCoinData> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * adapter and items stay null until the first bind creates them.
     */
    public static class MineCoinDataHolder extends RecyclerView.ViewHolder {
        public MultiTypeAdapter adapter;
        public Items items;
        public LinearLayout coinLayout;
        public TextView totalView, titleView, incomeView, payView, nameView;
        public RecyclerView listView;
        public LinearLayout emptyView;
        public View barView, topView;
        public ImageView filterIcon;
        public TextView filterView;
        public LinearLayout filterLayout, coinContainer;
        public CardView coinCard;

        public MineCoinDataHolder(@NonNull View itemView) {
            super(itemView);
            coinLayout = itemView.findViewById(com.peltebex.schedule.R.id.fl_coin);
            totalView = itemView.findViewById(com.peltebex.schedule.R.id.tv_total);
            topView = itemView.findViewById(com.peltebex.schedule.R.id.view_top);
            titleView = itemView.findViewById(com.peltebex.schedule.R.id.tv_title);
            incomeView = itemView.findViewById(com.peltebex.schedule.R.id.tv_income);
            payView = itemView.findViewById(com.peltebex.schedule.R.id.tv_pay);
            listView = itemView.findViewById(com.peltebex.schedule.R.id.rv_list);
            coinContainer = itemView.findViewById(com.peltebex.schedule.R.id.ll_coin);
            barView = itemView.findViewById(com.peltebex.schedule.R.id.view_bar);
            emptyView = itemView.findViewById(com.peltebex.schedule.R.id.ll_empty);
            coinCard = itemView.findViewById(com.peltebex.schedule.R.id.cv_coin);
            nameView = itemView.findViewById(com.peltebex.schedule.R.id.tv_name);
            filterLayout = itemView.findViewById(com.peltebex.schedule.R.id.ll_filter);
            filterView = itemView.findViewById(com.peltebex.schedule.R.id.tv_filter);
            filterIcon = itemView.findViewById(com.peltebex.schedule.R.id.iv_filter);
        }
    }
}
