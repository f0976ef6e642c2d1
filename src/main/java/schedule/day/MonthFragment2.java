/*
 * A deprecated month view of a schedule: it requests one month of orders from the server, marks
 * order days on a CalendarView, and lists the orders of the selected day in a RecyclerView.
 * initMonths builds one HomeMonthItem per month from 2020 to 2029 and calls requestMonthData.
 * onRequestResult routes the reply by tag to applyWeekData or applyOtherData, which refill
 * currentMonth.list and call applyHomeMonthItem, then updateCalendarView, then onDaySelected.
 * Calendar callbacks and EventBus events change selectedIndex and currentMonth and then reload.
 * The views bound in initViews must exist before onLoad and initMonths touch them, because both
 * use monthCalendar and the text views directly.
 */
package schedule.day;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.gyf.immersionbar.ImmersionBar;
import com.haibin.calendarview.CalendarView;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.timepage.bean.FilterTypeItem;
import com.peltebex.schedule.timepage.bean.HomeMonthItem;
import com.peltebex.schedule.timepage.bean.OrderMonthBean;
import com.peltebex.schedule.timepage.bean.OrderMonthBeanV2;
import com.peltebex.schedule.timepage.bean.OrderMonthData;
import com.peltebex.schedule.timepage.bean.OrderMonthDataTypeV2;
import com.peltebex.schedule.timepage.bean.OrderMonthDataV2;
import com.peltebex.schedule.timepage.bean.OrderMonthDayItem;
import com.peltebex.schedule.timepage.bean.OrderMonthItem;
import com.peltebex.schedule.timepage.bean.RiskBean;
import com.peltebex.schedule.timepage.bean.RiskItem;
import com.peltebex.schedule.timepage.dialog.CalendarIconDescDialog;
import com.peltebex.schedule.timepage.dialog.CoopOrderListDialogV2;
import com.peltebex.schedule.timepage.view.MyLinearLayoutManager;
import com.peltebex.schedule.utils.OrderUtils;

import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.home.HomeDayTypeViewBinder;
import app.home.HomeMonthAdapter2;
import app.home.MonthOrderMoreBinder;
import app.http2.HttpRequest;
import app.toast.ToastUtils;
import app.util.CollectionUtils;
import app.text.DateFormatter;
import ui.click.NoDoubleClickListener;
import base.ui.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import library.util.ResultCallback;
import app.log.Logger;
import screen.ScreenUtils;
import dialog.ConfirmDialogFactory;
import com.peltebex.schedule.detail.dialog.UploadErrorDialog;
import dialog.RiskDialogListener;
import dates.DateDiffUtils;
import event.DataRefreshEvent;
import event.DayListDataChangeEvent;
import event.FilterDialogEvent;
import event.MonthStyleChangeEvent;
import event.PageSwitchEvent;
import event.SelectDateEvent;
import event.TimePageFilterChangeEvent;
import event.YearViewClickEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Holds all navigation state in public fields (the selected and today indexes, the date parts and
 * currentMonth), so listeners, event handlers and response handlers all read and write the same
 * values.
 */
@Deprecated
public class MonthFragment2 extends BaseFragment {

    public static final String TAG = "o";

    /**
     * Request tags: the same tag set on a request comes back as the action in onRequestResult and
     * picks both the handler branch and the cast of the response.
     */
    public static final String REQUEST_RISK_DATA = "request_risk_data";
    public static final String REQUEST_MONTH_DATA = "request_month_data";
    public static final String REQUEST_MONTH_DATA_OTHER = "request_month_data_other";
    public ImageView ivTag;
    public TextView tvOval1;
    public View oval2;
    public TextView tvOval2;
    public View oval3;
    public FrameLayout flEx;
    public View line1;
    public TextView tvOrderNum;
    public View oval1;
    public TextView tvOval3;
    public TextView tvTitle1;
    public TextView tvTitle2;

    public LinearLayout llTitle;

    public RecyclerView recyclerTask;
    /**
     * One entry per month, filled in order by initMonths, so the position of an entry equals
     * monthIndex(year, zeroBasedMonth) as long as the list starts empty.
     */
    public List<HomeMonthItem> months = new ArrayList<>();

    public TextView tvYear;
    public TextView tvMonth;

    /**
     * Captured once when the fragment is created; it is used as "today" for the initial month, the
     * today fields and todayIndex.
     */
    public Calendar calendarNow = Calendar.getInstance();
    public ImageView ivListBtn;

    public CalendarView monthCalendar;
    public CalendarView fullMonthCalendar;

    public LinearLayout llOtherOrder;
    public LinearLayout llOther;
    public ImageView ivOtherOrder;

    /**
     * Filled once by the first updateCalendarView while todayYear is still 0; todayMonth is
     * 1-based, for example 3 for March.
     */
    public int todayYear;
    public int todayMonth;
    public int todayDay;
    public int todayWeek;
    /**
     * The date the calendar should show as selected; selectedMonth is 1-based like
     * HomeMonthItem.month, and refreshData copies it from currentMonth.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public int selectedWeek;
    /**
     * Positions in months computed by monthIndex; updateArrowVisibility shows a back-to-today
     * arrow only while these two differ.
     */
    public int todayIndex;
    public int selectedIndex;

    public LinearLayout llDate;
    public TextView tvDate1;
    public TextView tvDate2;

    public LinearLayout llTask;
    public LinearLayout llTaskNull;

    public MultiTypeAdapter adapter;
    /**
     * Backing list of the task RecyclerView: OrderMonthItem rows for the selected day, followed by
     * an optional String marker "0" or "1" that MonthOrderMoreBinder draws.
     */
    public Items items;

    public CardView cvOther;

    public ImageView ivBackToday;
    public ImageView ivBackTodayFull;

    /**
     * Set from MonthStyleChangeEvent; it decides which of the two back-to-today arrows
     * updateArrowVisibility may show.
     */
    public boolean isFull;

    /**
     * Date string of the last OrderMonthItem that matched in onDaySelected; it keeps its old value
     * when no item matches.
     */
    public String selectedDate;
    public List<OrderMonthItem> allOrderItems = new ArrayList<>(); // 保存所有数据
    public List<OrderMonthItem> filteredOrderItems = new ArrayList<>(); // 保存过滤后的数据（仅显示的数据）

    // 是否是第一次加载
    public boolean isFirstLoad = true;
    /**
     * Set by a filter change and cleared by the next updateCalendarView; no other code here reads
     * it.
     */
    public boolean needRefresh = false;

    public boolean ignoreMonthChange = false; // 用于控制是否忽略 onMonthChange

