/*
 * Binds one month row of a home-page list: a month header, a colour legend chosen by ex_type, and
 * either a full-month calendar or a compact calendar with a day panel below it. onBindViewHolder
 * picks the mode from item.is_full, clears the calendar with refreshCalendar, and then loadSchemes
 * marks each day from item.list and from OrderUtils.getOrderDates. In compact mode, selecting a
 * day calls bindDayInfo, which finds that day's order and hands it to bindOrderList to fill as
 * many task rows as fit. Navigation is posted on EventBus as SelectDateEvent followed by
 * PageSwitchEvent(2), while the "more" row reports through orderClickListener using the orderDate
 * that bindOrderList stored on the holder.
 */
package app.home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.timepage.bean.HomeMonthItem;
import com.peltebex.schedule.timepage.bean.OrderMonthDayItem;
import com.peltebex.schedule.timepage.bean.OrderMonthItem;
import com.peltebex.schedule.timepage.dialog.CalendarIconDescDialog;
import com.peltebex.schedule.utils.OrderUtils;

import app.log.Logger;
import screen.ScreenUtils;
import dates.DateDiffUtils;
import event.MonthStyleChangeEvent;
import event.PageSwitchEvent;
import event.SelectDateEvent;
import app.toast.ToastUtils;
import app.util.CollectionUtils;
import app.text.DateFormatter;
import library.util.ResultCallback;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;
import ui.click.NoDoubleClickListener;
import org.greenrobot.eventbus.EventBus;
import calendar.CalendarHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

/**
 * Multitype binder for HomeMonthItem rows; one instance may bind many holders, so per-row state
 * lives in MonthViewHolder and only the order click listener is shared.
 */
