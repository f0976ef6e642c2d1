/*
 * Binds one ScheduleItem to a finance row showing ID, customer, time range, hotel and hall, a
 * person-count and service summary, the payment step, the creator, and a nested two-column grid of
 * title/value pairs. Each view holder owns its own MultiTypeAdapter and Items list for that grid.
 * onBindViewHolder refills the list in place and calls notifyDataSetChanged, so the grid shows
 * only the current entry's pairs. The span lookup reads the same Items list, so the isOneLine
 * flags set during bind decide which pairs take the full width.
 */
package app.home;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.schedule.R;
import com.peltebex.schedule.timepage.bean.ScheduleItem;
import com.peltebex.schedule.view.HLGridLayoutManager;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import app.util.CollectionUtils;
import com.peltebex.schedule.utils.ScheduleTextUtils;
import me.drakeet.multitype.Items;
import number.IntParser;

public class FinanceItemViewBinder extends ItemViewBinder<ScheduleItem, FinanceItemViewBinder.FinanceViewHolder> {


    @Override
    public void onBindViewHolder(@NonNull FinanceViewHolder holder, @NonNull ScheduleItem item) {
        // 如果是这一天的最后一个任务预约 则隐藏分隔线
        if ("1".equals(item.isLast)) {
            holder.bottomDivider.setVisibility(View.GONE);
        } else {
            // The visible branch is needed because holders are recycled; without it, a row that
            // was once last would keep its divider hidden.
            holder.bottomDivider.setVisibility(View.VISIBLE);
        }
        holder.idText.setText("ID：" + ScheduleTextUtils.orEmpty(item.chance_id));
        holder.customerNameText.setText(ScheduleTextUtils.orEmpty(item.customer_name));
        // If either end is missing, a placeholder is shown instead of a half range such as
        // "10:00-".
        if (TextUtils.isEmpty(item.start_time) || TextUtils.isEmpty(item.end_time)) {
            holder.timeText.setText("时间待定");
        } else {
            holder.timeText.setText(ScheduleTextUtils.orEmpty(item.start_time) + "-" + ScheduleTextUtils.orEmpty(item.end_time));
        }
        String personText = "";
        // The count is shown only when it parses above 2. For example, "3" gives " · 3人婚礼", while
        // "2" or an empty value leaves personText empty.
        if (!TextUtils.isEmpty(item.person_num) && IntParser.parseInt(item.person_num) > 2) {
            personText = " · " + ScheduleTextUtils.orEmpty(item.person_num) + "人婚礼";
        }
        String serviceName = TextUtils.isEmpty(item.service_name) ? "套系待定" : ScheduleTextUtils.orEmpty(item.service_name);
        holder.titleText.setText(ScheduleTextUtils.orEmpty(item.hotel_name) + " | " + ScheduleTextUtils.orEmpty(item.hall_name));
        // When personText is empty the line still begins with the separator, for example " ·
        // 套系待定".
        holder.infoText.setText(personText + " · " + serviceName);
        holder.stepText.setText(item.step);
        // Only the step 全款 gets the highlight color; any other step, including null, gets the dark
        // default.
        if ("全款".equals(item.step)) {
            holder.stepText.setTextColor(Color.parseColor("#fe3e62"));
        } else {
            holder.stepText.setTextColor(Color.parseColor("#323038"));
        }
        holder.createNameText.setText(item.create_name);
        // The list is shared with the nested adapter, so it is cleared first to drop the previous
        // entry's pairs.
        holder.items.clear();
        if (!CollectionUtils.isEmpty(item.list)) {
            List<ScheduleItem.ItemBean> list = new ArrayList<>();
            for (int i = 0, size = item.list.size(); i < size; i++) {
                ScheduleItem.ItemBean itemBean = item.list.get(i);
                // A pair whose title and value are both empty is not shown. It instead marks the
                // last kept pair as isOneLine, so [A, empty, B] becomes [A(isOneLine), B]. An
                // empty pair with nothing kept before it is simply dropped. The flag is written
                // onto the bean itself, so it stays set on later binds of the same data.
                if (TextUtils.isEmpty(itemBean.title) && TextUtils.isEmpty(itemBean.value)) {
                    // 空条目表示上一条单独占一行
                    if (!CollectionUtils.isEmpty(list)) {
                        list.get(list.size() - 1).isOneLine = true;
                    }
                } else {
                    list.add(itemBean);
                }
            }
            holder.items.addAll(list);
        }
        // The whole grid is refreshed because the list was rebuilt rather than edited item by
        // item.
        holder.adapter.notifyDataSetChanged();
    }

    @NonNull
    @Override
    public FinanceViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(com.peltebex.schedule.R.layout.item_finance, parent, false);
        return new FinanceViewHolder(root);
    }

    public static class FinanceViewHolder extends RecyclerView.ViewHolder {
        private RecyclerView infoRecycler;
        private View bottomDivider;
        private TextView monthText;
        private TextView dayText;
        private TextView idText;
        private TextView customerNameText;
        private TextView titleText;
        private TextView timeText;
        private TextView createNameText;
        private TextView infoText;
        private TextView stepText;
        private MultiTypeAdapter adapter;
        private Items items;

        public FinanceViewHolder(@NonNull View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.tv_month);
            dayText = itemView.findViewById(R.id.tv_day);
            idText = itemView.findViewById(R.id.tv_id);
            customerNameText = itemView.findViewById(R.id.tv_customer_name);
            titleText = itemView.findViewById(R.id.tv_title);
            timeText = itemView.findViewById(R.id.tv_time);
            infoText = itemView.findViewById(R.id.tv_info);
            bottomDivider = itemView.findViewById(R.id.view_bottom);
            infoRecycler = itemView.findViewById(R.id.rv_info);
            stepText = itemView.findViewById(R.id.tv_step);
            createNameText = itemView.findViewById(R.id.tv_create_name);

            // The adapter is bound to this Items list once here; later binds mutate the same list,
            // so setItems is never repeated.
            adapter = new MultiTypeAdapter();
            items = new Items();
            adapter.register(ScheduleItem.ItemBean.class, new ScheduleInfoBinder());
            adapter.setItems(items);
            // Two columns; getSpanSize below returns 2 to let a pair fill a whole row.
            infoRecycler.setLayoutManager(new HLGridLayoutManager(itemView.getContext(), 2));
            ((HLGridLayoutManager) infoRecycler.getLayoutManager()).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int i) {
                    // 单独一行或内容超过 6 个字时占满两列
                    String value = ((ScheduleItem.ItemBean) items.get(i)).value;
                    // For example, value "1234567" (7 characters) spans both columns, while
                    // "123456" takes one unless the pair is flagged isOneLine.
                    if (((ScheduleItem.ItemBean) items.get(i)).isOneLine || (!TextUtils.isEmpty(value) && value.length() > 6)) {
                        return 2;
                    }
                    return 1;
                }
            });
            infoRecycler.setAdapter(adapter);
        }
    }
}