    /**
     * True when the selected calendar day equals currentMonth.date, the date stored by
     * DataRefreshEvent, rather than the real current day.
     */
    public boolean isTodaySelected = false;
    /**
     * The month whose data is requested, marked and listed; requestMonthData, setSchemeDates and
     * the apply methods dereference it, so it must be set by initMonths before they run.
     */
    public HomeMonthItem currentMonth;
    /**
     * Kept in a field so the dialog's own listener can reach it to dismiss it.
     */
    public UploadErrorDialog riskDialog;

    public static Fragment newInstance() {
        return new MonthFragment2();
    }

    /**
     * Every reload in this class goes through here, so the argument passed to requestMonthData is
     * always true.
     */
    @SuppressLint("SetTextI18n")
    private void loadData() {

        requestMonthData(true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_month_v3;
    }

    @Override
    public void onFirstVisible() {
    }

    @Override
    public void onDestroyed() {

    }

    /**
     * Updates the month and year header from currentMonth, redraws the markers from the list
     * already held, and then sends the request whose reply replaces that list.
     */
    @SuppressLint("SetTextI18n")
    public final void requestMonthData(boolean isTrue) {
        tvMonth.setText(currentMonth.month + "月");
        tvYear.setText(currentMonth.year + "");
        // Marks the calendar with the data still in currentMonth.list before the new reply
        // arrives; the reply handlers call setSchemeDates again once the list has been refilled.
        setSchemeDates(false);
        Logger.log("date", currentMonth.month + "");
        Logger.log("date", currentMonth.year + "");
        // Sends year and a 1-based month, for example year 2024 and month 3 for March, plus
        // query_type week and whatever FilterManager adds.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        if (currentMonth != null) {
            params.add("year", currentMonth.year + "");
            params.add("month", currentMonth.month + "");
            params.add("query_type", "week");
        }
        FilterManager.addFilterParams(params);
        // The tag and the response class are both chosen from FilterManager.isYearMode(): year
        // mode pairs REQUEST_MONTH_DATA_OTHER with OrderMonthBean, otherwise REQUEST_MONTH_DATA is
        // paired with OrderMonthBeanV2. The casts in onRequestResult depend on this pairing.
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(FilterManager.getMonthUrl())
                .setTag(FilterManager.isYearMode() ? REQUEST_MONTH_DATA_OTHER : REQUEST_MONTH_DATA)
                .setResponseClass(FilterManager.isYearMode() ? OrderMonthBean.class : OrderMonthBeanV2.class)
                .setAppendMode(5002)
                .setRequestCode(3004)
                .setParams(params);
        ScheduleRequestHelper.requestAppSchedule(getContext(), builder);
    }


    /**
     * Builds 120 month entries, 2020 through 2029. It selects the entry for calendarNow's month
     * and requests its data.
     */
    @Override
    public void initMonths() {
        super.initMonths();
        // 遍历每个月

        for (int year = 2020; year < 2030; year++) {
            for (int month = 0; month <= 11; month++) {
                HomeMonthItem monthItem1 = new HomeMonthItem();
                monthItem1.year = year;
                monthItem1.month = month + 1;
                // calendarNow's MONTH is 0-based like the loop variable, so for March 2024 the
                // index is (2024 - 2020) * 12 + 2 = 50, which is the position this entry gets in
                // months.
                if (calendarNow.get(Calendar.YEAR) == year && calendarNow.get(Calendar.MONTH) == month) {
                    selectedIndex = monthIndex(year, month);
                }
                // 添加月份信息
                months.add(monthItem1);
            }
        }
        // If calendarNow falls outside 2020–2029, selectedIndex keeps its earlier value and
        // currentMonth is taken from that index instead.
        currentMonth = months.get(selectedIndex);

        requestMonthData(false);
    }

