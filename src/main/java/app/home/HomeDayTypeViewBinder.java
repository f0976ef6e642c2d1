/*
 * Binds one day group of orders (OrderMonthItem) to a header showing the full date and an
 * order-type label, an optional tag row holding the group's description, and a nested vertical
 * list of its OrderMonthDayItem children drawn by OrderDayBinder. Before binding, it copies the
 * group date onto each child and picks the order type from the group, falling back to the first
 * child and then that child's brand. Item clicks are forwarded to this binder's day listener; a
 * static global listener, shared by every instance, is passed to OrderDayBinder as a remark-click
 * callback.
 */
package app.home;

import android.annotation.SuppressLint;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.OrderMonthDayItem;
import com.peltebex.schedule.timepage.bean.OrderMonthItem;
import com.peltebex.schedule.timepage.dialog.CalendarIconDescDialog;
import com.peltebex.schedule.timepage.view.MyLinearLayoutManager;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import app.util.CollectionUtils;
import library.util.ResultCallback;
import me.drakeet.multitype.Items;
import recycler.RecyclerHelper;
import ui.click.NoDoubleClickListener;

/**
 * 功能：每日的已有日程和任务
 */
public class HomeDayTypeViewBinder extends ItemViewBinder<OrderMonthItem, HomeDayTypeViewBinder.HomeDayTypeViewHolder> {

    public HomeDayTypeViewBinder() {
    }

    private ResultCallback<OrderMonthDayItem> dayClickListener;

    private static ResultCallback<OrderMonthDayItem> globalDayClickListener;

    /**
     * "service" and "out" get their own labels; any other value, including null or empty, gets the
     * wedding-order label.
     */
    public final String toTypeLabel(String type) {
        String label = "";
        if ("service".equals(type)) {
            label = "·叁时订单";
        } else if ("out".equals(type)) {
            label = "·外拍订单";
        } else {
            label = "·婚礼订单";
        }
        return label;
    }

    @Override
    @SuppressLint({"UseCompatLoadingForDrawables", "NotifyDataSetChanged", "SetTextI18n"})
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void onBindViewHolder(@NonNull final HomeDayTypeViewHolder holder, @NonNull final OrderMonthItem item) {

        // item.list must be non-null here, because this loop runs before the emptiness check. Each
        // child object ends up holding the group's date.
        for (OrderMonthDayItem dayItem : item.list) {
            dayItem.date = item.date;
        }

        String type = item.type;

        // The type is resolved in order: group type, then first child's type, then first child's
        // brand type. If all are empty, the wedding label is used.
        if (!CollectionUtils.isEmpty(item.list)) {
            if (TextUtils.isEmpty(type)) {
                type = item.list.get(0).type;
            }
            if (TextUtils.isEmpty(type) && item.list.get(0).brand != null) {
                type = item.list.get(0).brand.type;
            }
        }

        // item.date must be non-null. Three dash-separated parts become year年month月day日 plus the
        // label; any other shape is shown raw with the label appended.
        String[] times = item.date.split("-");
        if (times.length == 3) {
            holder.dateText1.setText(times[0] + "年" + times[1] + "月" + times[2] + "日" + toTypeLabel(type));
        } else {
            holder.dateText1.setText(item.date + toTypeLabel(type));
        }

        // The whole tag row is shown or hidden rather than just the text. It is hidden in the
        // empty case so a recycled holder does not show the previous group's description.
        if (!TextUtils.isEmpty(item.desc)) {
            holder.tagLayout.setVisibility(View.VISIBLE);
            holder.dateText2.setText(item.desc);
        } else {
            holder.tagLayout.setVisibility(View.GONE);
        }
        // 显示任务和已有日程

        holder.items.clear();
        // The holder's list is cleared and refilled in place because the nested adapter reads from
        // it.
        holder.items.addAll(item.list);
        // A new MyLinearLayoutManager with scrolling disabled and a new OrderDayBinder are built
        // on every bind, then wired to this holder's adapter and items.
        RecyclerHelper.with(holder.mainRecycler, holder.adapter, holder.items)
                .setLayoutManager(new MyLinearLayoutManager(holder.itemView.getContext(), RecyclerView.VERTICAL, false).setScrollEnabled(false))
                .register(OrderMonthDayItem.class, new OrderDayBinder().setItemClickListener(new ResultCallback<OrderMonthDayItem>() {
                    @Override
                    public void onResult(OrderMonthDayItem result) {
                        // The field is read at click time, so a listener set after binding still
                        // takes effect; when it is null the click is ignored.
                        if (dayClickListener != null) dayClickListener.onResult(result);
                    }
                }).setRemarkClickListener(new ResultCallback<OrderMonthDayItem>() {
                    @Override
                    public void onResult(OrderMonthDayItem result) {

                    }
                }).setRemarkClickListener(new ResultCallback<OrderMonthDayItem>() {
                    @Override
                    public void onResult(OrderMonthDayItem result) {
                        // Because the field is static, the last listener set on any instance of
                        // this binder is the one called.
                        if (globalDayClickListener != null) globalDayClickListener.onResult(result);
                    }
                }))
                .build();

        // Refreshes the nested list after its items were replaced.
        holder.adapter.notifyDataSetChanged();

    }

    @NonNull
    @Override
    public HomeDayTypeViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_day_type, parent, false);
        return new HomeDayTypeViewHolder(root);
    }

    public static class HomeDayTypeViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dateLayout;
        private TextView dateText1;
        private TextView dateText2;
        private RecyclerView mainRecycler;
        private MultiTypeAdapter adapter;
        private Items items;
        private LinearLayout tagLayout;
        private ImageView tagIcon;
        private LinearLayout taskLayout;
        private LinearLayout taskEmptyLayout;

        /**
         * The tag icon's click handler is set once here; it depends only on the view's context.
         */
        public HomeDayTypeViewHolder(@NonNull final View itemView) {
            super(itemView);
            adapter = new MultiTypeAdapter();
            items = new Items();
            dateLayout = itemView.findViewById(R.id.ll_date);
            dateText1 = itemView.findViewById(R.id.tv_date_1);
            dateText2 = itemView.findViewById(R.id.tv_date_2);
            tagIcon = itemView.findViewById(R.id.iv_tag);
            taskLayout = itemView.findViewById(R.id.ll_task);
            mainRecycler = itemView.findViewById(R.id.rv_main);
            taskEmptyLayout = itemView.findViewById(R.id.ll_task_null);
            tagLayout = itemView.findViewById(R.id.ll_tag);
            tagIcon.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View view1) {
                    CalendarIconDescDialog.show(itemView.getContext());
                }
            });
        }
    }

    public HomeDayTypeViewBinder setDayClickListener(ResultCallback<OrderMonthDayItem> dayClickListener) {
        this.dayClickListener = dayClickListener;
        return this;
    }

    public HomeDayTypeViewBinder setGlobalDayClickListener(ResultCallback<OrderMonthDayItem> globalDayClickListener) {
        // This writes the static field, so it replaces the global listener for every instance of
        // this binder.
        this.globalDayClickListener = globalDayClickListener;
        return this;
    }

}
