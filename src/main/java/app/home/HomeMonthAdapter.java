/*
 * Binds one month card of a multitype list: it shows the month and year, points the calendar at
 * that month, clears old selection and marks, then marks each day that has orders. A tapped day
 * gets a label (today, yesterday, tomorrow or weekday and date) and a list of that day's order
 * entries, cut to the rows that fit below the calendar. When entries overflow, a "more" row hands
 * the selected date to the adapter's listener. Tapping an entry posts a SelectDateEvent and a
 * PageSwitchEvent(2) on the default EventBus.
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

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.peltebex.app.R;
import com.peltebex.schedule.timepage.bean.HomeMonthItem;
import com.peltebex.schedule.timepage.bean.OrderMonthDayItem;
import com.peltebex.schedule.timepage.bean.OrderMonthItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.CollectionUtils;
import app.text.DateFormatter;
import calendar.CalendarHelper;
import dates.DateDiffUtils;
import screen.ScreenUtils;
import event.PageSwitchEvent;
import event.SelectDateEvent;
import library.util.ResultCallback;
import app.log.Logger;
import me.drakeet.multitype.Items;
import ui.click.NoDoubleClickListener;

@Deprecated
public class HomeMonthAdapter extends me.drakeet.multitype.ItemViewBinder<HomeMonthItem, HomeMonthAdapter.MonthViewHolder> {

    /**
     * One listener shared by every card this binder binds; while it is null, taps on the "more"
     * row do nothing.
     */
    public OnDateClickListener clickListener;

    /**
     * Receives the date string of the day whose entries overflowed the visible list.
     */
    public interface OnDateClickListener {
        void onDateClick(String date);
    }

    @NonNull
    @Override
    public MonthViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(com.peltebex.schedule.R.layout.item_home_month, parent, false);
        return new MonthViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MonthViewHolder holder, @NonNull HomeMonthItem item) {
        // The month number is shown as stored, followed by the 月 (month) suffix.
        holder.monthText.setText(item.month + "月");
        holder.yearText.setText(item.year + "");
        CalendarHelper.showMonth(holder.calendarView, item.year, item.month);
        // Holders are recycled, so the previous month's selection and marks are cleared and the
        // entry list is emptied (a height of 0 takes bindDayItems' empty path) before the new
        // month is marked.
        holder.resetCalendar();
        holder.bindDayItems(null, 0);
        // The listener is set again on every bind so that it closes over the current item rather
        // than one bound to this holder earlier.
        holder.calendarView.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(Calendar calendar, boolean isClick) {
                // Selections that do not come from a tap hide the day panel instead of filling it.
                if (isClick) {
                    holder.dateLayout.setVisibility(View.VISIBLE);
                    // space left below the calendar for the day's task list
                    int height = (int) (ScreenUtils.getScreenHeight(holder.itemView.getContext()) - holder.calendarView.getHeight() - holder.itemView.getResources().getDimension(R.dimen.dp_250));
                    // Example: a 2000 px screen, a 900 px calendar and a dp_250 of 750 px leave
                    // 350 px; a result of zero or less makes bindDayItems show no entries.
                    holder.bindSelectedDay(calendar, item, height);
                } else {
                    holder.dateLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onCalendarOutOfRange(Calendar calendar) {

            }
        });
        holder.moreLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (clickListener == null) {
                    return;
                }
                // The row is visible only when bindDayItems took its overflow branch, and that
                // branch sets selectedDate in the same call.
                clickListener.onDateClick(holder.selectedDate);
            }
        });
        // Runs after resetCalendar, so the marks set here are not wiped.
        holder.setSchemeDates(item.year, item.month, item);
    }

    /**
     * Returns this so the call can be chained where the binder is created.
     */
    public HomeMonthAdapter setClickListener(OnDateClickListener listener) {
        this.clickListener = listener;
        return this;
    }

    public static class MonthViewHolder extends RecyclerView.ViewHolder {
        public TextView monthText;
        public TextView yearText;
        public RecyclerView recyclerView;
        public CalendarView calendarView;
        public LinearLayout dateLayout;
        public LinearLayout moreLayout;
        public TextView dateText1;
        public TextView dateText2;

        public me.drakeet.multitype.MultiTypeAdapter adapter;
        public Items items;

        /**
         * Date string of the day whose list last overflowed; written only in bindDayItems'
         * overflow branch.
         */
        public String selectedDate;

        public MonthViewHolder(@NonNull View itemView) {
            super(itemView);
            monthText = itemView.findViewById(com.peltebex.schedule.R.id.tv_month);
            yearText = itemView.findViewById(com.peltebex.schedule.R.id.tv_year);
            calendarView = itemView.findViewById(com.peltebex.schedule.R.id.calendarView);
            recyclerView = itemView.findViewById(com.peltebex.schedule.R.id.recycler_task);
            recyclerView.setLayoutManager(new LinearLayoutManager(itemView.getContext(), LinearLayoutManager.VERTICAL, false));
            adapter = new me.drakeet.multitype.MultiTypeAdapter();
            // Registered once per holder; the click handler relies on bindDayItems having copied
            // the parent date into each entry.
            adapter.register(OrderMonthDayItem.class, new OrderDayBinder().setItemClickListener(new ResultCallback<OrderMonthDayItem>() {
                @Override
                public void onResult(OrderMonthDayItem model) {
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SelectDateEvent(model.date));
                    org.greenrobot.eventbus.EventBus.getDefault().post(new PageSwitchEvent(2));
                }
            }));
            // The same Items instance is given to the adapter, so clearing or filling it and then
            // calling notifyDataSetChanged is how the list is refreshed.
            items = new Items();
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
            dateLayout = itemView.findViewById(com.peltebex.schedule.R.id.ll_date);
            dateText1 = itemView.findViewById(com.peltebex.schedule.R.id.tv_date_1);
            dateText2 = itemView.findViewById(com.peltebex.schedule.R.id.tv_date_2);
            moreLayout = itemView.findViewById(com.peltebex.schedule.R.id.ll_more);
        }

        public void resetCalendar() {
            calendarView.clearSingleSelect();
            calendarView.clearSelectRange();
            calendarView.clearSchemeDate();
            calendarView.update();
        }

        public void bindSelectedDay(Calendar calendar, HomeMonthItem item, int height) {
            Logger.log("calendar", calendar);
            int year = calendar.getYear();
            int mon = calendar.getMonth();
            int day = calendar.getDay();
            // isCurrentDay takes priority; the diff below is only computed for other days.
            if (calendar.isCurrentDay()) {
                dateText1.setText("今天");
            } else {
                Calendar today = new Calendar();
                java.util.Calendar t = java.util.Calendar.getInstance();
                today.setDay(t.get(java.util.Calendar.DATE));
                // java.util.Calendar months start at 0, while this library's Calendar uses 1 to
                // 12, hence the +1.
                today.setMonth(t.get(java.util.Calendar.MONTH) + 1);
                today.setYear(t.get(java.util.Calendar.YEAR));

                int diff = DateDiffUtils.dayDiff(calendar, today);
                // A diff of -1 shows 昨天 (yesterday); 0 or 1 shows 明天 (tomorrow); anything else
                // falls to the weekday form.
                if (diff >= -1 && diff <= 1) {
                    if (diff == -1) {
                        dateText1.setText("昨天");
                    } else {
                        dateText1.setText("明天");
                    }
                } else {
                    // Builds, for example, "周三 5月14日", with the weekday looked up by weekdayName.
                    dateText1.setText(weekdayName(calendar.getWeek()) + " " + calendar.getMonth() + "月" + calendar.getDay() + "日");
                }
            }

            // With no orders for the month the method returns before touching the list, so the
            // list keeps whatever was bound last.
            if (item == null || CollectionUtils.isEmpty(item.list)) {
                return;
            }
            OrderMonthItem itemt = null;
            // Only the day of month is compared, and the first entry whose date matches wins.
            for (OrderMonthItem t : item.list) {
                Date date = DateFormatter.parseDate(t.date, DateFormatter.dateFormat);
                if (day == date.getDate()) {
                    itemt = t;
                    break;
                }
            }
            if (itemt != null) {
                bindDayItems(itemt, height);
            } else {
                // A day with no entry empties the list and hides the "more" row, matching
                // bindDayItems' empty path.
                items.clear();
                moreLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }

        }

        /**
         * data must not be null, since data.list is read directly.
         */
        public void setSchemeDates(int year, int month, HomeMonthItem data) {
            //属性是 (date-字符串) 的自定义标记
            Map<String, Calendar> map = new HashMap<>();
            for (int i = 0; i < CollectionUtils.size(data.list); i++) {
                OrderMonthItem item = data.list.get(i);
                Date date = DateFormatter.parseDate(item.date, DateFormatter.dateFormat);
                // Key and value are built from the same fields, so the key is that scheme's own
                // toString; several orders on one day produce the same key and leave one mark.
                map.put(
                        createScheme(year, month, date.getDate(), -12734629,
                                "").toString(),
                        createScheme(year, month, date.getDate(), -12734629,
                                ""));
            }
            calendarView.setSchemeDate(map);
        }

        public void bindDayItems(OrderMonthItem item, int height) {
            // Clearing first means every path, including the early return, leaves only this call's
            // entries.
            items.clear();
            if (item == null || height <= 0) {
                moreLayout.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
                return;
            }
            List<OrderMonthDayItem> items1 = new ArrayList<>();
            for (OrderMonthDayItem day : item.list) {
                // Copies the parent date onto each entry so the click handler can post it; this
                // changes the shared entry objects.
                day.date = item.date;
                items1.add(day);
            }
            // Rows that fit, truncated: 350 px with a 153 px row gives 2. Height under one row
            // gives 0.
            int count = height / (int) itemView.getResources().getDimension(R.dimen.dp_51);
            // Example with 2 rows: 5 entries show 2 with "more" visible; 2 entries show both with
            // it hidden. With 0 rows nothing is shown, but "more" appears if any entries exist.
            if (CollectionUtils.size(items1) >= count) {  //显示不完，需要添加更多入口
                items.addAll(items1.subList(0, count));

                selectedDate = item.date;
                if (CollectionUtils.size(items1) > count) {
                    moreLayout.setVisibility(View.VISIBLE);
                } else {
                    moreLayout.setVisibility(View.GONE);
                }
            } else {
                items.addAll(items1);
                moreLayout.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }

        /**
         * Makes a Calendar for one day that carries a mark colour and mark text, in the form
         * setSchemeDate takes.
         */
        public final Calendar createScheme(int year, int month, int day, int color, String text) {
            Calendar scheme = new Calendar();
            scheme.setYear(year);
            scheme.setMonth(month);
            scheme.setDay(day);
            scheme.setSchemeColor(color);//如果单独标记颜色、则会使用这个颜色
            scheme.setScheme(text);
            return scheme;
        }

        /**
         * Maps 0 to 周日 (Sunday) through 6 to 周六 (Saturday); any other value gives an empty string.
         */
        public String weekdayName(int day) {
            String name = "";
            switch (day) {
                case 0:
                    name = "周日";
                    break;
                case 1:
                    name = "周一";
                    break;
                case 2:
                    name = "周二";
                    break;
                case 3:
                    name = "周三";
                    break;
                case 4:
                    name = "周四";
                    break;
                case 5:
                    name = "周五";
                    break;
                case 6:
                    name = "周六";
                    break;
            }
            return name;
        }
    }
}
