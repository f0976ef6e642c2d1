/*
 * Binds one month card of the home schedule list: a header with month, year, an expand toggle and
 * a colour legend, plus either a compact or a full-height calendar for that month.
 * onBindViewHolder picks the calendar by item.is_full, clears it, and calls markSchemes to paint
 * order days and the dates returned by OrderUtils.getDates. In compact mode a tapped day, or the
 * preselected item.date, runs bindDayLabel, which fills the holder's task list and records
 * selectedDate. The more button then uses selectedDate to filter orders for the
 * OrderClickListener. Navigation to a day page goes out through EventBus as SelectDateEvent
 * followed by PageSwitchEvent(2), and is refused in year mode.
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

import app.toast.ToastUtils;
import app.util.CollectionUtils;
import app.text.DateFormatter;
import app.log.Logger;
import screen.ScreenUtils;
import dates.DateDiffUtils;
import event.MonthStyleChangeEvent;
import event.PageSwitchEvent;
import event.SelectDateEvent;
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
 * ItemViewBinder for HomeMonthItem rows, registered with a MultiTypeAdapter; the single listener
 * field is shared by every holder it binds.
 */
public class HomeMonthAdapter2 extends ItemViewBinder<HomeMonthItem, HomeMonthAdapter2.MonthViewHolder> {
    /**
     * Receives the chosen date and its orders from the more button; while it is null that button
     * does nothing.
     */
    public OrderClickListener listener;

