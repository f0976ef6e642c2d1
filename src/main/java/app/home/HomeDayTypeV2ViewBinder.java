/*
 * Binds one day group of orders (OrderMonthItem) to a card with header text and a nested vertical
 * list of its OrderMonthDayItem children drawn by OrderDayBinder. Before binding, it copies the
 * group date onto each child and picks the order type from the group, falling back to the first
 * child and then that child's brand. At adapter position 0 it also shows a date-and-weekday banner
 * that reads the Calendar passed to setCalendar, so setCalendar must be called before that row
 * binds. Item clicks are forwarded to this binder's day listener; a static global listener, shared
 * by every instance, is passed to OrderDayBinder as a remark-click callback.
 */
package app.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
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

public class HomeDayTypeV2ViewBinder extends ItemViewBinder<OrderMonthItem, HomeDayTypeV2ViewBinder.HomeDayTypeV2ViewHolder> {


    private ResultCallback<OrderMonthDayItem> dayClickListener;

    private static ResultCallback<OrderMonthDayItem> globalDayClickListener;

    private int weekMode;

    private Calendar calendar;

    /**
     * "service" and "out" get their own labels; any other value, including null or empty, gets the
     * wedding-order label.
     */
    private String toTypeLabel(String type) {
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

    /**
     * Maps 0 to Sunday and 1 to 6 to Monday through Saturday; any other value returns an empty
     * string.
     */
    public String formatWeekday(int idx) {
        String weekDayStr = "";
        switch (idx) {
            case 1:
                weekDayStr = "周一";
                break;
            case 2:
                weekDayStr = "周二";
                break;
            case 3:
                weekDayStr = "周三";
                break;
            case 4:
                weekDayStr = "周四";
                break;
            case 5:
                weekDayStr = "周五";
                break;
            case 6:
                weekDayStr = "周六";
                break;
            case 0:
                weekDayStr = "周日";
                break;
        }
        return weekDayStr;
    }

    /**
     * In mode 1, weekNum is used as the index directly. In mode 2 it shifts forward one, with 6
     * wrapping to 0. In any other mode it shifts back one, with 0 wrapping to 6. So weekNum 0
     * gives index 0, 1 or 6 for mode 1, 2 or other. weekNum must be 0 to 6 and the array needs at
     * least 7 entries, or indexing throws.
     */
    public String getWeekLabel(Context context, int weekNum, int mode) {
        String[] chineseWeek = context.getResources().getStringArray(R.array.chinese_week_string_array);
        if (mode == 1) {
            return chineseWeek[weekNum];
        } else if (mode == 2) {
            return chineseWeek[(weekNum == 6) ? 0 : weekNum + 1];
        }
        return chineseWeek[(weekNum == 0) ? 6 : weekNum - 1];
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "NotifyDataSetChanged", "SetTextI18n"})
    @Override
    @RequiresApi(api = Build.VERSION_CODES.Q)
    public void onBindViewHolder(@NonNull final HomeDayTypeV2ViewHolder holder, @NonNull final OrderMonthItem item) {

        // item.list must be non-null here, because this loop runs before the emptiness check. Each
        // child object ends up holding the group's date.
        for (OrderMonthDayItem dayItem : item.list) {
            dayItem.date = item.date;
        }

        String type = item.type;

        if (!CollectionUtils.isEmpty(item.list)) {
            // The type is resolved in order: group type, then first child's type, then first
            // child's brand type. If all are empty, toTypeLabel falls back to the wedding label.
            if (TextUtils.isEmpty(type)) {
                type = item.list.get(0).type;
            }
            if (TextUtils.isEmpty(type) && item.list.get(0).brand != null) {
                type = item.list.get(0).brand.type;
            }
        }
        // Only the row at adapter position 0 shows the banner; calendar must be non-null by then.
        // Every other row hides it so a recycled holder does not keep it.
        if (holder.getAbsoluteAdapterPosition() == 0) {
            holder.orderInfoLayout.setVisibility(View.VISIBLE);
            // A date with three dash-separated parts becomes month月day日 followed by the weekday.
            // Any other shape is shown raw with the weekday appended. item.date must be non-null.
            String[] times = item.date.split("-");
            if (times.length == 3) {
                holder.orderInfoText.setText(times[1] + "月" + times[2] + "日  " + formatWeekday(calendar.getWeek()));
            } else {
                holder.orderInfoText.setText(item.date + formatWeekday(calendar.getWeek()));
            }
        } else {
            holder.orderInfoLayout.setVisibility(View.GONE);
        }
        // A city title replaces the date header with the title and the child count, for example
        // "客样·共3单", and hides the second line.
        if (!TextUtils.isEmpty(item.city_title)) {
            holder.dateText1.setText(item.city_title + "·共" + item.list.size() + "单");
            holder.dateText2.setVisibility(View.GONE);
            // 客样 gets a tinted background and brown text; every other title resets to white and
            // dark text, because holders are recycled.
            if ("客样".equals(item.city_title)) {
                holder.dateLayout.setBackgroundResource(R.drawable.btn_f9e1b5_ffffff_bg_c8_a90);
                holder.dateText1.setTextColor(Color.parseColor("#986D35"));
            } else {
                holder.dateLayout.setBackgroundResource(com.peltebex.app.R.color.white);
                holder.dateText1.setTextColor(Color.parseColor("#373C42"));
            }
        } else {

            String[] times = item.date.split("-");
            if (times.length == 3) {
                // Three parts give year年month月day日 plus the type label.
                holder.dateText1.setText(times[0] + "年" + times[1] + "月" + times[2] + "日" + toTypeLabel(type));
            } else {
                holder.dateText1.setText(item.date + toTypeLabel(type));
            }
            // The second line is shown only when there is a description, and is hidden otherwise
            // so recycled rows drop stale text.
            if (!TextUtils.isEmpty(item.desc)) {
                holder.dateText2.setVisibility(View.VISIBLE);
                holder.dateText2.setText(item.desc);
            } else {
                holder.dateText2.setVisibility(View.GONE);
            }
        }
        // 显示任务和已有日程

        holder.items.clear();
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
    public HomeDayTypeV2ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_home_day_type_v2, parent, false);
        return new HomeDayTypeV2ViewHolder(root);
    }

    public void setWeekMode(int weekMode) {
        this.weekMode = weekMode;
    }

    /**
     * Must be set before position 0 binds, since the banner calls calendar.getWeek().
     */
    public void setCalendar(Calendar calendar) {
        this.calendar = calendar;
    }

    public static class HomeDayTypeV2ViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout dateLayout;
        private FrameLayout orderInfoLayout;
        private TextView dateText1;
        private TextView dateText2;
        private TextView orderInfoText;
        private RecyclerView mainRecycler;
        private MultiTypeAdapter adapter;
        private Items items;
        private LinearLayout tagLayout;
        private ImageView tagIcon;
        private LinearLayout taskLayout;
        private LinearLayout taskEmptyLayout;

        /**
         * The tag icon's click handler is set once here; it depends only on the view's context, so
         * binds never need to reset it.
         */
        public HomeDayTypeV2ViewHolder(@NonNull final View itemView) {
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
            orderInfoText = itemView.findViewById(R.id.tv_order_info);
            orderInfoLayout = itemView.findViewById(R.id.fl_order_info);
            tagIcon.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View view1) {
                    CalendarIconDescDialog.show(itemView.getContext());
                }
            });
        }
    }

    public HomeDayTypeV2ViewBinder setDayClickListener(ResultCallback<OrderMonthDayItem> dayClickListener) {
        this.dayClickListener = dayClickListener;
        return this;
    }

    /**
     * This writes the static field, so it replaces the global listener for every instance of this
     * binder.
     */
    public HomeDayTypeV2ViewBinder setGlobalDayClickListener(ResultCallback<OrderMonthDayItem> globalDayClickListener) {
        this.globalDayClickListener = globalDayClickListener;
        return this;
    }

}
