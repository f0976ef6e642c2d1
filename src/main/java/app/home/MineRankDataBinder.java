/*
 * Binds a rank page model into one header row that hosts a nested vertical list of rank entries.
 * The outer holder owns the nested adapter and item list, which are created on the first bind and
 * reused on later binds. Each bind sizes the header from the status bar height and shows the
 * total. It then either fills the nested list from the model, or clears it and stretches an empty
 * view over the remaining screen height. MineRankItemBinder renders the nested entries.
 */
package app.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.app.R;
import com.peltebex.schedule.timepage.bean.MineRankData;
import com.peltebex.schedule.timepage.bean.MineRankItem;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.util.CollectionUtils;
import screen.StatusBarUtil;
import screen.ScreenUtils;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class MineRankDataBinder extends ItemViewBinder<MineRankData, MineRankDataBinder.MineRankDataHolder> {

    @NonNull
    @Override
    public MineRankDataHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.peltebex.schedule.R.layout.item_mine_rank, parent, false);
        return new MineRankDataHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MineRankDataHolder holder, @NonNull MineRankData data) {
        // A null adapter marks a holder that has never been bound, so this setup runs once per
        // holder and rebinds replace items in place. MineRankItem is registered before any entry
        // is added, because the nested adapter needs a binder for that class to render it.
        if (MineRankDataHolder.getAdapter(holder) == null) {
            MineRankDataHolder.setAdapter(holder, new MultiTypeAdapter());
            MineRankDataHolder.setItems(holder, new Items());
            MineRankDataHolder.getAdapter(holder).setItems(MineRankDataHolder.getItems(holder));
            MineRankDataHolder.getAdapter(holder).register(MineRankItem.class, new MineRankItemBinder());
            MineRankDataHolder.getRankList(holder).setLayoutManager(new LinearLayoutManager(holder.itemView.getContext()));
            MineRankDataHolder.getRankList(holder).setAdapter(MineRankDataHolder.getAdapter(holder));
        }

        MineRankDataHolder.getCoinLayout(holder).setVisibility(View.VISIBLE);
        MineRankDataHolder.getTopView(holder).setVisibility(View.VISIBLE);

        MineRankDataHolder.getTotalText(holder).setText(data.score);
        // The bar view takes the status bar height, and the top view adds the fixed dp_174
        // dimension to it, so the header content sits below the status bar.
        int statusBarheight = StatusBarUtil.getStatusBarHeight(holder.itemView.getContext());
        MineRankDataHolder.getBarView(holder).getLayoutParams().height = statusBarheight;
        MineRankDataHolder.getTopView(holder).getLayoutParams().height = (int) (statusBarheight + holder.itemView.getContext().getResources().getDimension(R.dimen.dp_174));

        // With an empty list, the nested Items are cleared, and the date text is not updated.
        if (CollectionUtils.isEmpty(data.list)) {
            MineRankDataHolder.getItems(holder).clear();
            MineRankDataHolder.getAdapter(holder).notifyDataSetChanged();
            // The empty view fills the rest of the screen below the header
            MineRankDataHolder.getEmptyLayout(holder).getLayoutParams().height = (int) (ScreenUtils.getScreenHeight(holder.itemView.getContext()) - (statusBarheight + holder.itemView.getContext().getResources().getDimension(com.peltebex.app.R.dimen.dp_174) + holder.itemView.getContext().getResources().getDimension(R.dimen.dp_48)));
            // Worked example for the height set just above: with a 2000 px screen, a 60 px status
            // bar, and the two dimensions at 522 and 144, the empty view gets 2000 - 726 = 1274
            // px, truncated to int.
            MineRankDataHolder.getEmptyLayout(holder).setVisibility(View.VISIBLE);
        } else {
            // The list is cleared before addAll so a rebind replaces the previous entries instead
            // of appending to them. notifyDataSetChanged then redraws the whole nested list.
            MineRankDataHolder.getEmptyLayout(holder).setVisibility(View.GONE);
            MineRankDataHolder.getItems(holder).clear();
            MineRankDataHolder.getItems(holder).addAll(data.list);
            MineRankDataHolder.getAdapter(holder).notifyDataSetChanged();
            // The label comes from the device clock on each bind, not from the model: the current
            // four-digit year, then the year character and a fixed suffix.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年");
            Date date = new Date(System.currentTimeMillis());
            MineRankDataHolder.getDateText(holder).setText(sdf.format(date) + "累计礼成币");
        }
    }


    /**
     * Holds the header row's views plus the nested adapter and Items that onBindViewHolder creates
     * lazily; both stay null until the first bind. The static getters and setters only read and
     * write these public fields.
     */
    public static class MineRankDataHolder extends RecyclerView.ViewHolder {
        public LinearLayout coinLayout;
        public LinearLayout coinContainer;
        public TextView totalText;
        public TextView dateText;
        public RecyclerView rankList;
        public View topView;
        public View barView;
        public MultiTypeAdapter adapter;
        public Items items;
        public CardView coinCard;
        public LinearLayout emptyLayout;

        public static MultiTypeAdapter getAdapter(MineRankDataHolder holder) {
            return holder.adapter;
        }

        public static LinearLayout getCoinLayout(MineRankDataHolder holder) {
            return holder.coinLayout;
        }

        public static Items getItems(MineRankDataHolder holder) {
            return holder.items;
        }

        public static LinearLayout getEmptyLayout(MineRankDataHolder holder) {
            return holder.emptyLayout;
        }

        public static RecyclerView getRankList(MineRankDataHolder holder) {
            return holder.rankList;
        }

        public static void setAdapter(MineRankDataHolder holder, MultiTypeAdapter adapter) {
            holder.adapter = adapter;
        }

        public static void setItems(MineRankDataHolder holder, Items items) {
            holder.items = items;
        }

        public static TextView getDateText(MineRankDataHolder holder) {
            return holder.dateText;
        }

        public static TextView getTotalText(MineRankDataHolder holder) {
            return holder.totalText;
        }

        public static View getBarView(MineRankDataHolder holder) {
            return holder.barView;
        }

        public static View getTopView(MineRankDataHolder holder) {
            return holder.topView;
        }

        /**
         * Resolves each child view by id once, at creation, so binds do not repeat the lookups.
         */
        public MineRankDataHolder(@NonNull View itemView) {
            super(itemView);
            coinLayout = itemView.findViewById(com.peltebex.schedule.R.id.fl_coin);
            totalText = itemView.findViewById(com.peltebex.schedule.R.id.tv_total);
            topView = itemView.findViewById(com.peltebex.schedule.R.id.view_top);
            rankList = itemView.findViewById(com.peltebex.schedule.R.id.rv_list);
            coinContainer = itemView.findViewById(com.peltebex.schedule.R.id.ll_coin);
            barView = itemView.findViewById(com.peltebex.schedule.R.id.view_bar);
            emptyLayout = itemView.findViewById(com.peltebex.schedule.R.id.ll_empty);
            coinCard = itemView.findViewById(com.peltebex.schedule.R.id.cv_coin);
            dateText = itemView.findViewById(com.peltebex.schedule.R.id.tv_date);
        }
    }
}