    /**
     * Dispatches finished requests by tag; each branch hides the loading state it showed and
     * reports a failure through a toast of the server's info text.
     */
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRequestResult(String action, int iRet, String iInfo, BaseHaloBean baseBean) {
        super.onRequestResult(action, iRet, iInfo, baseBean);
        switch (action) {
            case REQUEST_MONTH_DATA:
                hideLoading();
                hideRefresh();
                // A reply counts as success only when iRet is the string "1"; any other value
                // shows the error state.
                if ("1".equals(baseBean.iRet)) {
                    // The old day list is cleared and redrawn before the new data is applied, so
                    // an empty reply leaves no stale rows.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    // This cast is valid because requestMonthData sent this tag only with
                    // OrderMonthBeanV2 as the response class.
                    OrderMonthBeanV2 bean = (OrderMonthBeanV2) baseBean;
                    applyWeekData(bean.data);


                } else {
                    showError();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
            case REQUEST_MONTH_DATA_OTHER:
                hideLoading();
                hideRefresh();
                if ("1".equals(baseBean.iRet)) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    OrderMonthBean bean = (OrderMonthBean) baseBean;
                    applyOtherData(bean.data);


                } else {
                    showError();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
            // Risk remarks for one chance_id, requested by requestRiskData after a global click on
            // a day row.
            case REQUEST_RISK_DATA:
                hideLoading();
                if ("1".equals(baseBean.iRet)) {
                    RiskBean bean = (RiskBean) baseBean;
                    if (bean.data != null && !CollectionUtils.isEmpty(bean.data.list)) {
                        String risk = "";
                        // Builds one line per entry that has a non-empty remark, formatted as
                        // source@alias_name: remark; entries without a remark are skipped.
                        for (int i = 0; i < bean.data.list.size(); i++) {
                            RiskItem riskItem = bean.data.list.get(i);
                            if (!TextUtils.isEmpty(riskItem.risk_remark)) {
                                risk += riskItem.source + "@" + riskItem.user.alias_name + ": " + riskItem.risk_remark + "\n";
                            }

                        }
                        // If every entry lacked a remark the text stays empty and only a toast is
                        // shown; a null data or an empty list shows nothing at all.
                        if (TextUtils.isEmpty(risk)) {
                            ToastUtils.showWithoutContext("暂无风险备注");
                        } else {
                            // Both dialog buttons only dismiss it, through the riskDialog field
                            // assigned by this same statement.
                            riskDialog = ConfirmDialogFactory.create(getActivity(), "*风险注意信息", risk,
                                    "", "我知道了", new RiskDialogListener() {
                                        @Override
                                        public void onConfirm() {
                                            riskDialog.dismissDialog();
                                        }

                                        @Override
                                        public void onCancel() {
                                            riskDialog.dismissDialog();
                                        }
                                    }, "1");
                            riskDialog.showDialog();
                        }
                    }
                } else {
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;

        }

    }

    /**
     * Sets todayIndex and selectedIndex to calendarNow's month, then installs the month, week and
     * day listeners on the compact calendar.
     */
    @Override
    public void onLoad() {
        super.onLoad();

        // 初始化 CalendarView
        selectedIndex = todayIndex = monthIndex(calendarNow.get(Calendar.YEAR), calendarNow.get(Calendar.MONTH));

        monthCalendar.setHorizontalScrollBarEnabled(true);
        monthCalendar.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onMonthChange(int year, int month) {
                Logger.log("date", "--" + year);
                Logger.log("date", "--" + month);
                Logger.log("date", "--" + selectedIndex);
                Logger.log("date", "--" + todayIndex);
                // This flag is set by the back-to-today button so that one month change reported
                // while jumping back returns here without starting a second loadData.
                if (ignoreMonthChange) {
                    ignoreMonthChange = false;
                    return;
                }
                // The library passes a 1-based month, so it is shifted to the 0-based form
                // monthIndex expects; for example 2024 and 3 give index 50.
                selectedIndex = monthIndex(year, month - 1);
                currentMonth = months.get(selectedIndex);
                selectedYear = year;
                selectedMonth = month;

                Logger.log("OrderMonthBeanV2", selectedMonth);
                loadData();
            }
        });
        // After a week swipe, reselects the day in the new week whose weekday equals selectedWeek
        // and refreshes the list for it.
        monthCalendar.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {
                Logger.log("week", "--" + weekCalendars.size());
                for (int i = 0; i < weekCalendars.size(); i++) {
                    Logger.log("week", "--" + weekCalendars.get(i).getDay());
                    // If no day in the week has that weekday, nothing is selected. If a week
                    // somehow matched more than once, each match would run onDaySelected and the
                    // last one would win.
                    if (weekCalendars.get(i).getWeek() == selectedWeek) {
                        selectedDay = weekCalendars.get(i).getDay();
                        onDaySelected(weekCalendars.get(i));
                    }
                }
            }
        });

        // 设置日期选择的监听器
        monthCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {


            }

            // Records the picked date. The day panel then either hides, for a programmatic
            // selection of a date other than currentMonth.date, or shows the orders of that day.
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // 当日期选中时执行的操作
                selectedYear = calendar.getYear();
                selectedMonth = calendar.getMonth();
                selectedDay = calendar.getDay();
                selectedWeek = calendar.getWeek();
                isTodaySelected = false;
                // currentMonth.date is parsed with a 0-based Calendar month, hence the + 1 before
                // comparing it with the library's 1-based month.
                if (!TextUtils.isEmpty(currentMonth.date)) {
                    Date selectedDate = DateFormatter.parseDate(currentMonth.date, DateFormatter.dateFormat);
                    Calendar selectedCalendar = Calendar.getInstance();
                    selectedCalendar.setTime(selectedDate);
                    isTodaySelected = selectedCalendar.get(Calendar.YEAR) == calendar.getYear() &&
                            selectedCalendar.get(Calendar.MONTH) + 1 == calendar.getMonth() &&
                            selectedCalendar.get(Calendar.DATE) == calendar.getDay();
                }
                // A selection that came from code rather than a tap, and that is not the stored
                // date, hides all day panels instead of reloading the list.
                if (!isClick && !isTodaySelected) {
                    llDate.setVisibility(View.GONE);
                    cvOther.setVisibility(View.GONE);
                    llTaskNull.setVisibility(View.GONE);
                    llTask.setVisibility(View.GONE);
                    cvOther.setVisibility(View.GONE);

                } else {
                    llDate.setVisibility(View.VISIBLE);

                    cvOther.setVisibility(View.VISIBLE);
                    ScreenUtils.getContentHeight(getContext());
                    monthCalendar.getHeight();
                    getResources().getDimension(com.peltebex.app.R.dimen.dp_250);
                    onDaySelected(calendar);
                }
            }

        });


    }

    /**
     * Fills the date header and the task list for one day. It takes the entries of
     * currentMonth.list whose date equals the day, copies them with the cancelled statuses
     * removed, and toggles the empty and list panels.
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged"})
    public void onDaySelected(com.haibin.calendarview.Calendar calendar) {
        Logger.log("calendar", calendar + "--" + calendar.isCurrentDay());
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();
        // Sets a plain relative label first; it is set again below with an order-type suffix
        // whenever currentMonth has data.
        if (calendar.isCurrentDay()) {
            tvDate1.setText("今天");
        } else {
            // 获取当前日期
            com.haibin.calendarview.Calendar currentDate = new com.haibin.calendarview.Calendar();
            Calendar currentCalendar = Calendar.getInstance();
            currentDate.setDay(currentCalendar.get(Calendar.DAY_OF_MONTH));
            currentDate.setMonth(currentCalendar.get(Calendar.MONTH) + 1); // Calendar 的月份是从 0 开始的，所以需要加 1
            currentDate.setYear(currentCalendar.get(Calendar.YEAR));

            // 获取选中日期与当前日期的差值
            int diff = DateDiffUtils.getDiffDays(calendar, currentDate);
            // Only differences of -1, 0 and 1 get the words yesterday, today and tomorrow. Any
            // other value falls back to a weekday name followed by the month and day.
            if (diff >= -1 && diff <= 1) {
                if (diff == -1) {
                    tvDate1.setText("昨天");
                } else if (diff == 0) {
                    tvDate1.setText("今天");
                } else {
                    tvDate1.setText("明天");
                }
            } else {
                tvDate1.setText(getWeekName(calendar.getWeek()) + " " + calendar.getMonth() + "月" + calendar.getDay() + "日");
            }
            Logger.log("calendar", calendar + "--" + diff);
        }
        tvDate2.setText("");

        // Without any data for the month the empty-state panels are shown and the list is left as
        // it was.
        if (currentMonth != null && !CollectionUtils.isEmpty(currentMonth.list)) {
            llTask.setVisibility(View.VISIBLE);
            llTaskNull.setVisibility(View.GONE);
            cvOther.setVisibility(View.GONE);
            items.clear();
            allOrderItems.clear(); // 清空所有数据集合
            filteredOrderItems.clear(); // 清空过滤后的数据集合

            boolean hasRemovedItem = false;
            String type = null;

            for (OrderMonthItem orderMonthItem : currentMonth.list) {
                DateFormatter.parseDate(orderMonthItem.date, DateFormatter.dateFormat).getDate();
                // Builds the same zero-padded form the server dates use, for example 2024, 3 and 5
                // become 2024-03-05, so that the equality test can match.
                String selectedDateString = year + "-" + (month < 10 ? "0" + month : month) + "-" +
                        (day < 10 ? "0" + day : day);
                Logger.log("data", "data----" + TextUtils.equals(selectedDateString, orderMonthItem.date));
                if (TextUtils.equals(selectedDateString, orderMonthItem.date)) {

                    // The type comes from the item itself, or else from its first day entry. With
                    // no entries it becomes an empty string, which getTypeSuffix turns into no
                    // suffix.
                    if (TextUtils.isEmpty(orderMonthItem.type)) {
                        if (CollectionUtils.isEmpty(orderMonthItem.list)) {
                            type = "";
                        } else {
                            type = orderMonthItem.list.get(0).type;
                        }
                    } else {
                        type = orderMonthItem.type;
                    }
                    // A type still empty at this point is taken from the first entry's brand, or
                    // from the entry itself when the brand is null.
                    if (TextUtils.isEmpty(type) && !CollectionUtils.isEmpty(orderMonthItem.list)) {
                        if (orderMonthItem.list.get(0).brand != null) {
                            type = orderMonthItem.list.get(0).brand.type;
                        } else {
                            type = orderMonthItem.list.get(0).type;
                        }
                    }

                    // When several items share the date, the last one wins for both selectedDate
                    // and type.
                    selectedDate = orderMonthItem.date;

                    // 将当前的 orderMonthItem 添加到 allOrderItems 中
                    allOrderItems.add(orderMonthItem);

                    // 去掉 order_status 为 -1 或 -2 的元素后的新对象
                    OrderMonthItem updatedOrderMonthItem = new OrderMonthItem();

                    // 创建一个新的 list 来保存符合条件的 OrderMonthDayItem
                    List<OrderMonthDayItem> filteredList = new ArrayList<>();

                    // Entries whose order_status is "-1" or "-2" are kept only in allOrderItems.
                    // Finding any such entry sets hasRemovedItem so the expand marker is added
                    // later.
                    if (!CollectionUtils.isEmpty(orderMonthItem.list)) {
                        for (OrderMonthDayItem dayItem : orderMonthItem.list) {
                            if ("-1".equals(dayItem.order_status) || "-2".equals(dayItem.order_status)) {
                                hasRemovedItem = true;
                            } else {
                                filteredList.add(dayItem);
                            }
                        }
                    }

                    // An item whose entries were all removed gets no copy, so it appears only in
                    // allOrderItems.
                    if (!CollectionUtils.isEmpty(filteredList)) {

                        // 将修改后的新对象添加到 filteredOrderItems 中
                        updatedOrderMonthItem.date = orderMonthItem.date;
                        updatedOrderMonthItem.color = orderMonthItem.color;
                        updatedOrderMonthItem.week = orderMonthItem.week;
                        updatedOrderMonthItem.desc = orderMonthItem.desc;
                        updatedOrderMonthItem.type = orderMonthItem.type;
                        updatedOrderMonthItem.list = filteredList; // 使用新的 list
                        filteredOrderItems.add(updatedOrderMonthItem);
                    }


                }
            }
            // The list starts with the filtered copies; MonthOrderMoreBinder's callback can later
            // swap in allOrderItems.
            items.addAll(filteredOrderItems);

            // The "0" marker is a String row, drawn by the binder registered for String, that
            // offers to show the removed orders.
            if (hasRemovedItem) {
                items.add("0");
            }
            adapter.notifyDataSetChanged();

            // Repeats the relative-date choice from above, now with the type suffix of the last
            // matching item; with no match the type stays null and the suffix is empty.
            if (calendar.isCurrentDay()) {
                tvDate1.setText("今天" + getTypeSuffix(type));
            } else {
                // 获取当前日期
                com.haibin.calendarview.Calendar currentDate = new com.haibin.calendarview.Calendar();
                Calendar currentCalendar = Calendar.getInstance();
                currentDate.setDay(currentCalendar.get(Calendar.DAY_OF_MONTH));
                currentDate.setMonth(currentCalendar.get(Calendar.MONTH) + 1); // Calendar 的月份是从 0 开始的，所以需要加 1
                currentDate.setYear(currentCalendar.get(Calendar.YEAR));

                // 获取选中日期与当前日期的差值
                int diff = DateDiffUtils.getDiffDays(calendar, currentDate);
                if (diff >= -1 && diff <= 1) {
                    if (diff == -1) {
                        tvDate1.setText("昨天" + getTypeSuffix(type));
                    } else if (diff == 0) {
                        tvDate1.setText("今天" + getTypeSuffix(type));
                    } else {
                        tvDate1.setText("明天" + getTypeSuffix(type));
                    }
                } else {
                    tvDate1.setText(getWeekName(calendar.getWeek()) + " " + calendar.getMonth() + "月" + calendar.getDay() + "日" + getTypeSuffix(type));
                }
                Logger.log("calendar", calendar + "--" + diff);
            }
            // A day with no visible rows and no marker shows the empty panel together with the
            // date header. Otherwise only the list is shown.
            if (CollectionUtils.isEmpty(items)) {
                llDate.setVisibility(View.VISIBLE);
                llTaskNull.setVisibility(View.VISIBLE);
                cvOther.setVisibility(View.VISIBLE);
                llTask.setVisibility(View.GONE);

            } else {
                llTask.setVisibility(View.VISIBLE);
                llDate.setVisibility(View.GONE);
                llTaskNull.setVisibility(View.GONE);
                cvOther.setVisibility(View.GONE);
            }
            updateArrowVisibility();


            Logger.log("OrderMonthBeanV2", "end");
        } else {
            // currentMonth is null or has no orders: the empty panel, date header and side card
            // are shown and the list is hidden.
            llTask.setVisibility(View.GONE);
            llTaskNull.setVisibility(View.VISIBLE);
            cvOther.setVisibility(View.VISIBLE);
            llDate.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Maps the order type to a label suffix: "service" and "out" each get their own text, and any
     * other value, including null, gets an empty string.
     */
    public final String getTypeSuffix(String type) {
        Logger.log("type", "--" + type);
        if ("service".equals(type)) {
            return "·叁时订单";
        } else if ("out".equals(type)) {
            return "·外拍订单";
        } else {
            return "";
        }

    }

    /**
     * Maps 0 to Sunday through 6 to Saturday; any value outside 0–6 gives an empty string, which
     * leaves the header starting with a space.
     */
    public String getWeekName(int week) {

        String weekName = "";
        switch (week) {
            case 0:
                weekName = "周日";
                break;
            case 1:
                weekName = "周一";
                break;
            case 2:
                weekName = "周二";
                break;
            case 3:
                weekName = "周三";
                break;
            case 4:
                weekName = "周四";
                break;
            case 5:
                weekName = "周五";
                break;
            case 6:
                weekName = "周六";
                break;
        }
        return weekName;
    }


    /**
     * Selects a day on the compact calendar, scrolls to it, refreshes the markers and then lists
     * that day's orders. It runs after each successful month reply through applyHomeMonthItem.
     */
    public final void updateCalendarView() {
        Logger.log("date", "-year-" + currentMonth.year);
        Logger.log("date", "-month-" + currentMonth.month);
        Logger.log("date", "-c-year-" + calendarNow.get(Calendar.YEAR));
        Logger.log("date", "-c-month-" + calendarNow.get(Calendar.MONTH));
        Logger.log("date", "-c-day-" + calendarNow.get(Calendar.DATE));
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();


        // The first run, and any run after the back-to-today button has set isFirstLoad again,
        // moves the selection back to the stored today fields.
        if (isFirstLoad) {
            isFirstLoad = false;
            // The today fields are filled only while todayYear is still 0, so later runs keep the
            // date from the first run even if calendarNow is older.
            if (todayYear == 0) {

                todayYear = calendarNow.get(Calendar.YEAR);
                todayMonth = calendarNow.get(Calendar.MONTH) + 1;

                todayDay = calendarNow.get(Calendar.DAY_OF_MONTH);
                todayWeek = calendarNow.get(Calendar.DAY_OF_WEEK);
            }
            selectedYear = todayYear;
            selectedMonth = todayMonth;
            selectedDay = todayDay;
            selectedWeek = todayWeek;


        } else if (needRefresh) {
            // needRefresh is only cleared here; it does not change which day is selected.
            needRefresh = false;
        }

        // The library Calendar takes the 1-based selectedMonth directly, for example 3 for March.
        calendar.setYear(selectedYear);

        calendar.setMonth(selectedMonth);
        calendar.setDay(selectedDay);
        calendar.setWeek(selectedWeek);

        monthCalendar.t(calendar);

        // Scrolling may report a month change, and the onMonthChange listener reloads unless
        // ignoreMonthChange is set.
        monthCalendar.scrollToCalendar(selectedYear, selectedMonth, selectedDay);


        // Markers are redrawn before onDaySelected so the calendar and the list reflect the same
        // currentMonth.list.
        setSchemeDates(true);

        onDaySelected(calendar);

    }


    /**
     * Builds the marker map for the calendar in two layers. The server orders of currentMonth get
     * their color, and dates returned by OrderUtils.queryOrdersByDate for three nearby months are
     * merged in. The isOrder argument is not read.
     */
    public void setSchemeDates(boolean isOrder) {

        // Keys are the toString() of each library Calendar, and setSchemeDate receives the whole
        // map at the end.
        Map<String, com.haibin.calendarview.Calendar> map = new HashMap<>();

        if (!CollectionUtils.isEmpty(currentMonth.list)) {
            for (int i = 0; i < CollectionUtils.size(currentMonth.list); i++) {
                OrderMonthItem orderMonthItem = currentMonth.list.get(i);
                Logger.log("orderMonthItem.color_local", "--" + currentMonth.list.size());
                Logger.log("orderMonthItem.color_local", "--" + orderMonthItem.date);
                Date date = DateFormatter.parseDate(orderMonthItem.date, DateFormatter.dateFormat);
                // color_local, copied from a group color in applyWeekData, takes precedence over
                // color. When both are empty the default color resource is used; otherwise the
                // chosen string is parsed by Color.parseColor.
                int color = TextUtils.isEmpty(orderMonthItem.color_local) && TextUtils.isEmpty(orderMonthItem.color) ? ContextCompat.getColor(PelteBexApplication.getApplicationInstance(), R.color.a3DAF5B)
                        : Color.parseColor(TextUtils.isEmpty(orderMonthItem.color_local) ? orderMonthItem.color : orderMonthItem.color_local);

                // Year and month come from the yyyy-MM-dd text, while the day is read through
                // OrderUtils.getDay on the parsed Date.
                String[] split = orderMonthItem.date.split("-");
                int year = Integer.parseInt(split[0]);
                int month = Integer.parseInt(split[1]);
                Logger.log("calender", "--" + orderMonthItem.date + "--" + year + "--" + month);

                com.haibin.calendarview.Calendar scheduleScheme = buildCalendar(
                        year,
                        month,
                        OrderUtils.getDay(date),
                        color,
                        OrderUtils.buildScheme("0", "1"));
                Logger.log("calendar_", scheduleScheme.toString());
                map.put(scheduleScheme.toString(), scheduleScheme);

            }
        }

        // currentMonth.month is 1-based but Calendar.MONTH is 0-based, so setting it selects the
        // following month. For currentMonth 2024/3, now becomes 2024-04. For 2024/12, MONTH 12
        // rolls over to 2025-01.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.YEAR, currentMonth.year);
        calendar.set(Calendar.MONTH, currentMonth.month);

        int nowYear = calendar.get(Calendar.YEAR);
        int nowMonth = calendar.get(Calendar.MONTH) + 1;

        // Two months back from "now" is the month before currentMonth; for 2024/3 it gives
        // 2024-02.
        calendar.add(Calendar.MONTH, -2);
        int preTwoYear = calendar.get(Calendar.YEAR);
        int preTwoMonth = calendar.get(Calendar.MONTH) + 1;

        // One month forward again lands on currentMonth itself, for 2024/3 giving 2024-03, so the
        // three queries cover February, March and April.
        calendar.add(Calendar.MONTH, 1);
        int nextYear = calendar.get(Calendar.YEAR);
        int nextMonth = calendar.get(Calendar.MONTH) + 1;


        Logger.log("calendar__", preTwoYear + "-" + preTwoMonth);
        Logger.log("calendar__", nextYear + "-" + nextMonth);
        Logger.log("calendar__", nowYear + "-" + nowMonth);

        // Each month is queried with a yyyy-MM string such as 2024-03; the results are date
        // strings added to one list.
        List<String> datesToTraverse = new ArrayList<>();
        if (!CollectionUtils.isEmpty(OrderUtils.queryOrdersByDate(PelteBexApplication.getApplicationInstance(),
                (preTwoYear < 10 ? "0" : "") + preTwoYear + "-" + (preTwoMonth < 10 ? "0" : "") + preTwoMonth))) {
            datesToTraverse.addAll(OrderUtils.queryOrdersByDate(PelteBexApplication.getApplicationInstance(),
                    (preTwoYear < 10 ? "0" : "") + preTwoYear + "-" + (preTwoMonth < 10 ? "0" : "") + preTwoMonth));
        }
        if (!CollectionUtils.isEmpty(OrderUtils.queryOrdersByDate(PelteBexApplication.getApplicationInstance(),
                (nextYear < 10 ? "0" : "") + nextYear + "-" + (nextMonth < 10 ? "0" : "") + nextMonth))) {
            datesToTraverse.addAll(OrderUtils.queryOrdersByDate(PelteBexApplication.getApplicationInstance(),
                    (nextYear < 10 ? "0" : "") + nextYear + "-" + (nextMonth < 10 ? "0" : "") + nextMonth));
        }

        if (!CollectionUtils.isEmpty(OrderUtils.queryOrdersByDate(PelteBexApplication.getApplicationInstance(),
                (nowYear < 10 ? "0" : "") + nowYear + "-" + (nowMonth < 10 ? "0" : "") + nowMonth))) {
            datesToTraverse.addAll(OrderUtils.queryOrdersByDate(PelteBexApplication.getApplicationInstance(),
                    (nowYear < 10 ? "0" : "") + nowYear + "-" + (nowMonth < 10 ? "0" : "") + nowMonth));
        }

        // Local dates without a server marker get a new marker with color 0 and the flags "1","0".
        // Dates already marked by the server have their scheme replaced with "1","1", keeping the
        // server color.
        for (String sd : datesToTraverse) {
            Date date = DateFormatter.parseDate(sd, DateFormatter.dateFormat);
            // The lookup uses the date with its dashes removed, so 2024-03-05 becomes 20240305. A
            // date counts as already marked only when the map key from toString has that same
            // digit form.
            if (map.get(sd.replaceAll("-", "")) == null) {
                com.haibin.calendarview.Calendar scheduleScheme = buildCalendar(
                        OrderUtils.getYear(date),
                        OrderUtils.getMonth(date) + 1,
                        OrderUtils.getDay(date),
                        0,
                        OrderUtils.buildScheme("1", "0"));
                map.put(scheduleScheme.toString(), scheduleScheme);

            } else {
                map.get(sd.replaceAll("-", "")).setScheme(OrderUtils.buildScheme("1", "1"));
                Logger.log("calendar__", sd);
            }

        }
        monthCalendar.setSchemeDate(map);

    }


    // 辅助方法创建日历对象
    public final com.haibin.calendarview.Calendar buildCalendar(int year, int month, int day, int color, String scheme) {
        com.haibin.calendarview.Calendar scheduleScheme = new com.haibin.calendarview.Calendar();
        scheduleScheme.setYear(year);
        scheduleScheme.setMonth(month);
        scheduleScheme.setDay(day);
        scheduleScheme.setSchemeColor(color);
        scheduleScheme.setScheme(scheme);
        return scheduleScheme;
    }


    /**
     * Rows of type HomeMonthItem open a bottom dialog with the clicked month's order list.
     */
    @Override
    public void registerAdapterTypes(MultiTypeAdapter adapter) {
        adapter.register(HomeMonthItem.class, new HomeMonthAdapter2()
                .setOrderClickListener(new HomeMonthAdapter2.OrderClickListener() {
                    @Override
                    public void onOrderClick(String type, List<OrderMonthItem> list) {

                        // A null list opens nothing; an empty list still opens the dialog.
                        if (list != null) {
                            CoopOrderListDialogV2 dialog = new CoopOrderListDialogV2(getActivity(), list);
                            // The dialog spans the width and takes 75% of the screen height, for
                            // example 1800 px on a 2400 px screen.
                            dialog.setAnimationStyle(R.style.dialog_slide_in_from_bottom)
                                    .setCancelable(true)
                                    .setWidth(-1)
                                    .setHeight((int) (ScreenUtils.getScreenHeight(getActivity()) * 0.75))
                                    .setGravity(Gravity.BOTTOM)
                                    .setCanceledOnTouchOutside(true)
                                    .setFullScreen(true);
                            dialog.showDialog();
                        }
                    }

                }));
    }

    /**
     * Redraws the markers, then sets the three-color legend for ex_type 0, 1 or 2; any other value
     * leaves the legend as it was. It shows the side row and finally calls updateCalendarView.
     */
    @SuppressLint("SetTextI18n")
    public final void applyHomeMonthItem(HomeMonthItem data) {
        setSchemeDates(true);
        int exType = data.ex_type;
        // Each of ex_type 0, 1 and 2 sets its own legend.
        if (exType == 0) {
            flEx.setVisibility(View.GONE);
            line1.setVisibility(View.VISIBLE);
        } else if (exType == 1) {
            flEx.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);

            oval1.setBackgroundResource(R.drawable.oval_35b56d);
            tvOval1.setText("确认档期");
            oval2.setBackgroundResource(R.drawable.oval_ff5e6a);
            tvOval2.setText("保留档期");
            oval3.setBackgroundResource(R.drawable.oval_279cfb);
            tvOval3.setText("询价档期");
        } else if (exType == 2) {
            flEx.setVisibility(View.VISIBLE);
            line1.setVisibility(View.GONE);

            oval1.setBackgroundResource(R.drawable.oval_35b56d);
            tvOval1.setText("余量正常");
            oval2.setBackgroundResource(R.drawable.oval_ffa93f);
            tvOval2.setText("余量紧张");
            oval3.setBackgroundResource(R.drawable.oval_fb7127);
            tvOval3.setText("机位已满");
        }
        llOther.setVisibility(View.VISIBLE);
        updateCalendarView();
    }

    /**
     * month is 0-based, so January 2025 gives (2025 - 2020) * 12 + 0 = 60. Years outside 2020–2029
     * give indexes outside months, and months.get would then throw IndexOutOfBoundsException.
     */
    private int monthIndex(int year, int month) {
        int index = (year - 2020) * 12 + month;
        Logger.log("year", year + "-" + month + "--" + index);

        return index;
    }


    /**
     * Jumps to a month picked in the year view; the event's month is 1-based, hence the - 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(YearViewClickEvent e) {
        Logger.log("event", "YearViewClickEvent --");
        if (e != null) {
            selectedIndex = monthIndex(e.year, e.month - 1);
            refreshData();
        }
    }

    /**
     * A filter change updates the title, has FilterManager adjust the ex_type of every month, and
     * then requests the current month again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEvent(TimePageFilterChangeEvent e) {
        Logger.log("event", "TimePageFilterChangeEvent --");
        needRefresh = true;
        FilterManager.updateFilterText(tvTitle1, tvTitle2);

        FilterManager.setExType(months);
        loadData();
    }

    /**
     * Flattens the typed groups of the weekly reply into currentMonth.list and stamps each item
     * with its group's color as color_local. It then copies the total and description and
     * continues with applyHomeMonthItem.
     */
    private void applyWeekData(OrderMonthDataV2 data) {
        // The existing list is cleared in place when it has items; when it is null or empty, a new
        // list is assigned instead.
        if (CollectionUtils.isEmpty(currentMonth.list)) {
            currentMonth.list = new ArrayList<>();
        } else {
            currentMonth.list.clear();
        }
        // A null data.list would throw here, and groups with empty item lists are skipped.
        for (OrderMonthDataTypeV2 dataTypeV2 : data.list) {
            if (!CollectionUtils.isEmpty(dataTypeV2.list)) {
                for (OrderMonthItem orderMonthItem : dataTypeV2.list) {
                    orderMonthItem.color_local = dataTypeV2.color;
                    Logger.log("dataTypeV2.color",  dataTypeV2.color);
                }
                currentMonth.list.addAll(dataTypeV2.list);
                Logger.log("week_data_month", "--" + dataTypeV2.date + "--" + dataTypeV2.list.size());

            }
        }
        currentMonth.total = data.total;


        currentMonth.desc = data.desc;
        if (!TextUtils.isEmpty(currentMonth.desc)) {
            tvTitle2.setText(data.desc);
        } else {
            tvTitle2.setText("");
        }
        applyHomeMonthItem(currentMonth);

    }

    /**
     * Fills currentMonth.list with only the groups that contain orders, copies the totals when
     * data is present and refreshes the title. It then continues with applyHomeMonthItem.
     */
    private void applyOtherData(OrderMonthData data) {
        if (CollectionUtils.isEmpty(currentMonth.list)) {
            currentMonth.list = new ArrayList<>();

        } else {
            currentMonth.list.clear();
        }

        if (data != null && !CollectionUtils.isEmpty(data.list)) {
            for (int i = 0; i < data.list.size(); i++) {
                if (!CollectionUtils.isEmpty(data.list.get(i).list)) {
                    currentMonth.list.add(data.list.get(i));
                }

            }
        }
        Logger.log("other", "other--" + currentMonth.list.size());
        // The totals are copied only when data is present.
        if (data != null) {
            currentMonth.total = data.total;
            currentMonth.sanya_num = data.sanya_num;
            currentMonth.dali_num = data.dali_num;
            currentMonth.back_num = data.back_num;
            currentMonth.desc = data.desc;
        }
        // While the selected filter type has id "2", the subtitle is left as it was instead of
        // being replaced by the month description.
        FilterTypeItem selectedType = FilterManager.selectedType;
        if (selectedType == null || !selectedType.id.equals("2")) {

            if (data != null && !TextUtils.isEmpty(data.desc)) {
                tvTitle2.setText(data.desc);
            } else {
                tvTitle2.setText("");
            }
        }
        applyHomeMonthItem(currentMonth);

    }

    /**
     * Pushes the content below the status bar, binds the views, wires their click listeners and
     * creates the adapter together with its items list.
     */
    @Override
    public void initViews() {
        super.initViews();

        // 使用沉浸式状态栏
        setImmersive(true);

        // ll_main is offset by the status bar height, and ll_top by that height plus dp_40, for
        // example 24 + 40 dp-converted pixels.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);

        // 动态调整 ll_main 的 topMargin
        View llMain = getView().findViewById(R.id.ll_main);
        FrameLayout.LayoutParams mainParams = (FrameLayout.LayoutParams) llMain.getLayoutParams();
        mainParams.topMargin = statusBarHeight;

        // 动态调整 ll_top 的 topMargin
        View llTop = getView().findViewById(R.id.ll_top);

        FrameLayout.LayoutParams topParams = (FrameLayout.LayoutParams) llTop.getLayoutParams();
        topParams.topMargin = (int) (statusBarHeight + getResources().getDimension(com.peltebex.app.R.dimen.dp_40));
        llTitle = rootView.findViewById(R.id.ll_title);
        tvTitle1 = rootView.findViewById(R.id.tv_title_1);
        tvTitle2 = rootView.findViewById(R.id.tv_title_2);
        // Opening the filter dialog is left to whichever subscriber handles FilterDialogEvent.
        llTitle.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                EventBus.getDefault().post(new FilterDialogEvent());
            }
        });

        ivBackToday = rootView.findViewById(R.id.iv_back_today);

        // Jumps to the month stored in the today fields. The reply's updateCalendarView then
        // selects today's date because isFirstLoad is true again.
        ivBackToday.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                isFirstLoad = true;
                // Swallows one onMonthChange, so the scroll back to today does not trigger a
                // second request.
                ignoreMonthChange = true;

                // todayMonth is 1-based, hence the - 1 expected by monthIndex.
                selectedIndex = monthIndex(todayYear, todayMonth - 1);
                currentMonth = months.get(selectedIndex);
                Logger.log("date", "--" + selectedIndex);
                Logger.log("date", "--" + todayIndex);
                updateArrowVisibility();
                loadData();
            }
        });
        ivBackTodayFull = rootView.findViewById(R.id.iv_back_today_full);
        // Hides itself and returns to todayIndex, the month fixed in onLoad; unlike the compact
        // button it leaves the selected day and isFirstLoad as they were.
        ivBackTodayFull.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {

                ivBackTodayFull.setVisibility(View.GONE);
                selectedIndex = todayIndex;

                currentMonth = months.get(selectedIndex);
                loadData();

            }
        });


        FilterManager.updateFilterText(tvTitle1, tvTitle2);
        tvMonth = rootView.findViewById(R.id.tv_month);
        tvYear = rootView.findViewById(R.id.tv_year);

        ivListBtn = rootView.findViewById(R.id.iv_list_btn);
        flEx = rootView.findViewById(R.id.fl_ex);

        line1 = rootView.findViewById(androidx.loader.R.id.line1);
        tvOrderNum = rootView.findViewById(R.id.tv_order_num);
        oval1 = rootView.findViewById(R.id.oval_1);
        tvOval1 = rootView.findViewById(R.id.tv_oval_1);
        oval2 = rootView.findViewById(R.id.oval_2);
        tvOval2 = rootView.findViewById(R.id.tv_oval_2);
        oval3 = rootView.findViewById(R.id.oval_3);
        tvOval3 = rootView.findViewById(R.id.tv_oval_3);
        cvOther = rootView.findViewById(R.id.cv_other);
        // Toggles the full or compact style and announces it; this fragment's own
        // MonthStyleChangeEvent handler applies the change.
        ivListBtn.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                ivListBtn.setSelected(!ivListBtn.isSelected());
                EventBus.getDefault().post(new MonthStyleChangeEvent(ivListBtn.isSelected()));
            }
        });


        monthCalendar = (CalendarView) rootView.findViewById(R.id.custom_month);
        fullMonthCalendar = (CalendarView) rootView.findViewById(R.id.custom_full_month);
        llOther = rootView.findViewById(R.id.ll_other);

        llTask = rootView.findViewById(R.id.ll_task);
        llTaskNull = rootView.findViewById(R.id.ll_task_null);

        recyclerTask = rootView.findViewById(R.id.recycler_task);
        recyclerTask.setLayoutManager(new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false).setScrollEnabled(true));
        adapter = new MultiTypeAdapter();
        // Day rows have two callbacks: a normal click opens the order on another page, and a
        // global click asks for the risk remarks of the row's chance_id.
        adapter.register(OrderMonthItem.class, new HomeDayTypeViewBinder()
                .setDayClickListener(new ResultCallback<OrderMonthDayItem>() {
                    @Override
                    public void onResult(OrderMonthDayItem result) {
                        Logger.log("isHight", "---travel_order_id--" + result.travel_order_id);
                        // In year mode the rows come from OrderMonthBean data and only a toast is
                        // shown; otherwise the date, order id and type are posted, followed by a
                        // switch to page 2.
                        if (FilterManager.isYearMode()) {
                            ToastUtils.showWithoutContext("外部订单不支持跳转");

                        } else {
                            EventBus.getDefault().post(new SelectDateEvent(result.date, result.travel_order_id + "", result.order_type));
                            EventBus.getDefault().post(new PageSwitchEvent(2));
                        }
                    }
                }).setGlobalDayClickListener(new ResultCallback<OrderMonthDayItem>() {


                    @Override
                    public void onResult(OrderMonthDayItem result) {
                        requestRiskData(result.chance_id);
                    }
                }));

        // The marker row's callback rebuilds the list: "1" shows every order including the removed
        // statuses, and any other value shows the filtered copies.
        adapter.register(String.class, new MonthOrderMoreBinder().setCallback(new ResultCallback<String>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResult(String result) {
                Logger.log("result", " ---" + result);
                items.clear();
                // A result of "1" expands to all orders including the hidden statuses; the marker
                // then follows the result so the row reflects the current state.
                if ("1".equals(result)) {
                    items.addAll(allOrderItems);
                } else {
                    items.addAll(filteredOrderItems);
                }
                items.add("1".equals(result) ? "1" : "0");
                adapter.notifyDataSetChanged();
            }
        }));
        // The callbacks above read the items field only when invoked, so creating it after their
        // registration works. It has to exist before the adapter is attached and before any reply
        // clears it.
        items = new Items();
        adapter.setItems(items);
        recyclerTask.setAdapter(adapter);


        llDate = rootView.findViewById(R.id.ll_date);
        tvDate1 = rootView.findViewById(R.id.tv_date_1);
        tvDate2 = rootView.findViewById(R.id.tv_date_2);

        ivTag = rootView.findViewById(R.id.iv_tag);
        ivTag.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CalendarIconDescDialog.show(getContext());
            }
        });

        llOtherOrder = rootView.findViewById(R.id.ll_other_order);
        ivOtherOrder = rootView.findViewById(R.id.iv_other_order);
        ivOtherOrder.setSelected(false);
        // Toggles the button's selected state and icon, then redraws the list without changing
        // items.
        ivOtherOrder.setOnClickListener(new NoDoubleClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSingleClick(View v) {
                ivOtherOrder.setSelected(!ivOtherOrder.isSelected());
                if (ivOtherOrder.isSelected()) {
                    ivOtherOrder.setImageResource(R.drawable.ico_btn_delay_s);
                } else {
                    ivOtherOrder.setImageResource(R.drawable.ico_btn_delay);
                }
                adapter.notifyDataSetChanged();


            }
        });


    }

    /**
     * At most one arrow is visible: the full-mode arrow in full mode and the compact one
     * otherwise, each only while the selected month differs from todayIndex.
     */
    private void updateArrowVisibility() {
        if (isFull) {
            // 更新 ivBackTodayFull 的可见性
            ivBackTodayFull.setVisibility(selectedIndex == todayIndex ? View.GONE : View.VISIBLE);
            ivBackToday.setVisibility(View.GONE);
        } else {
            // 更新 ivBackToday 的可见性
            ivBackTodayFull.setVisibility(View.GONE);
            ivBackToday.setVisibility(selectedIndex == todayIndex ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Stores the new style and copies it onto any HomeMonthItem rows in items, then refreshes the
     * rows and the arrows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MonthStyleChangeEvent event) {
        Logger.log("event", "MonthStyleChangeEvent--");


        isFull = event.isFull;

        // 遍历 Items 列表
        for (Object item : items) {
            if (item instanceof HomeMonthItem) {
                HomeMonthItem homeMonthItem = (HomeMonthItem) item;

                // 更新 is_full 属性
                homeMonthItem.is_full = isFull;
            }
        }
        refreshItems();
        updateArrowVisibility();
    }


    /**
     * Moves to the month of event.date and clears is_full on every month. It stores the date on
     * the matching month, where onCalendarSelect compares against it, and then reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataRefreshEvent event) {
        Logger.log("event", "GotoMonth1Event--");
        Date date = DateFormatter.parseDate(event.date, DateFormatter.dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar.MONTH is already 0-based here, while the loop below compares with the 1-based
        // HomeMonthItem.month, hence the + 1 there.
        selectedIndex = monthIndex(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        // 遍历 Items 列表
        for (Object item : months) {
            if (item instanceof HomeMonthItem) {
                HomeMonthItem homeMonthItem = (HomeMonthItem) item;
                homeMonthItem.is_full = false;

                if (homeMonthItem.year == calendar.get(Calendar.YEAR)
                        && homeMonthItem.month == calendar.get(Calendar.MONTH) + 1) {
                    homeMonthItem.date = event.date;
                }

            }
        }
        refreshData();
    }


    /**
     * Makes months[selectedIndex] current and copies its 1-based year and month into the
     * selection. It scrolls the calendar there with the previous selectedDay and then requests the
     * data.
     */
    private void refreshData() {
        currentMonth = months.get(selectedIndex);
        selectedYear = currentMonth.year;
        selectedMonth = currentMonth.month;
        for (int i = 0; i < months.size(); i++) {
            Logger.log("year", months.get(i).year + "-" + months.get(i).month + "-" + i);

        }
        Logger.log("year", selectedYear + "-" + selectedMonth + "-" + selectedIndex);
        monthCalendar.scrollToCalendar(selectedYear, selectedMonth, selectedDay);

        loadData();
    }


    /**
     * Only logs; a day list change does not reload this view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DayListDataChangeEvent event) {
        Logger.log("event", "DayListDataChangeEvent--");
    }


    /**
     * Shows the loading state, which the REQUEST_RISK_DATA branch of onRequestResult hides again
     * when the reply arrives.
     */
    public final void requestRiskData(String chanceId) {
        showLoading();

        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("chance_id", chanceId);
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scheduleOrderRiskUrl)
                .setTag(REQUEST_RISK_DATA)
                .setResponseClass(RiskBean.class)
                .setParams(params);

        ScheduleRequestHelper.requestAppSchedule(getContext(), builder);


    }


}