    @androidx.annotation.NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_home_month_v2, parent, false);
        MonthViewHolder holder = new MonthViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@androidx.annotation.NonNull MonthViewHolder holder, @androidx.annotation.NonNull HomeMonthItem item) {
        // Every listener in this method is set again on each bind, so a recycled holder acts on
        // the item it now shows.
        holder.tagImage.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CalendarIconDescDialog.show(holder.itemView.getContext());
            }
        });
        // The month label is the number followed by the month character, so 3 becomes 3月.
        holder.monthText.setText(item.month + "月");
        holder.yearText.setText(item.year + "");
        // The expand button's selected state mirrors is_full; the click handler set in the holder
        // constructor flips it and posts MonthStyleChangeEvent with the new value.
        holder.expandButton.setSelected(item.is_full);
        // Only ex_type 0, 1 and 2 change the legend here; for any other value the legend and divider
        // keep whatever state this recycled holder last had.
        int ex_type = item.ex_type;
        if (ex_type == 0) {
            holder.expandLayout.setVisibility(View.GONE);
            holder.divider.setVisibility(View.VISIBLE);
        } else if (ex_type == 1) {
            // ex_type 1 shows a three-colour legend for booking states (confirmed, held, enquiry).
            holder.expandLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.oval1Indicator.setBackgroundResource(R.drawable.oval_35b56d);
            holder.oval1Text.setText("确认档期");
            holder.oval2Indicator.setBackgroundResource(R.drawable.oval_ff5e6a);
            holder.oval2Text.setText("保留档期");
            holder.oval3Indicator.setBackgroundResource(R.drawable.oval_279cfb);
            holder.oval3Text.setText("询价档期");
        } else if (ex_type == 2) {
            // ex_type 2 shows a three-colour legend for remaining capacity (normal, tight, full).
            holder.expandLayout.setVisibility(View.VISIBLE);
            holder.divider.setVisibility(View.GONE);
            holder.oval1Indicator.setBackgroundResource(R.drawable.oval_35b56d);
            holder.oval1Text.setText("余量正常");
            holder.oval2Indicator.setBackgroundResource(R.drawable.oval_ffa93f);
            holder.oval2Text.setText("余量紧张");
            holder.oval3Indicator.setBackgroundResource(R.drawable.oval_fb7127);
            holder.oval3Text.setText("机位已满");
        }
        // Full mode shows only the large calendar and hides the day detail area; compact mode
        // shows the small calendar plus the detail area.
        if (item.is_full) {
            holder.monthCalendar.setVisibility(View.GONE);
            holder.fullMonthCalendar.setVisibility(View.VISIBLE);
            // The range is set to the item's month, then the calendar is cleared, then schemes are
            // painted, so marks left by the previous item of a recycled holder are removed before
            // the new ones go on.
            CalendarHelper.setMonthRange(holder.fullMonthCalendar, item.year, item.month);
            holder.clearCalendar(holder.fullMonthCalendar);
            holder.otherLayout.setVisibility(View.GONE);
            // 标记日期
            holder.markSchemes(holder.fullMonthCalendar, item.year, item.month, item);
            // Only real clicks navigate; selections with isClick false do nothing here.
            holder.fullMonthCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                    if (isClick) {
                        // In year mode a toast is shown and no event is posted.
                        if (FilterManager.isYearMode()) {
                            ToastUtils.showWithoutContext("外部订单不支持跳转");
                            return;
                        }
                        EventBus.getDefault().post(new SelectDateEvent(calendar.toString()));
                        EventBus.getDefault().post(new PageSwitchEvent(2));
                    }
                }

                @Override
                public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

                }
            });
        } else {
            holder.monthCalendar.setVisibility(View.VISIBLE);
            // The compact calendar's selection mode is reset before its range and schemes are set.
            holder.monthCalendar.setSelectDefaultMode();
            holder.fullMonthCalendar.setVisibility(View.GONE);
            CalendarHelper.setMonthRange(holder.monthCalendar, item.year, item.month);
            holder.clearCalendar(holder.monthCalendar);
            holder.monthCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
                @Override
                public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                    // isSelectedDate is true when the callback's day equals item.date, so the day
                    // preselected at the end of bind also opens the detail without a click.
                    // java.util.Calendar months count from 0, so 1 is added: index 2 matches the
                    // library's month 3.
                    boolean isSelectedDate = false;
                    if (!TextUtils.isEmpty(item.date)) {
                        Date date = DateFormatter.parseDate(item.date, DateFormatter.dateFormat);
                        java.util.Calendar c = java.util.Calendar.getInstance();
                        c.setTime(date);
                        if (c.get(java.util.Calendar.YEAR) == calendar.getYear()
                                && c.get(java.util.Calendar.MONTH) + 1 == calendar.getMonth()
                                && c.get(java.util.Calendar.DATE) == calendar.getDay()) {
                            isSelectedDate = true;
                        }
                    }
                    if (isClick || isSelectedDate) {
                        holder.dateLayout.setVisibility(View.VISIBLE);
                        holder.otherCard.setVisibility(View.VISIBLE);
                        // Space left for the task list is the screen height minus the calendar's
                        // current height minus a fixed dp_250 allowance; bindDayLabel divides it
                        // by the dp_51 row height. Example: a 2000 px screen, a 900 px calendar
                        // and a 750 px allowance leave 350 px.
                        int remainHeight = (int) (ScreenUtils.getScreenHeight(holder.itemView.getContext()) - holder.monthCalendar.getHeight() - holder.itemView.getResources().getDimension(com.peltebex.app.R.dimen.dp_250));
                        holder.bindDayLabel(calendar, item,remainHeight);
                    } else {
                        // Any other selection hides the whole detail area.
                        holder.dateLayout.setVisibility(View.GONE);
                        holder.otherCard.setVisibility(View.GONE);
                        holder.taskNullLayout.setVisibility(View.GONE);
                        holder.taskLayout.setVisibility(View.GONE);
                        holder.otherCard.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {
                }
            });
            holder.otherLayout.setVisibility(View.VISIBLE);
            // Collects only the entries of item.list whose date equals holder.selectedDate, the
            // day last shown by bindDayLabel, and passes them to the listener.
            holder.moreLayout.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    if (listener == null) {
                        return;
                    }
                    List<OrderMonthItem> list = new ArrayList<>();
                    for (OrderMonthItem innerItem : item.list) {
                        if (holder.selectedDate.equals(innerItem.date)) {
                            list.add(innerItem);
                        }
                    }
                    listener.onOrderClick(holder.selectedDate, list);
                }
            });
            holder.markSchemes(holder.monthCalendar, item.year, item.month, item);
            // When item.date is set, the calendar scrolls to that day and selects it as a one-day
            // range with the same start and end.
            if (!TextUtils.isEmpty(item.date)) {
                Date date = DateFormatter.parseDate(item.date, DateFormatter.dateFormat);
                java.util.Calendar c = java.util.Calendar.getInstance();
                c.setTime(date);
                // This Calendar only carries year, month and day into the scroll and selection
                // calls; its colour and empty text are not painted here.
                com.haibin.calendarview.Calendar calendarSchema = holder.createScheme(c.get(java.util.Calendar.YEAR), c.get(java.util.Calendar.MONTH) + 1, date.getDate(), 0xff3daf5b, "");
                holder.monthCalendar.scrollToCalendar(calendarSchema.getYear(), calendarSchema.getMonth(), calendarSchema.getDay());
                holder.monthCalendar.setSelectStartCalendar(calendarSchema);
                holder.monthCalendar.setSelectEndCalendar(calendarSchema);
            }
        }
    }

    /**
     * Returns this so the call can be chained after construction.
     */
    public HomeMonthAdapter2 setOrderClickListener(OrderClickListener orderClickListener) {
        listener = orderClickListener;
        return this;
    }

    /**
     * Holder for one month card: it looks up all views once, builds the inner task list and its
     * adapter, and keeps selectedDate for the more button.
     */
    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView monthText, yearText;
        public ImageView expandButton;
        public FrameLayout expandLayout;
        public View divider;
        public TextView orderNumText;
        public View oval1Indicator, oval2Indicator, oval3Indicator;
        public TextView oval1Text, oval2Text, oval3Text;
        public CardView otherCard;
        public CalendarView monthCalendar, fullMonthCalendar;
        public LinearLayout otherLayout;
        public LinearLayout taskLayout;
        public RecyclerView taskRecycler;
        public MultiTypeAdapter taskAdapter;
        public Items taskItems;
        public LinearLayout taskNullLayout;
        public LinearLayout dateLayout;
        public TextView dateText1;
        public TextView dateText2;
        public LinearLayout moreLayout;
        public ImageView tagImage;

        /**
         * Date string of the last order day put into the task list; bindDayLabel sets it for each
         * matching order, bindTasks only when the list reaches maxCount, and it is null before
         * either runs.
         */
        public String selectedDate;

        public MonthViewHolder(@androidx.annotation.NonNull View itemView) {
            super(itemView);
            monthText = itemView.findViewById(R.id.tv_month);
            yearText = itemView.findViewById(R.id.tv_year);
            expandButton = itemView.findViewById(R.id.iv_list_btn);
            expandLayout = itemView.findViewById(R.id.fl_ex);
            divider = itemView.findViewById(R.id.line1);
            orderNumText = itemView.findViewById(R.id.tv_order_num);
            oval1Indicator = itemView.findViewById(R.id.oval_1);
            oval1Text = itemView.findViewById(R.id.tv_oval_1);
            oval2Indicator = itemView.findViewById(R.id.oval_2);
            oval2Text = itemView.findViewById(R.id.tv_oval_2);
            oval3Indicator = itemView.findViewById(R.id.oval_3);
            oval3Text = itemView.findViewById(R.id.tv_oval_3);
            otherCard = itemView.findViewById(R.id.cv_other);
            // The toggle changes only its own selected state and announces it; the card's layout
            // changes only when the item is bound again.
            expandButton.setOnClickListener(new NoDoubleClickListener() {
                @Override
                public void onSingleClick(View v) {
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
            taskRecycler.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            taskAdapter = new MultiTypeAdapter();
            // A tap on a task row navigates to that order's day with its order id and type, unless
            // year mode is on.
            HomeDayTypeViewBinder viewBinder = new HomeDayTypeViewBinder();
            viewBinder.setDayClickListener(new ResultCallback<OrderMonthDayItem>() {
                @Override
                public void onResult(OrderMonthDayItem result) {
                    Logger.log("isHight", "---travel_order_id--" + result.travel_order_id);
                    Logger.log("isHight", "---result--" + result.order_type);

                    if (FilterManager.isYearMode()) {
                        ToastUtils.showWithoutContext("外部订单不支持跳转");
                        return;
                    }

                    // travel_order_id is turned into a string by concatenation with an empty
                    // string.
                    EventBus.getDefault().post(new SelectDateEvent(result.date, result.travel_order_id + "", result.order_type));
                    EventBus.getDefault().post(new PageSwitchEvent(2));
                }
            });
            // Rows of type OrderMonthItem are drawn by HomeDayTypeViewBinder.
            taskAdapter.register(OrderMonthItem.class, viewBinder);
            // taskItems is the one list this adapter holds; binds clear and refill it in place and
            // then notify.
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
         * Builds a library Calendar for one day with a scheme colour and text; markSchemes adds
         * more schemes to the returned object.
         */
        private Calendar createScheme(int year, int month, int day, int color, String desc) {
            Calendar calendar = new Calendar();
            calendar.setYear(year);
            calendar.setMonth(month);
            calendar.setDay(day);
            calendar.setSchemeColor(color);
            calendar.setScheme(desc);
            return calendar;
        }

        /**
         * Builds a map of every day to mark in the month, keyed by Calendar.toString(), and hands
         * it to the calendar in one setSchemeDate call. Order days get their own colour plus one
         * extra scheme per sub-order whose status is not -1 or -2. Dates from OrderUtils.getDates
         * are added with a transparent colour, or, when already present, get their scheme flags
         * changed.
         */
        public void markSchemes(CalendarView calendarView, int year, int month, HomeMonthItem item) {
            Map<String, com.haibin.calendarview.Calendar> delMap = new HashMap<>();
            for (int i = 0; i < CollectionUtils.size(item.list); i++) {
                OrderMonthItem inner = item.list.get(i);
                // Only the day number of inner.date is used, with the year and month passed in, so
                // each entry is taken to lie in that month.
                Date date = DateFormatter.parseDate(inner.date, DateFormatter.dateFormat);
                int color;
                // An empty colour falls back to the a3DAF5B resource; otherwise Color.parseColor
                // reads a string such as #RRGGBB.
                if (TextUtils.isEmpty(inner.color)) {
                    color = ContextCompat.getColor(PelteBexApplication.getApplicationInstance(), R.color.a3DAF5B);
                } else {
                    color = Color.parseColor(inner.color);
                }
                // Order days start with the scheme flags ("0","1").
                Calendar calendarextend = createScheme(year, month, OrderUtils.getDay(date), color,
                        OrderUtils.buildScheme("0", "1"));
                if (!CollectionUtils.isEmpty(inner.list)) {
                    for (OrderMonthDayItem inner2 : inner.list) {
                        int extraColor;
                        if (TextUtils.isEmpty(inner2.color)) {
                            extraColor = ContextCompat.getColor(PelteBexApplication.getApplicationInstance(), R.color.a3DAF5B);
                        } else {
                            extraColor = Color.parseColor(inner2.color);
                        }
                        // Sub-orders with status -1 or -2 add no scheme line, although their
                        // colour has already been computed.
                        if ("-1".equals(inner2.order_status) || "-2".equals(inner2.order_status)) {
                            continue;
                        }
                        // The label is the place name cut to at most three characters, or the
                        // hotel name when there is no place name; a five-character place name
                        // keeps its first three.
                        if (!TextUtils.isEmpty(inner2.place_name)) {
                            String placeName = inner2.place_name;
                            if (placeName.length() > 3) {
                                placeName = placeName.substring(0, 3);
                            }
                            calendarextend.addScheme(extraColor, placeName);
                        } else {
                            calendarextend.addScheme(extraColor, inner2.hotel_name);
                        }
                    }
                }
                // A later order on the same day replaces the earlier entry, since the key is the
                // day.
                delMap.put(calendarextend.toString(), calendarextend);
            }
            // The month key is year and month joined by a dash, with a zero added below 10, so
            // month 3 becomes 03.
            List<String> list = OrderUtils.getDates(PelteBexApplication.getApplicationInstance(), (year < 10 ? "0" : "") + year + "-" + (month < 10 ? "0" : "") + month);
            if (list != null) {
                for (String date : list) {
                    Date day = DateFormatter.parseDate(date, DateFormatter.dateFormat);
                    // The lookup uses the date without dashes, so the two sources merge only when
                    // that form equals the Calendar.toString() key. A match sets the flags to
                    // ("1","1"); no match adds a transparent day with ("1","0").
                    if (delMap.get(date.replaceAll("-", "")) == null) {
                        com.haibin.calendarview.Calendar calendarextend = createScheme(year, month, OrderUtils.getDay(day), 0x00000000,
                                OrderUtils.buildScheme("1", "0"));
                        delMap.put(calendarextend.toString(), calendarextend);
                    } else {
                        delMap.get(date.replaceAll("-", "")).setScheme(OrderUtils.buildScheme("1", "1"));
                    }
                }
            }
            calendarView.setSchemeDate(delMap);
        }

        /**
         * Resets single and range selection and all schemes, then redraws; onBindViewHolder calls
         * it before new schemes are set.
         */
        public void clearCalendar(CalendarView calendarView) {
            calendarView.clearSingleSelect();
            calendarView.clearSelectRange();
            calendarView.clearSchemeDate();
            calendarView.update();
        }

        /**
         * Any type other than wedding or out, null included, gets the third suffix.
         */
        private String orderTypeSuffix(String type) {
            if ("wedding".equals(type)) {
                return "·婚礼订单";

            } else if ("out".equals(type)) {
                return "·外拍订单";
            }
            return "·叁时订单";
        }

        @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
        public void bindDayLabel(Calendar choose, HomeMonthItem item,int remainHeight) {
            Logger.log("calendar", choose);
            int year = choose.getYear();
            int month = choose.getMonth();
            int day = choose.getDay();
            if (choose.isCurrentDay()) {
                dateText1.setText("今天");
            } else {
                Calendar today = new Calendar();
                java.util.Calendar date = java.util.Calendar.getInstance();
                today.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
                today.setMonth(date.get(java.util.Calendar.MONTH) + 1);
                today.setYear(date.get(java.util.Calendar.YEAR));
                // A difference below -1 or above 1 gives the weekday form; -1 gives the yesterday
                // label and any other value in that range gives the tomorrow label.
                int diff = DateDiffUtils.daysBetween(choose, today);
                if (diff < -1 || diff > 1) {
                    String w = weekdayName(choose.getWeek());
                    dateText1.setText(w + " " + choose.getMonth() + "月" + choose.getDay() + "日");
                } else {
                    if (diff == -1) {
                        dateText1.setText("昨天");
                    } else {
                        dateText1.setText("明天");
                    }
                }
            }
            // dateText2 is emptied here; only bindTasks writes a description into it.
            dateText2.setText("");
            // When the month has no orders at all, only the empty state is shown.
            if (item == null || CollectionUtils.isEmpty(item.list)) {
                taskLayout.setVisibility(View.GONE);
                taskNullLayout.setVisibility(View.VISIBLE);
                otherCard.setVisibility(View.VISIBLE);
            } else {
                taskLayout.setVisibility(View.VISIBLE);
                taskNullLayout.setVisibility(View.GONE);
                otherCard.setVisibility(View.GONE);
                taskItems.clear();
                // type starts as wedding and ends as the type of the last order matching the
                // chosen day.
                String type = "wedding";
                int taskCount = 0;
                Logger.log("data","data----" + item.list.size());
                for (OrderMonthItem innerItem : item.list) {
                    Date date = DateFormatter.parseDate(innerItem.date, DateFormatter.dateFormat);
                    // Orders are matched by day of month only, so item.list is taken to hold just
                    // this month.
                    if (day == date.getDate()) {
                        Logger.log("data","data----" + innerItem.date + innerItem.type);
                        // innerItem.list may be null, as the check just below also allows.
                        Logger.log("data","data----" + CollectionUtils.size(innerItem.list));
                        type = innerItem.type;
                        selectedDate = innerItem.date;
                        taskItems.add(innerItem);
                        if(!CollectionUtils.isEmpty(innerItem.list)) {
                            taskCount += innerItem.list.size();
                        }
                    }
                }
                // A full notify is needed because taskItems was changed in place.
                taskAdapter.notifyDataSetChanged();
                if (choose.isCurrentDay()) {
                    dateText1.setText("今天" + orderTypeSuffix(type));
                } else {
                    Calendar today = new Calendar();
                    java.util.Calendar date = java.util.Calendar.getInstance();
                    today.setDay(date.get(java.util.Calendar.DAY_OF_MONTH));
                    today.setMonth(date.get(java.util.Calendar.MONTH) + 1);
                    today.setYear(date.get(java.util.Calendar.YEAR));
                    int diff = DateDiffUtils.daysBetween(choose, today);
                    if (diff < -1 || diff > 1) {
                        String w = weekdayName(choose.getWeek());
                        dateText1.setText(w + " " + choose.getMonth() + "月" + choose.getDay() + "日" + orderTypeSuffix(type));
                    } else {
                        if (diff == -1) {
                            dateText1.setText("昨天" + orderTypeSuffix(type));
                        } else {
                            dateText1.setText("明天" + orderTypeSuffix(type));
                        }
                    }
                }
                // The month has orders but none on the chosen day, so the empty state is shown and
                // the more button hidden.
                if (CollectionUtils.isEmpty(taskItems)) {
                    dateLayout.setVisibility(View.VISIBLE);
                    taskNullLayout.setVisibility(View.VISIBLE);
                    otherCard.setVisibility(View.VISIBLE);
                    moreLayout.setVisibility(View.GONE);
                } else {
                    // maxCount is how many dp_51 rows fit in remainHeight. The more button shows
                    // when the day has two or more order entries, or when its sub-order total
                    // reaches maxCount. Example: 350 px over 130 px rows gives 2, so 2 sub-orders
                    // already show it.
                    int maxCount = remainHeight/((int) itemView.getResources().getDimension(com.peltebex.app.R.dimen.dp_51));
                    if (CollectionUtils.size(taskItems) >= 2 || taskCount >= maxCount) {
                        moreLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreLayout.setVisibility(View.GONE);
                    }
                    dateLayout.setVisibility(View.GONE);
                    taskNullLayout.setVisibility(View.GONE);
                    otherCard.setVisibility(View.GONE);
                }
            }
        }

        @SuppressLint("NotifyDataSetChanged")
        public void bindTasks(OrderMonthItem innerItem,int remainHeight) {
             taskItems.clear();
            // With no order or no space left, the list stays empty and the more button is hidden.
            if (innerItem == null || remainHeight <= 0) {
                moreLayout.setVisibility(View.GONE);
            } else {
                List<OrderMonthDayItem> list = new ArrayList<>();
                for(OrderMonthDayItem dayItem : innerItem.list) {
                    // Sub-items take the parent's date so a tap on one can post that date.
                    dayItem.date = innerItem.date;
                    list.add(dayItem);
                }
                int maxCount = remainHeight/((int) itemView.getResources().getDimension(com.peltebex.app.R.dimen.dp_51));
                if (CollectionUtils.size(list) >= maxCount) {
                    taskItems.addAll(list.subList(0,maxCount));
                    selectedDate = innerItem.date;
                    if(CollectionUtils.size(list) > maxCount) {
                        moreLayout.setVisibility(View.VISIBLE);
                    } else {
                        moreLayout.setVisibility(View.GONE);
                    }
                } else {
                    taskItems.addAll(list);
                    moreLayout.setVisibility(View.GONE);
                }
                taskAdapter.notifyDataSetChanged();
                // Without a description the text becomes INVISIBLE rather than GONE, so it still
                // takes up its space.
                if(!TextUtils.isEmpty(innerItem.desc)) {
                    dateText2.setVisibility(View.VISIBLE);
                    dateText2.setText(innerItem.desc);
                } else {
                    dateText2.setVisibility(View.INVISIBLE);
                }
            }
        }

        /**
         * Maps 0 to Sunday through 6 to Saturday, the values bindDayLabel passes from
         * Calendar.getWeek(); any other index gives an empty string.
         */
        public String weekdayName(int index) {
            String str = "";
            switch (index) {
                case 0:
                    str = "周日";
                    break;
                case 1:
                    str = "周一";
                    break;
                case 2:
                    str = "周二";
                    break;
                case 3:
                    str = "周三";
                    break;
                case 4:
                    str = "周四";
                    break;
                case 5:
                    str = "周五";
                    break;
                case 6:
                    str = "周六";
                    break;
            }
            return str;
        }
    }

    /**
     * Called by the more button with the selected date and the orders on that date.
     */
    public interface OrderClickListener {
        void onOrderClick(String date, List<OrderMonthItem> list);
    }
}