public class HomeMonthBinder extends ItemViewBinder<HomeMonthItem, HomeMonthBinder.MonthViewHolder> {

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The layout is inflated without attaching to the parent, as RecyclerView requires; the
        // holder constructor then looks up and wires every child view once.
        View view = inflater.inflate(R.layout.item_home_month_v2, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final HomeMonthBinder.MonthViewHolder holder, @NonNull final HomeMonthItem item) {
        // Listeners are set again on every bind, so each one captures the current holder and item
        // instead of the item from an earlier recycle.
        holder.tagImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CalendarIconDescDialog.show(holder.itemView.getContext());
            }
        });
        holder.monthText.setText(item.month + "月");
        holder.yearText.setText("" + item.year);
        // The button's selected state mirrors is_full on each bind. Its click handler flips the
        // state locally and posts MonthStyleChangeEvent, so the bound value only changes when a
        // new item arrives.
        holder.expandButton.setSelected(item.is_full);
        // ex_type 0 hides the legend, and 1 and 2 relabel the three ovals with different colour
        // meanings. Any other value changes neither the legend nor the divider, so they keep
        // whatever a previous bind of this recycled holder left.
        if (item.ex_type == 0) {
            holder.expandLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        } else if (item.ex_type == 1) {
            holder.expandLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.oval1.setBackgroundResource(R.drawable.oval_35b56d);
            holder.oval1Text.setText("确认档期");
            holder.oval2.setBackgroundResource(R.drawable.oval_ff5e6a);
            holder.oval2Text.setText("保留档期");
            holder.oval3.setBackgroundResource(R.drawable.oval_279cfb);
            holder.oval3Text.setText("询价档期");
        } else if (item.ex_type == 2) {
            holder.expandLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.oval1.setBackgroundResource(R.drawable.oval_35b56d);
            holder.oval1Text.setText("余量正常");
            holder.oval2.setBackgroundResource(R.drawable.oval_ffa93f);
            holder.oval2Text.setText("余量紧张");
            holder.oval3.setBackgroundResource(R.drawable.oval_fb7127);
            holder.oval3Text.setText("机位已满");
        }

        if (item.is_full) {
            //完整月历
            holder.monthCalendar.setVisibility(View.GONE);
            holder.fullMonthCalendar.setVisibility(View.VISIBLE);
            // Order matters here: show the month, clear old selection and markers, then load the
            // new markers. Without the clear, a recycled holder would show the previous month's
            // marks.
            CalendarHelper.showMonth(holder.fullMonthCalendar, item.year, item.month);
            holder.refreshCalendar(holder.fullMonthCalendar);
            holder.otherLayout.setVisibility(View.GONE);
            holder.loadSchemes(holder.fullMonthCalendar, item.year, item.month, item);
            holder.fullMonthCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(Calendar calendar) {

                }

                @Override
                public void onCalendarSelect(Calendar calendar, boolean isClick) {
                    // In full mode only real clicks navigate. In venue mode a toast replaces
                    // navigation.
                    if (isClick) {
                        if (FilterManager.isVenueMode()) {
                            ToastUtils.showWithoutContext("外部订单不支持跳转");
                            return;
                        }
                        // The date event is posted before the page switch, so the target page
                        // already holds the selected date when it is shown.
                        EventBus.getDefault().post(new SelectDateEvent(calendar.toString()));
                        EventBus.getDefault().post(new PageSwitchEvent(2));
                    }
                }
            });
        } else {
            //日历
            holder.monthCalendar.setVisibility(View.VISIBLE);
            holder.monthCalendar.setSelectDefaultMode();
            holder.fullMonthCalendar.setVisibility(View.GONE);
            CalendarHelper.showMonth(holder.monthCalendar, item.year, item.month);
            holder.refreshCalendar(holder.monthCalendar);
            // Resets the task list and hides the "more" row, so a recycled holder does not start
            // with the previous month's rows.
            holder.bindOrderList(null, 0);
            holder.monthCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarOutOfRange(Calendar calendar) {

                }

                @Override
                public void onCalendarSelect(Calendar calendar, boolean isClick) {
                    // The listener also runs for selections that are not clicks. A day matching
                    // item.date still opens the panel, so the preselection made at the end of this
                    // method is visible. Calendar.MONTH is zero-based: a parsed month of 2 matches
                    // a calendar month of 3.
                    boolean sameDay = false;
                    if (!TextUtils.isEmpty(item.date)) {
                        //选中当天
                        Date iDate = DateFormatter.parseDate(item.date, DateFormatter.dateFormat);
                        java.util.Calendar c = java.util.Calendar.getInstance();
                        c.setTime(iDate);
                        if (c.get(java.util.Calendar.YEAR) == calendar.getYear()
                            && (c.get(java.util.Calendar.MONTH) + 1) == calendar.getMonth()
                            && c.get(java.util.Calendar.DAY_OF_MONTH) == calendar.getDay()) {
                            sameDay = true;
                        }
                    }

                    if (isClick || sameDay) {
                        holder.dateLayout.setVisibility(View.VISIBLE);
                        holder.otherCard.setVisibility(View.VISIBLE);
                        // The space left for task rows is the screen height minus the calendar
                        // height minus a fixed dp_250. For example, 2000 - 700 - 750 = 550 px, and
                        // bindOrderList divides this by the row height.
                        int height = (int) (ScreenUtils.getScreenHeight(holder.itemView.getContext())
                            - holder.monthCalendar.getHeight() - holder.itemView.getResources().getDimension(R.dimen.dp_250));
                        holder.bindDayInfo(calendar, item, height);
                    } else {
                        // A selection that is neither a click nor the preselected day collapses
                        // the whole day panel.
                        holder.dateLayout.setVisibility(View.GONE);
                        holder.otherCard.setVisibility(View.GONE);
                        holder.taskNullLayout.setVisibility(View.GONE);
                        holder.taskLayout.setVisibility(View.GONE);
                    }
                }
            });

            holder.otherLayout.setVisibility(View.VISIBLE);
            holder.moreLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // With no listener set, the "more" row does nothing.
                    if (orderClickListener == null) {
                        return;
                    }
                    OrderMonthItem selectItem = null;
                    // Looks up the month entry whose date equals the orderDate stored by
                    // bindOrderList. If none matches, the listener receives null as the item.
                    for (OrderMonthItem o : item.list) {
                        if (holder.orderDate.equals(o.date)) {
                            selectItem = o;
                            break;
                        }
                    }
                    orderClickListener.onOrderClick(holder.orderDate, selectItem);
                }
            });
            //装填日历数据
            holder.loadSchemes(holder.monthCalendar, item.year, item.month, item);
            // Preselects item.date by scrolling to it and setting the same day as both start and
            // end of the selection. The colour and empty scheme on this Calendar only describe the
            // selection target. Date.getDate() returns the day of the month.
            if (!TextUtils.isEmpty(item.date)) {
                Date date = DateFormatter.parseDate(item.date, DateFormatter.dateFormat);
                java.util.Calendar c = java.util.Calendar.getInstance();
                c.setTime(date);
                Calendar select = holder.buildCalendar(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, date.getDate(), -12734629, "");
                holder.monthCalendar.scrollToCalendar(select.getYear(), select.getMonth(), select.getDay());
                holder.monthCalendar.setSelectStartCalendar(select);
                holder.monthCalendar.setSelectEndCalendar(select);
            }
        }
    }

    /**
     * Caches every child view of a month row, owns the nested task list with its adapter and
     * backing Items, and keeps orderDate for the "more" row.
     */
    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView monthText;
        public TextView yearText;
        public ImageView expandButton;
        public FrameLayout expandLayout;
        public View divider;
        public ImageView tagImage;
        public TextView orderNumText;
        public View oval1;
        public TextView oval1Text;
        public View oval2;
        public TextView oval2Text;
        public View oval3;
        public TextView oval3Text;
        public CardView otherCard;

        public CalendarView monthCalendar;
        public CalendarView fullMonthCalendar;

        public LinearLayout otherLayout;
        public LinearLayout taskLayout;
        public LinearLayout taskNullLayout;
        public RecyclerView taskRecycler;
        public MultiTypeAdapter taskAdapter;
        public Items taskItems;

        public LinearLayout dateLayout;
        public TextView dateText1;
        public TextView dateText2;
        public LinearLayout moreLayout;
        /**
         * Date of the order whose rows were last truncated or exactly filled the space; read by
         * the "more" click handler and left unchanged when fewer rows than the limit were shown.
         */
        public String orderDate;

        public MonthViewHolder(View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.tv_month);
            yearText = itemView.findViewById(R.id.tv_year);
            expandButton = itemView.findViewById(R.id.iv_list_btn);
            expandLayout = itemView.findViewById(R.id.fl_ex);
            divider = itemView.findViewById(R.id.line1);
            orderNumText = itemView.findViewById(R.id.tv_order_num);
            oval1 = itemView.findViewById(R.id.oval_1);
            oval1Text = itemView.findViewById(R.id.tv_oval_1);
            oval2 = itemView.findViewById(R.id.oval_2);
            oval2Text = itemView.findViewById(R.id.tv_oval_2);
            oval3 = itemView.findViewById(R.id.oval_3);
            oval3Text = itemView.findViewById(R.id.tv_oval_3);
            otherCard = itemView.findViewById(R.id.cv_other);

            expandButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The new state is toggled first, so the event carries the state after the
                    // click.
                    expandButton.setSelected(!expandButton.isSelected());
                    EventBus.getDefault().post(new MonthStyleChangeEvent(expandButton.isSelected()));
                }
            });

            monthCalendar = itemView.findViewById(R.id.custom_month);
            fullMonthCalendar = itemView.findViewById(R.id.custom_full_month);
            otherLayout = itemView.findViewById(R.id.ll_other);
            taskLayout = itemView.findViewById(R.id.ll_task);
            taskNullLayout = itemView.findViewById(R.id.ll_task_null);
            taskRecycler = itemView.findViewById(R.id.recycler_task);
            taskRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), RecyclerView.VERTICAL, false));
            taskAdapter = new MultiTypeAdapter();
            // Registered once per holder. A task row click posts the row's date, its travel order
            // id as a string and its order type, then switches pages, unless venue mode is active.
            taskAdapter.register(OrderMonthDayItem.class, new OrderDayBinder().setItemClickListener(new ResultCallback<OrderMonthDayItem>() {
                @Override
                public void onResult(OrderMonthDayItem result) {
                    Logger.debug("isHight", "---travel_order_id--" + result.travel_order_id);
                    if (FilterManager.isVenueMode()) {
                        ToastUtils.showWithoutContext("外部订单不支持跳转");
                        return;
                    }
                    EventBus.getDefault().post(new SelectDateEvent(result.date, "" + result.travel_order_id, result.order_type));
                    EventBus.getDefault().post(new PageSwitchEvent(2));

                }
            }));

            // taskItems is the adapter's backing list; bindOrderList and bindDayInfo mutate it in
            // place and then notify the adapter.
            taskItems = new Items();
            taskAdapter.setItems(taskItems);
            taskRecycler.setAdapter(taskAdapter);

            dateLayout = itemView.findViewById(R.id.ll_date);
            dateText1 = itemView.findViewById(R.id.tv_date_1);
            dateText2 = itemView.findViewById(R.id.tv_date_2);
            moreLayout = itemView.findViewById(R.id.ll_more);
            tagImage = itemView.findViewById(R.id.iv_tag);
        }


        /**
         * Builds a library Calendar for one day. The scheme colour is used when the day has a
         * single mark, and the scheme string carries the marker text.
         */
        private com.haibin.calendarview.Calendar buildCalendar(int year, int month, int date, int color, String scheme) {
            com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(date);
            calendar.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
            calendar.setScheme(scheme);

            return calendar;
        }

        @SuppressLint("SetTextI18n")
        public void bindDayInfo(com.haibin.calendarview.Calendar calendar, HomeMonthItem item, int height) {
            Logger.debug("calendar", calendar);
            calendar.getYear();
            calendar.getMonth();
            int day = calendar.getDay();

            dateText2.setText("");
            // Sets the first visibility from whether the month has any orders. The block at the
            // end overrides it when no order falls on this day.
            if (item == null || CollectionUtils.isEmpty(item.list)) {
                taskLayout.setVisibility(View.GONE);
                taskNullLayout.setVisibility(View.VISIBLE);
            } else {
                taskLayout.setVisibility(View.VISIBLE);
                taskNullLayout.setVisibility(View.GONE);
            }
            boolean hasOrder = false;
            String type = "wedding";
            // A null item or a null list is treated as an empty list.
            for (OrderMonthItem orderItem : (item == null || item.list == null) ? new ArrayList<OrderMonthItem>() : item.list) {
                Date iDate = DateFormatter.parseDate(orderItem.date, DateFormatter.dateFormat);
                if (day == iDate.getDate()) {
                    type = orderItem.type;
                    bindOrderList(orderItem, height);
                    hasOrder = true;
                    break;
                }
            }
            //今天明天日期等
            if (calendar.isCurrentDay()) {
                dateText1.setText("今天" + getTypeLabel(type));
            } else {
                Calendar today = new Calendar();
                java.util.Calendar c = java.util.Calendar.getInstance();
                today.setDay(c.get(java.util.Calendar.DAY_OF_MONTH));
                today.setMonth(c.get(java.util.Calendar.MONTH) + 1);
                today.setYear(c.get(java.util.Calendar.YEAR));
                int dayDiff = DateDiffUtils.daysBetween(calendar, today);
                if (dayDiff >= -1 && dayDiff <= 1) {
                    if (dayDiff == -1) {
                        dateText1.setText("昨天" + getTypeLabel(type));
                    } else {
                        dateText1.setText("明天" + getTypeLabel(type));
                    }
                } else {
                    dateText1.setText(getWeekName(calendar.getWeek()) + " " + calendar.getMonth() + "月" + calendar.getDay() + "日" + getTypeLabel(type));
                }
            }

            // With no order on the day, any earlier rows are cleared and the empty-state layout is
            // shown instead of the list.
            if (!hasOrder) {
                taskItems.clear();
                taskAdapter.notifyDataSetChanged();
                taskLayout.setVisibility(View.GONE);
                taskNullLayout.setVisibility(View.VISIBLE);
            }
        }

        /**
         * "wedding" and "out" have their own labels; every other value, null included, gets the
         * third label.
         */
        public final String getTypeLabel(String type) {
            if ("wedding".equals(type)) {
                return "·婚礼订单";
            } else if ("out".equals(type)) {
                return "·外拍订单";
            }
            return "·叁时订单";
        }

        /**
         * Maps 0 to Sunday up to 6 to Saturday, matching the library's week index. Any other value
         * yields an empty string.
         */
        public String getWeekName(int id) {
            String week = "";
            switch (id) {
                case 0:
                    week = "周日";
                    break;
                case 1:
                    week = "周一";
                    break;
                case 2:
                    week = "周二";
                    break;
                case 3:
                    week = "周三";
                    break;
                case 4:
                    week = "周四";
                    break;
                case 5:
                    week = "周五";
                    break;
                case 6:
                    week = "周六";
                    break;
            }

            return week;
        }


        /**
         * Builds a map keyed by Calendar.toString() and installs it with setSchemeDate. The first
         * pass marks each order day in item.list, placing it in the given year and month with the
         * order's day of month. The second pass adds or upgrades days returned by getOrderDates
         * for the same month.
         */
        public void loadSchemes(CalendarView calendarView, int year, int month, HomeMonthItem item) {

            Map<String, Calendar> map = new HashMap<>();
            for (int i = 0; i < CollectionUtils.size(item.list); i++) {
                OrderMonthItem orderItem = item.list.get(i);
                Date iDate = DateFormatter.parseDate(orderItem.date, DateFormatter.dateFormat);
                // An empty colour falls back to the default resource colour. A non-empty one goes
                // through Color.parseColor, which throws IllegalArgumentException on a malformed
                // value.
                int orderColor = TextUtils.isEmpty(orderItem.color) ? ContextCompat.getColor(PelteBexApplication.getApplicationInstance(), R.color.a3DAF5B) : Color.parseColor(orderItem.color);
                Calendar day = buildCalendar(year, month, OrderUtils.getDayOfMonth(iDate), orderColor, OrderUtils.getSchemeText("0", "1"));
                for (OrderMonthDayItem dayItem : orderItem.list) {
                    int color = TextUtils.isEmpty(dayItem.color) ? ContextCompat.getColor(PelteBexApplication.getApplicationInstance(), R.color.a3DAF5B) : Color.parseColor(dayItem.color);

                    // Day items with status -1 or -2 add no sub-mark, but the day itself is still
                    // marked.
                    if (!"-1".equals(dayItem.order_status) && !"-2".equals(dayItem.order_status)) {
                        if (!TextUtils.isEmpty(dayItem.place_name)) {
                            String placeName = dayItem.place_name;
                            // Place names are cut to their first three characters; for example, a
                            // five-character name keeps its first three. Without a place name, the
                            // hotel name is used unchanged.
                            if (placeName.length() > 3) {
                                placeName = placeName.substring(0, 3);
                            }
                            day.addScheme(color, placeName);
                        } else {
                            day.addScheme(color, dayItem.hotel_name);
                        }

                    }
                }
                map.put(day.toString(), day);
            }

            // Zero-pads the query key: month 3 becomes "03", so the key has the form
            // year-dash-two-digit-month. The year is only padded below 10.
            String yearFormat = (year < 10 ? "0" : "") + year;
            String monthFormat = (month < 10 ? "0" : "") + month;
            List<String> dateList = OrderUtils.getOrderDates(PelteBexApplication.getApplicationInstance(), yearFormat + "-" + monthFormat);
            if (dateList != null) {
                for (String date : dateList) {
                    Date iDate = DateFormatter.parseDate(date, DateFormatter.dateFormat);
                    // Looks the date up with its dashes removed, relying on that form matching
                    // Calendar.toString(). New days get colour 0 and the ("1","0") scheme, and
                    // days already marked by an order get the ("1","1") scheme.
                    if (map.get(date.replaceAll("-", "")) == null) {
                        Calendar day = buildCalendar(year, month, OrderUtils.getDayOfMonth(iDate), 0, OrderUtils.getSchemeText("1", "0"));
                        map.put(day.toString(), day);
                    } else {
                        map.get(date.replaceAll("-", "")).setScheme(OrderUtils.getSchemeText("1", "1"));
                    }
                }
            }

            calendarView.setSchemeDate(map);
        }

        /**
         * Fills at most height / dp_51 rows; for example, 550 / 153 gives 3. With 5 rows it shows
         * 3, stores orderDate and shows "more". With exactly 3 it shows all and stores orderDate.
         * With 2 it shows both and leaves orderDate alone.
         */
        public void bindOrderList(OrderMonthItem orderItem, int height) {
            taskItems.clear();
            // A null order or non-positive height only clears the rows and hides "more", returning
            // before the adapter is notified or the description is touched.
            if (orderItem == null || height <= 0) {
                //重置显示
                moreLayout.setVisibility(View.GONE);
                return;
            }
            List<OrderMonthDayItem> itemList = new ArrayList<>();
            for (OrderMonthDayItem dayItem : orderItem.list) {
                // Copies the parent date into each day item, mutating the shared objects, so a row
                // click can post the date.
                dayItem.date = orderItem.date;
                itemList.add(dayItem);
            }
            int size = (int) itemView.getResources().getDimension(R.dimen.dp_51);
            int show_cnt = height / size;
            // If the height fits no row (show_cnt 0) and the list is non-empty, no rows are added
            // and "more" is shown.
            if (CollectionUtils.size(itemList) >= show_cnt) {
                //按可用高度展示 多出展示更多
                taskItems.addAll(itemList.subList(0, show_cnt));
                orderDate = orderItem.date;
                if (CollectionUtils.size(itemList) > show_cnt) {
                    moreLayout.setVisibility(View.VISIBLE);
                } else {
                    moreLayout.setVisibility(View.GONE);
                }
            } else {
                taskItems.addAll(itemList);
                moreLayout.setVisibility(View.GONE);
            }
            taskAdapter.notifyDataSetChanged();
            if (!TextUtils.isEmpty(orderItem.desc)) {
                dateText2.setVisibility(View.VISIBLE);
                dateText2.setText(orderItem.desc);
            } else {
                // INVISIBLE rather than GONE keeps the description's space, so the header layout
                // does not shift between days.
                dateText2.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Clears single selection, range selection and all scheme marks, then redraws, so the
         * calendar starts empty before new schemes are loaded.
         */
        public void refreshCalendar(CalendarView calendarView) {
            calendarView.clearSingleSelect();
            calendarView.clearSelectRange();
            calendarView.clearSchemeDate();
            calendarView.update();
        }
    }

    /**
     * Shared by every holder this binder creates; when null, clicks on the "more" row are ignored.
     */
    public OnOrderClickListener orderClickListener;

    /**
     * Returns this so the setter can be chained when the binder is registered.
     */
    public HomeMonthBinder setOnOrderClickListener(OnOrderClickListener orderClickListener) {
        this.orderClickListener = orderClickListener;
        return this;
    }

    public interface OnOrderClickListener {
        /**
         * Receives the stored orderDate and the matching month entry, which is null when no entry
         * has that date.
         */
        void onOrderClick(String orderDate, OrderMonthItem item);
    }
}
