/*
 * Renders one person's coin statement as a single list item, using its own layout, which adds a
 * back button. The caption uses the name given to the constructor, or a default text when it is
 * empty. The item also shows the point total, a filter label, a header sized to the status bar,
 * and a nested list of the first group's records drawn by MineCoinRecordBinder. One listener
 * serves two taps: the filter area delivers the bound MineCoinData and the back button delivers
 * null. When data.list is empty, an empty view fills the remaining screen height.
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
 * 各个人的流水
 */

public class MineCoinPersonBinder extends ItemViewBinder<MineCoinData, MineCoinPersonBinder.MineCoinPersonHolder> {
    /**
     * Shared by the filter and back taps. A caller must treat a null result as the back action and
     * a non-null result as the filter action; if the listener is null, both taps are ignored.
     */
    public ResultCallback<MineCoinData> listener;
    public String name;

    /**
     * The name only chooses the caption; a null or empty name gives the default text.
     */
    public MineCoinPersonBinder(String name) {
        this.name = name;
    }

    @NonNull
    @Override
    public MineCoinPersonHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(com.peltebex.schedule.R.layout.item_mine_coin_person, viewGroup, false);
        return new MineCoinPersonHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineCoinPersonHolder holder, @NonNull MineCoinData data) {
        // The nested adapter and item list are built once per holder. Later binds reuse them and
        // only replace the list contents before calling notifyDataSetChanged.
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

        // An empty filter_title leaves the label with whatever text it already held.
        if (!TextUtils.isEmpty(data.filter_title)) {
            holder.filterView.setText(data.filter_title);
        }
        holder.coinLayout.setVisibility(View.VISIBLE);
        holder.topView.setVisibility(View.VISIBLE);

        holder.totalView.setText(data.my_point);
        int statusBarHeight = StatusBarUtil.getStatusBarHeight(holder.itemView.getContext());

        holder.barView.getLayoutParams().height = statusBarHeight;

        // The header height is the status bar plus the dp_174 dimension; for example, 72 + 500 px
        // gives 572 px, truncated to an int.
        holder.topView.getLayoutParams().height = (int) (statusBarHeight + holder.itemView.getContext().getResources().getDimension(R.dimen.dp_174));

        holder.filterLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onResult(data);
                }
            }
        });
        // The back tap reports null rather than the data, which is how the listener tells it apart
        // from a filter tap.
        holder.backView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onResult(null);
                }
            }
        });

        // The empty height is the screen height minus the status bar, dp_174 and dp_48 heights;
        // for example, 2340 − (72 + 500 + 150) = 1618 px. The records are cleared and the method
        // returns before the group fields are touched.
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

        // Only the first group's title, income, expense and records are shown.
        MineCoinTitleItem item = data.list.get(0);

        holder.titleView.setText(item.title);
        holder.incomeView.setText(item.income);
        holder.payView.setText(item.expend);
        holder.items.clear();
        // item.list must be non-null for the copy into the nested list.
        holder.items.addAll(item.list);
        holder.adapter.notifyDataSetChanged();
    }

    public MineCoinPersonBinder setListener(ResultCallback<MineCoinData> listener) {
        this.listener = listener;
        return this;
    }

    /**
     * adapter and items stay null until the first bind. backView is looked up under its own id,
     * which this layout provides beyond the fields shared with MineCoinDataBinder.
     */
    public static class MineCoinPersonHolder extends RecyclerView.ViewHolder {
        public MultiTypeAdapter adapter;
        public Items items;
        public LinearLayout coinLayout;
        public TextView totalView, titleView, incomeView, payView, nameView;
        public RecyclerView listView;
        public LinearLayout emptyView;
        public View barView, topView;
        public ImageView backView;
        public ImageView filterIcon;
        public TextView filterView;
        public LinearLayout filterLayout, coinContainer;
        public CardView coinCard;

        public MineCoinPersonHolder(@NonNull View itemView) {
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
            backView = itemView.findViewById(com.peltebex.schedule.R.id.iv_back_default);
        }
    }
}
