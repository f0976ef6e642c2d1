/*
 * Binds a ScheduleItem into a card row of a multi-type RecyclerView list. onCreateViewHolder
 * inflates the row, and the holder looks up its views and builds a nested two-column grid for the
 * item's ItemBean entries. onBindViewHolder picks backgrounds from isHight and hides the bottom
 * view when isLast is "1". It then fills the id, customer, time, title and info texts through
 * ScheduleTextUtils.format and refills the nested items. The nested adapter and its Items are
 * created once per holder, so rebinding replaces only their contents; monthText and dayText are
 * looked up but not set here.
 */
package app.home;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import number.IntParser;
import app.util.CollectionUtils;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.ScheduleItem;
import com.peltebex.schedule.utils.ScheduleTextUtils;
import com.peltebex.schedule.view.HLGridLayoutManager;

import me.drakeet.multitype.Items;

/**
 * Has no fields of its own; each holder owns its nested adapter, so one binder instance can serve
 * every row.
 */
public class ScheduleItemBinder extends me.drakeet.multitype.ItemViewBinder<ScheduleItem, ScheduleItemBinder.ScheduleHolder> {
    @NonNull
    @Override
    public ScheduleHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself; the parent is passed
        // so the layout params resolve against it.
        View root = inflater.inflate(R.layout.item_schedule, parent, false);

        return new ScheduleHolder(root);
    }

    @Override
    public void onBindViewHolder(@NonNull ScheduleHolder holder, @NonNull ScheduleItem item) {
        // Both branches set both backgrounds, so a recycled holder never keeps the previous row's
        // highlight.
        if (item.isHight) {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_schedule_hight);
            holder.titleLayout.setBackgroundResource(R.drawable.btn_fff6d8_bg_c8_1100);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.shape_schedule);
            holder.titleLayout.setBackgroundResource(R.drawable.btn_f8f8fa_bg_c8_1100);
        }

        // Only the exact string "1" hides the bottom view; any other value, including null, shows
        // it, and the VISIBLE branch undoes a GONE left by a recycled row.
        if ("1".equals(item.isLast)) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }

        holder.idText.setText("ID：" + ScheduleTextUtils.format(item.chance_id));

        holder.customerNameText.setText(ScheduleTextUtils.format(item.customer_name));

        // Both times must be non-empty to show a range such as 10:00-12:00; if either is missing,
        // a fixed placeholder text replaces the whole field.
        if (!TextUtils.isEmpty(item.start_time) && !TextUtils.isEmpty(item.end_time)) {
            holder.timeText.setText(ScheduleTextUtils.format(item.start_time) + "-" + ScheduleTextUtils.format(item.end_time));
        } else {
            holder.timeText.setText("时间待定");
        }

        // Stays empty unless person_num parses to more than 2: "3" yields " · 3" plus the suffix,
        // while "2" or an empty value yields nothing.
        String selectNum = "";
        if (!TextUtils.isEmpty(item.person_num) && IntParser.parse(item.person_num) > 2) {
            selectNum = " · " + ScheduleTextUtils.format(item.person_num) + "人婚礼";
        }

        String serviceName;
        // An empty service_name shows a fixed placeholder instead of the formatted name.
        if (TextUtils.isEmpty(item.service_name)) {
            serviceName = "套系待定";
        } else {
            serviceName = ScheduleTextUtils.format(item.service_name);
        }

        holder.titleText.setText(ScheduleTextUtils.format(item.hotel_name) + " | " + ScheduleTextUtils.format(item.hall_name));
        // The separator before serviceName is always added, so no person count and service "A"
        // gives " · A", and a count of 3 gives two separators.
        holder.infoText.setText(selectNum + " · " + serviceName);

        // Cleared before refilling so entries from a previously bound row do not remain; an empty
        // list leaves the nested grid blank.
        holder.items.clear();
        if (!CollectionUtils.isEmpty(item.list)) {
            holder.items.addAll(item.list);
        }
        // A full data-set notify is used because the whole contents were replaced.
        holder.adapter.notifyDataSetChanged();
    }

    /**
     * Looks up every view once and builds the nested grid, so binding only sets data.
     */
    public static class ScheduleHolder extends RecyclerView.ViewHolder {
        public TextView monthText;//月份
        public TextView dayText;//日期
        public TextView idText;//ID
        public TextView customerNameText;//客户名字
        public TextView titleText;//标题：酒店名字 | 厅名
        public TextView timeText;//开始时间 - 结束时间
        public TextView infoText;//信息：人数 + 套系

        public RecyclerView infoRecycler;//其它信息列表
        public LinearLayout itemLayout;
        public LinearLayout titleLayout;
        public View bottomView;

        /**
         * Contents of the nested grid; onBindViewHolder rewrites it on each bind, and the span
         * lookup reads it by position.
         */
        public Items items;
        public me.drakeet.multitype.MultiTypeAdapter adapter;

        public ScheduleHolder(View view) {
            super(view);

            monthText = view.findViewById(R.id.tv_month);
            dayText = view.findViewById(R.id.tv_day);
            idText = view.findViewById(R.id.tv_id);
            customerNameText = view.findViewById(R.id.tv_customer_name);
            titleText = view.findViewById(R.id.tv_title);
            timeText = view.findViewById(R.id.tv_time);
            infoText = view.findViewById(R.id.tv_info);
            bottomView = view.findViewById(R.id.view_bottom);

            infoRecycler = view.findViewById(R.id.rv_info);
            itemLayout = view.findViewById(R.id.ll_item);
            titleLayout = view.findViewById(R.id.ll_title);

            // The nested adapter, its Items and the ScheduleInfoBinder for ItemBean are built here
            // once per holder, not on each bind.
            adapter = new me.drakeet.multitype.MultiTypeAdapter();
            items = new Items();
            adapter.register(ScheduleItem.ItemBean.class, new ScheduleInfoBinder());
            adapter.setItems(items);
            // Two spans per row; the lookup below gives each entry 1 or 2 of them.
            GridLayoutManager layoutManager = new HLGridLayoutManager(view.getContext(), 2);
            infoRecycler.setLayoutManager(layoutManager);
            // long values take the whole row, short ones share it
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The cast relies on ItemBean being the only type registered on the nested
                    // adapter.
                    String value = ((ScheduleItem.ItemBean) items.get(position)).value;
                    // A value longer than 6 characters takes both spans, so a 7-character value
                    // fills the row. A 6-character or empty value takes one span, so two such
                    // entries share a row.
                    if (!TextUtils.isEmpty(value) && value.length() > 6) {
                        return 2;
                    } else {
                        return 1;
                    }
                }
            });

            infoRecycler.setAdapter(adapter);
        }
    }
}
