/*
 * Shows a scrollable month calendar of schedule orders, with a task list for the chosen day, and
 * fetches each month's data from the server to paint it onto the calendar as marked days. A fixed
 * list of 120 month entries, 2020 through 2029, is indexed by getMonthIndex, and selectedIndex and
 * selectedItem point at the month being shown. A month load starts in loadMonthData and its
 * response lands in onRequestResult. applyMonthDataV2 or applyMonthData flattens it into
 * selectedItem.list, then applyMonthItem, refreshCalendarView, updateSchemeDates and
 * refreshTaskList redraw the legend, the calendar marks and the day list. Calendar callbacks,
 * button taps and EventBus events all write the same selected year, month and day fields and
 * trigger reloads, while separate requests fetch risk remarks and supplier statistics for dialogs.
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

import com.haibin.calendarview.CalendarView;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.PelteBexApplication;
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
import com.peltebex.schedule.timepage.bean.RiskData;
import com.peltebex.schedule.timepage.bean.RiskItem;
import com.peltebex.schedule.timepage.bean.SupplierBean;
import com.peltebex.schedule.timepage.dialog.CalendarIconDescDialog;
import com.peltebex.schedule.timepage.dialog.CoopOrderListDialogV2;
import com.peltebex.schedule.timepage.dialog.ExternalInfoDialog;
import com.peltebex.schedule.timepage.view.MyLinearLayoutManager;
import com.peltebex.schedule.utils.OrderUtils;

import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.home.HomeDayTypeV2ViewBinder;
import app.home.HomeMonthAdapter2;
import app.home.MonthOrderMoreBinder;
import app.http2.HttpRequest;
import app.toast.ToastUtils;
import ui.click.NoDoubleClickListener;
import app.util.CollectionUtils;
import app.text.DateFormatter;

import base.ui.BaseFragment;

import dates.DateDiffUtils;

import dialog.ConfirmDialogFactory;
import com.peltebex.schedule.detail.dialog.UploadErrorDialog;
import dialog.RiskDialogListener;

import event.DayListDataChangeEvent;
import event.FilterDialogEvent;
import event.DataRefreshEvent;
import event.MonthStyleChangeEvent;
import event.PageSwitchEvent;
import event.SelectDateEvent;
import event.TimePageFilterChangeEvent;
import event.YearViewClickEvent;

import indicator.CityIndicatorHelper;

import library.util.ResultCallback;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.Items;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.drakeet.multitype.MultiTypeAdapter;

import screen.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

public class MonthCalendarFragment extends BaseFragment {


    public static final String TAG = "s";
    /**
     * One entry per month from January 2020 to December 2029, at the position getMonthIndex gives;
     * each entry also caches that month's fetched day list, totals, description and legend type.
     */
    public List<HomeMonthItem> months = new ArrayList<>();
    /**
     * Position in months of the displayed month; todayIndex holds the current month's position,
     * and updateBackButtons compares the two to show or hide the back-to-today buttons.
     */
    public int selectedIndex;
    public int todayIndex;
    public ImageView listButton;
    //自定义日历
    public CalendarView monthCalendar;
    public CalendarView fullMonthCalendar;
    public LinearLayout otherLayout;
    public TextView yearText;
    public TextView monthText;

    public LinearLayout taskLayout;
    public LinearLayout taskEmptyLayout;
    public RecyclerView taskRecycler;
    public MultiTypeAdapter taskAdapter;
    public HomeDayTypeV2ViewBinder taskOrderAdapter;
    public Items taskItems;

    public Calendar today = Calendar.getInstance();
    public HomeMonthItem selectedItem;

    public LinearLayout dateLayout;
    public TextView dateTextOne;
    public TextView dateTextTwo;
    public FrameLayout extraFrame;
    public View line;
    public View oval1;
    public View oval2;
    public View oval3;
    public TextView oval1TextView;
    public TextView oval2Text;
    public TextView oval3Text;
    public TextView orderNumText;
    public ImageView backTodayButton;
    public ImageView backTodayFullButton;
    /**
     * Set from MonthStyleChangeEvent; decides which of the two back-to-today buttons
     * updateBackButtons may show.
     */
    public boolean fullStyle;
    public ImageView tagIcon;
    public CardView otherCard;
    public ImageView otherOrderButton;
    public LinearLayout otherOrderLayout;
    public LinearLayout titleLayout;
    /**
     * Count shown in the 全部 tab; refreshTaskList overwrites it with the sum of the city group
     * sizes after grouping.
     */
    public int orderTotal;

    public MagicIndicator cityIndicator;
    /**
     * Per-city groups for the selected day built from every order, plus an optional leading
     * customer-sample group; these are the rows the task list shows by default.
     */
    public List<OrderMonthItem> cityGroups = new ArrayList<>();
    /**
     * Per-city groups built only from orders whose status is neither -1 nor -2; shown when the
     * more-row callback passes a value other than "1".
     */
    public List<OrderMonthItem> allCityGroups = new ArrayList<>();
    /**
     * While true, the next refreshCalendarView resets the selection to the picker date; it is
     * cleared there and set again by the back-to-today button.
     */
    public boolean firstLoad = true;

    public String pendingDateText;
    public boolean filterChanged = false;
    /**
     * Swallows exactly one onMonthChange callback, so the scroll back caused by the back-to-today
     * reload does not start a second load.
     */
    public boolean monthChangeSkip = false;

    public TextView titleTextOne;
    public TextView titleTextTwo;


    @Override
    public void onPageHidden() {

    }


    /**
     * Day currently selected on the calendar; month is 1-based and week runs from 0 for Sunday to
     * 6 for Saturday, matching getWeekdayName.
     */
    public int selectedYear;
    public int selectedMonth;
    public int selectedDay;
    public int selectedWeek;
    public boolean matchesSelectedDate;
    /**
     * Date text of the day entry that refreshTaskList last matched to the selected day.
     */
    public String selectedOrderDate;
    /**
     * Date to return to on first load and on back-to-today; year 0 means it is not yet set, and
     * refreshCalendarView then fills all four fields from today.
     */
    public int pickerDay;
    public int pickerMonth;
    public int pickerYear;
    public int pickerWeek;

    public static Fragment newInstance() {
        return new MonthCalendarFragment();
    }

    @SuppressLint("SetTextI18n")
    private void reloadMonthData() {
        loadMonthData(true);
    }


    /**
     * Tags route responses in onRequestResult: the first goes with the OrderMonthBeanV2 response,
     * the second with OrderMonthBean in year mode.
     */
    public static final String REQUEST_MONTH_DATA = "request_month_data";

    public static final String REQUEST_MONTH_DATA_OTHER = "request_month_data_other";


    @SuppressLint("SetTextI18n")
    private void loadMonthData(boolean isScroll) {
        // The headers and calendar marks are updated from whatever selectedItem.list already
        // caches before the request goes out, so earlier data for the month shows while the new
        // data loads.
        monthText.setText(selectedItem.month + "月");
        yearText.setText("" + selectedItem.year);
        updateSchemeDates(false);

        Logger.log("date", selectedItem.month + "");
        Logger.log("date", selectedItem.year + "");

        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().build();
        if (selectedItem != null) {
            // The month is sent 1-based, e.g. year 2024 and month 5 for May, together with the
            // current filter params added below.
            requestParams.add("year", selectedItem.year + "");
            requestParams.add("month", selectedItem.month + "");
            requestParams.add("query_type", "week");
        }

        FilterManager.addFilterParams(requestParams);

        String tag = REQUEST_MONTH_DATA;
        Class clazz = OrderMonthBeanV2.class;
        // In year mode the response is parsed as OrderMonthBean and routed to applyMonthData
        // instead of applyMonthDataV2.
        if (FilterManager.isYearMode()) {
            tag = REQUEST_MONTH_DATA_OTHER;
            clazz = OrderMonthBean.class;
        }
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(FilterManager.getMonthUrl())
                .setTag(tag)
                .setResponseClass(clazz)
                .setAppendMode(5002)
                .setRequestCode(3004)
                .setParams(requestParams);

        // The answer arrives later in onRequestResult, under the tag chosen above.
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);
    }

    public static final String REQUEST_RISK_DATA = "request_risk_data";

    private void loadRiskData(String chance_id) {
        // The loading dialog shown here is dismissed in the REQUEST_RISK_DATA branch of
        // onRequestResult.
        showLoadingDialog();
        HLRequestParamsEntity requestParams = new HLRequestParamsEntity().add("chance_id", chance_id);
        String tag = REQUEST_RISK_DATA;
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scheduleOrderRiskUrl)
                .setTag(tag)
                .setResponseClass(RiskBean.class)
                .setParams(requestParams);

        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);
    }

    /**
     * 刷新日历视图
     */
    private void refreshCalendarView() {

        Logger.log("date", "-year-" + selectedItem.year);
        Logger.log("date", "-month-" + selectedItem.month);

        Logger.log("date", "-c-year-" + today.get(Calendar.YEAR));
        Logger.log("date", "-c-month-" + today.get(Calendar.MONTH));
        Logger.log("date", "-c-day-" + today.get(Calendar.DAY_OF_MONTH));


        com.haibin.calendarview.Calendar tempCalendar = new com.haibin.calendarview.Calendar();
        // On first load, or after back-to-today sets firstLoad, the selection becomes the picker
        // date, which defaults to today; e.g. on a Wednesday, DAY_OF_WEEK 4 becomes week 3.
        // Otherwise the selection left by callbacks and events is kept.
        if (firstLoad) {
            firstLoad = false;
            if (pickerYear == 0) {
                pickerYear = today.get(Calendar.YEAR);
                pickerMonth = today.get(Calendar.MONTH) + 1;
                pickerDay = today.get(Calendar.DAY_OF_MONTH);
                pickerWeek = today.get(Calendar.DAY_OF_WEEK) - 1;
            }
            selectedYear = pickerYear;
            selectedMonth = pickerMonth;
            selectedDay = pickerDay;
            selectedWeek = pickerWeek;

        } else {
            // The filter flag is only cleared here; it does not change which date is selected.
            if (filterChanged) {
                filterChanged = false;
            }
        }
        // The calendar is scrolled to the selected day, the marks are repainted and the day list
        // is rebuilt for that date, in that order.
        tempCalendar.setYear(selectedYear);
        tempCalendar.setMonth(selectedMonth);
        tempCalendar.setDay(selectedDay);
        tempCalendar.setWeek(selectedWeek);

        monthCalendar.t(tempCalendar);
        monthCalendar.scrollToCalendar(selectedYear, selectedMonth, selectedDay);
        updateSchemeDates(true);
        refreshTaskList(tempCalendar);
    }


    /**
     * Flattens the V2 response, which groups days by type, into selectedItem.list and copies each
     * group's color into every day's color_local, so updateSchemeDates paints a day with its group
     * color. The cached list is cleared, or created when null or empty, so days from the previous
     * load do not remain. Total and desc are copied, desc also fills the second title line, and
     * applyMonthItem then redraws everything.
     */
    private void applyMonthDataV2(OrderMonthDataV2 item) {
        if (CollectionUtils.isEmpty(selectedItem.list)) {
            selectedItem.list = new ArrayList<>();
        } else {
            selectedItem.list.clear();
        }

        for (OrderMonthDataTypeV2 dataTypeV2 : item.list) {
            // Groups with an empty list are skipped, so their color reaches no day.
            if (!CollectionUtils.isEmpty(dataTypeV2.list)) {
                for (OrderMonthItem day : dataTypeV2.list) {
                    day.color_local = dataTypeV2.color;
                    Logger.log("dataTypeV2.color", day.color_local);
                }
                selectedItem.list.addAll(dataTypeV2.list);
                Logger.log("week_data_month", "--" + dataTypeV2.date + "--" + dataTypeV2.list.size());
            }
        }
        selectedItem.total = item.total;


        selectedItem.desc = item.desc;
        // An empty desc clears the subtitle instead of leaving the previous month's text.
        if (!TextUtils.isEmpty(selectedItem.desc)) {
            titleTextTwo.setText(item.desc);
        } else {
            titleTextTwo.setText("");
        }
        applyMonthItem(selectedItem);
    }


    @Override
    public void registerItemBinders(MultiTypeAdapter adapter) {
        // Tapping an order in a month card opens the order list sheet at the bottom, 75% of the
        // screen high, e.g. 1500 px on a 2000 px screen; a null list opens nothing.
        adapter.register(HomeMonthItem.class, new HomeMonthAdapter2().setOrderClickListener(new HomeMonthAdapter2.OrderClickListener() {
            @Override
            public void onOrderClick(String type, List<OrderMonthItem> list) {
                if (list != null) {
                    new CoopOrderListDialogV2(getActivity(), list).setAnimationStyle(com.peltebex.schedule.R.style.dialog_slide_in_from_bottom).setFullScreen(true).setWidth(-1).setHeight((int) (ScreenUtils.getScreenHeight(getActivity()) * 0.75)).setGravity(Gravity.BOTTOM).setCanceledOnTouchOutside(true).setCancelable(true).showDialog();
                }

            }
        }));
    }

    private void updateBackButtons() {
        // Both buttons stay hidden while the displayed month is today's month; otherwise only the
        // one for the current style is shown.
        if (fullStyle) {
            backTodayButton.setVisibility(View.GONE);
            backTodayFullButton.setVisibility(selectedIndex == todayIndex ? View.GONE : View.VISIBLE);
        } else {
            backTodayFullButton.setVisibility(View.GONE);
            backTodayButton.setVisibility(selectedIndex == todayIndex ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 显示当前选择月份
     */
    private void applySelectedMonth() {
        // Callers set selectedIndex first; selectedDay is kept, so the calendar scrolls to the
        // same day number in the new month before the reload.
        selectedItem = months.get(selectedIndex);
        selectedYear = selectedItem.year;
        selectedMonth = selectedItem.month;
        for (int i = 0; i < months.size(); i++) {
            Logger.log("year", months.get(i).year + "-" + months.get(i).month + "-" + i);
        }
        Logger.log("year", selectedYear + "-" + selectedMonth + "-" + selectedIndex);
        monthCalendar.scrollToCalendar(selectedYear, selectedMonth, selectedDay);
        reloadMonthData();
    }


    /**
     * Repaints the marks, then sets the legend by ex_type: 0 hides the legend and shows the
     * divider, 1 and 2 show three colored dots with their labels, and any other value leaves the
     * legend as it was. It ends with refreshCalendarView, which repaints the marks again and
     * rebuilds the day list.
     */
    @SuppressLint("SetTextI18n")
    private void applyMonthItem(HomeMonthItem item) {
        updateSchemeDates(true);
        if (item.ex_type == 0) {
            extraFrame.setVisibility(View.GONE);
            line.setVisibility(View.VISIBLE);
        } else if (item.ex_type == 1) {
            extraFrame.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            oval1.setBackgroundResource(com.peltebex.schedule.R.drawable.oval_35b56d);
            oval1TextView.setText("确认档期");
            oval2.setBackgroundResource(com.peltebex.schedule.R.drawable.oval_ff5e6a);
            oval2Text.setText("保留档期");
            oval3.setBackgroundResource(com.peltebex.schedule.R.drawable.oval_279cfb);
            oval3Text.setText("询价档期");
        } else if (item.ex_type == 2) {
            extraFrame.setVisibility(View.VISIBLE);
            line.setVisibility(View.GONE);
            oval1.setBackgroundResource(com.peltebex.schedule.R.drawable.oval_35b56d);
            oval1TextView.setText("余量正常");
            oval2.setBackgroundResource(com.peltebex.schedule.R.drawable.oval_ffa93f);
            oval2Text.setText("余量紧张");
            oval3.setBackgroundResource(com.peltebex.schedule.R.drawable.oval_fb7127);
            oval3Text.setText("机位已满");
        }
        otherLayout.setVisibility(View.VISIBLE);
        refreshCalendarView();
    }

    /**
     * Year-mode counterpart of applyMonthDataV2: only day entries that have orders are copied into
     * selectedItem.list, so empty days get no mark. With a null payload the list is still cleared,
     * so the month shows no orders but keeps its previous totals and desc.
     */
    private void applyMonthData(OrderMonthData orderMonthData) {
        if (CollectionUtils.isEmpty(selectedItem.list)) {
            selectedItem.list = new ArrayList<>();
        } else {
            selectedItem.list.clear();
        }


        if (orderMonthData != null && !CollectionUtils.isEmpty(orderMonthData.list)) {
            for (int i = 0; i < orderMonthData.list.size(); i++) {
                if (!CollectionUtils.isEmpty(orderMonthData.list.get(i).list)) {
                    selectedItem.list.add(orderMonthData.list.get(i));
                }
            }
        }
        Logger.log("other", "other--" + selectedItem.list.size());
        // The totals are copied only when data is present.
        if (orderMonthData != null) {
            selectedItem.total = orderMonthData.total;
            selectedItem.sanya_num = orderMonthData.sanya_num;
            selectedItem.dali_num = orderMonthData.dali_num;
            selectedItem.back_num = orderMonthData.back_num;

            selectedItem.desc = orderMonthData.desc;
        }
        // When the selected filter type has id "2" the subtitle is left untouched; otherwise it
        // shows desc, or is cleared when desc is empty.
        FilterTypeItem selectedType = FilterManager.selectedType;
        if (selectedType == null || !selectedType.id.equals("2")) {
            if (orderMonthData != null && !TextUtils.isEmpty(orderMonthData.desc)) {
                titleTextTwo.setText(orderMonthData.desc);
            } else {
                titleTextTwo.setText("");
            }
        }


        applyMonthItem(selectedItem);
    }


    /**
     * 生成月份的唯一标识
     */
    private int getMonthIndex(int year, int month) {

        // 基于开始年份的索引
        int index = (year - 2020) * 12 + month;
        // Month is 0-based here, so the index equals the entry's position in months as built by
        // initMonths; e.g. 2024 with Calendar.MONTH 4, which is May, gives 48 + 4 = 52. Years must
        // stay within 2020 to 2029 for the index to fit the list.
        Logger.log("year", year + "-" + month + "--" + index);
        return index;
    }

    /**
     * 初始化日历监听
     */
    @Override
    public void setupCalendar() {
        super.setupCalendar();
        // Both indexes start at the current month, so the back-to-today buttons start hidden.
        selectedIndex = todayIndex = getMonthIndex(today.get(Calendar.YEAR), today.get(Calendar.MONTH));

        // 设置日历滑动监听
        monthCalendar.setHorizontalScrollBarEnabled(true);
        monthCalendar.setOnMonthChangeListener(new CalendarView.OnMonthChangeListener() {
            @SuppressLint("SetTextI18n")
            @Override
            public void onMonthChange(int year, int month) {

                Logger.log("date", "--" + year);
                Logger.log("date", "--" + month);
                Logger.log("date", "--" + selectedIndex);
                Logger.log("date", "--" + todayIndex);
                //回到本月，会回调这个
                if (monthChangeSkip) {
                    monthChangeSkip = false;
                    return;
                }
                selectedIndex = getMonthIndex(year, month - 1);

                selectedItem = months.get(selectedIndex);
                selectedYear = year;
                selectedMonth = month;
                Logger.log("OrderMonthBeanV2", selectedMonth);
                reloadMonthData();
            }
        });

        // When the calendar moves to another week, the day in it whose weekday equals selectedWeek
        // becomes selectedDay and the list is rebuilt for it; if no day matches, nothing changes.
        monthCalendar.setOnWeekChangeListener(new CalendarView.OnWeekChangeListener() {
            @Override
            public void onWeekChange(List<com.haibin.calendarview.Calendar> weekCalendars) {
                Logger.log("week", "--" + weekCalendars.size());
                for (int i = 0; i < weekCalendars.size(); i++) {
                    Logger.log("week", "--" + weekCalendars.get(i).getDay());
                    if (weekCalendars.get(i).getWeek() == selectedWeek) {

                        selectedDay = weekCalendars.get(i).getDay();
                        refreshTaskList(weekCalendars.get(i));
                    }
                }
            }
        });

        monthCalendar.setOnCalendarSelectListener(new CalendarView.OnCalendarSelectListener() {
            @Override
            public void onCalendarSelect(com.haibin.calendarview.Calendar calendar, boolean isClick) {
                // The chosen date is recorded first, even when the panels are then hidden, so
                // later reloads and week changes start from it.
                selectedYear = calendar.getYear();
                selectedMonth = calendar.getMonth();
                selectedDay = calendar.getDay();
                selectedWeek = calendar.getWeek();
                matchesSelectedDate = false;
                // matchesSelectedDate is true only when the chosen day equals the date pushed in
                // by DataRefreshEvent.
                if (!TextUtils.isEmpty(selectedItem.date)) {
                    // The stored date is parsed with the same format as the day entries;
                    // Calendar.MONTH is 0-based, hence the +1 when it is compared with the
                    // calendar's 1-based month.
                    Date date = DateFormatter.parseDate(selectedItem.date, DateFormatter.dateFormat);
                    Calendar item = Calendar.getInstance();
                    item.setTime(date);
                    if (item.get(Calendar.YEAR) == calendar.getYear() && item.get(Calendar.MONTH) + 1 == calendar.getMonth() && item.get(Calendar.DAY_OF_MONTH) == calendar.getDay()) {
                        matchesSelectedDate = true;
                    }
                }

                // A selection not made by a tap hides all day panels and rebuilds nothing, unless
                // it lands on the date pushed in by DataRefreshEvent.
                if (!isClick && !matchesSelectedDate) {
                    dateLayout.setVisibility(View.GONE);
                    otherCard.setVisibility(View.GONE);
                    taskEmptyLayout.setVisibility(View.GONE);
                    taskLayout.setVisibility(View.GONE);
                    otherCard.setVisibility(View.GONE);
                    return;
                }


                dateLayout.setVisibility(View.VISIBLE);
                otherCard.setVisibility(View.VISIBLE);

                ScreenUtils.getWindowHeight(getContext());
                monthCalendar.getHeight();
                getResources().getDimension(com.peltebex.app.R.dimen.dp_250);

                refreshTaskList(calendar);
            }

            @Override
            public void onCalendarOutOfRange(com.haibin.calendarview.Calendar calendar) {

            }
        });

    }


    /**
     * Builds the map of marked days passed to the calendar: one entry per order day, colored by
     * its local or server color, plus entries for marked dates read from OrderUtils for the
     * selected month and its two neighbours. Keys come from calendarItem.toString(), and marked
     * dates are looked up by their date text with the dashes removed, so an order day and a marked
     * date on the same day end up in one entry.
     */
    public void updateSchemeDates(boolean isFilter) {
        Map<String, com.haibin.calendarview.Calendar> schemeDates = new HashMap<>();
        Map<String, String> hasFreezSchemeDates = new HashMap<>();
        if (!CollectionUtils.isEmpty(selectedItem.list)) {
            for (int i = 0; i < CollectionUtils.size(selectedItem.list); i++) {
                OrderMonthItem orderMonthItem = selectedItem.list.get(i);
                Logger.print("--" + selectedItem.list.size());
                Logger.print("orderMonthItem.date" + orderMonthItem.date);

                Date itemDate = DateFormatter.parseDate(orderMonthItem.date, DateFormatter.dateFormat);

                int color;
                // color_local, copied from the V2 group color, wins over color; when both are
                // empty the default resource color is used. Color.parseColor throws
                // IllegalArgumentException on text it cannot parse.
                if (TextUtils.isEmpty(orderMonthItem.color_local) && TextUtils.isEmpty(orderMonthItem.color)) {
                    color = ContextCompat.getColor(PelteBexApplication.getApplicationInstance(), com.peltebex.schedule.R.color.a3DAF5B);
                } else {
                    color = Color.parseColor(TextUtils.isEmpty(orderMonthItem.color_local) ? orderMonthItem.color : orderMonthItem.color_local);
                }

                // A day counts as frozen when any of its orders has pay_status "0" or is_freeze
                // "1"; the date is also stored in hasFreezSchemeDates so a marked date on that day
                // keeps the flag.
                String hasFreeze = "";
                for (OrderMonthDayItem orderMonthDayItem : orderMonthItem.list) {

                    if ("0".equals(orderMonthDayItem.pay_status) || "1".equals(orderMonthDayItem.is_freeze)) {
                        hasFreezSchemeDates.put(orderMonthItem.date, "1");
                        hasFreeze = "1";
                    }
                }
                // Year and month come from the date text split on dashes, e.g. "2024-05-17" gives
                // 2024 and 5, while the day comes from the parsed date.
                String[] dayStrList = orderMonthItem.date.split("-");
                int year = Integer.parseInt(dayStrList[0]);
                int month = Integer.parseInt(dayStrList[1]);
                Logger.log("calender", "--" + orderMonthItem.date + "--" + year + "--" + month);


                com.haibin.calendarview.Calendar calendarItem = createCalendarItem(year, month,
                        OrderUtils.getDay(itemDate),
                        color, OrderUtils.buildScheme(hasFreeze, "0", "1"));
                Logger.log("calendar_", calendarItem.toString());
                schemeDates.put(calendarItem.toString(), calendarItem);

            }
        }
        // selectedItem.month is 1-based but goes into the 0-based MONTH field, so this Calendar
        // lands one month later; the -2 and +1 steps still cover the selected month and both
        // neighbours. E.g. month 5 of 2024 gives current 2024-06, last 2024-04 and next 2024-05,
        // and month 12 rolls into January of the next year. Day 1 is set first so months shorter
        // than today's day number do not spill over.
        Calendar modifyCalendar = Calendar.getInstance();
        modifyCalendar.set(Calendar.DAY_OF_MONTH, 1);
        modifyCalendar.set(Calendar.YEAR, selectedItem.year);
        modifyCalendar.set(Calendar.MONTH, selectedItem.month);

        int modifyCurrentYear = modifyCalendar.get(Calendar.YEAR);
        int modifyCurrentMonth = modifyCalendar.get(Calendar.MONTH) + 1;
        modifyCalendar.add(Calendar.MONTH, -2);
        int modifyLastYear = modifyCalendar.get(Calendar.YEAR);
        int modifyLastMonth = modifyCalendar.get(Calendar.MONTH) + 1;

        modifyCalendar.add(Calendar.MONTH, 1);
        int modifyNextYear = modifyCalendar.get(Calendar.YEAR);
        int modifyNextMonth = modifyCalendar.get(Calendar.MONTH) + 1;

        Logger.log("calendar__", modifyLastYear + "-" + modifyLastMonth);
        Logger.log("calendar__", modifyNextYear + "-" + modifyNextMonth);
        Logger.log("calendar__", modifyCurrentYear + "-" + modifyCurrentMonth);
        List<String> list = new ArrayList<>();
        // Keys are yyyy-MM with a zero-padded month, e.g. 2024-04; each lookup runs twice, once to
        // test for data and once to copy it.
        if (!CollectionUtils.isEmpty(OrderUtils.getMarkedDates(PelteBexApplication.getApplicationInstance(), (modifyLastYear < 10 ? "0" : "") + modifyLastYear + "-" + (modifyLastMonth < 10 ? "0" : "") + modifyLastMonth))) {
            list.addAll(OrderUtils.getMarkedDates(PelteBexApplication.getApplicationInstance(), (modifyLastYear < 10 ? "0" : "") + modifyLastYear + "-" + (modifyLastMonth < 10 ? "0" : "") + modifyLastMonth));
        }

        if (!CollectionUtils.isEmpty(OrderUtils.getMarkedDates(PelteBexApplication.getApplicationInstance(), (modifyNextYear < 10 ? "0" : "") + modifyNextYear + "-" + (modifyNextMonth < 10 ? "0" : "") + modifyNextMonth))) {
            list.addAll(OrderUtils.getMarkedDates(PelteBexApplication.getApplicationInstance(), (modifyNextYear < 10 ? "0" : "") + modifyNextYear + "-" + (modifyNextMonth < 10 ? "0" : "") + modifyNextMonth));
        }

        if (!CollectionUtils.isEmpty(OrderUtils.getMarkedDates(PelteBexApplication.getApplicationInstance(), (modifyCurrentYear < 10 ? "0" : "") + modifyCurrentYear + "-" + (modifyCurrentMonth < 10 ? "0" : "") + modifyCurrentMonth))) {
            list.addAll(OrderUtils.getMarkedDates(PelteBexApplication.getApplicationInstance(), (modifyCurrentYear < 10 ? "0" : "") + modifyCurrentYear + "-" + (modifyCurrentMonth < 10 ? "0" : "") + modifyCurrentMonth));
        }

        // A marked date with no order becomes a new entry with color 0 and flags 1 and 0. A marked
        // date that matches an order day only has its scheme rebuilt with flags 1 and 1, so it
        // keeps the order color. The freeze flag comes from hasFreezSchemeDates, which holds only
        // dates that have orders.
        for (String dateStr : list) {
            Date itemDate = DateFormatter.parseDate(dateStr, DateFormatter.dateFormat);
            com.haibin.calendarview.Calendar calendarItem = schemeDates.get(dateStr.replaceAll("-", ""));
            if (calendarItem == null) {
                Logger.print("--date_jiri" + dateStr);
                // One is added to the month from getMonth so the item gets the same 1-based month
                // as the order-day items.
                calendarItem = createCalendarItem(OrderUtils.getYear(itemDate),
                        OrderUtils.getMonth(itemDate) + 1,
                        OrderUtils.getDay(itemDate), 0,
                        OrderUtils.buildScheme(hasFreezSchemeDates.get(dateStr), "1", "0"));
                schemeDates.put(calendarItem.toString(), calendarItem);

            } else {
                schemeDates.get(dateStr.replaceAll("-", "")).setScheme(OrderUtils.buildScheme(hasFreezSchemeDates.get(dateStr), "1", "1"));
                Logger.log("calendar__", dateStr);
            }
        }

        // The map is rebuilt from scratch on every call and then handed to the calendar in one
        // step.
        monthCalendar.setSchemeDate(schemeDates);
    }

    /**
     * Builds one marked calendar day; month is 1-based, as in the other calendar items.
     */
    private com.haibin.calendarview.Calendar createCalendarItem(int year, int month, int day, int color, String scheme) {
        com.haibin.calendarview.Calendar calendar = new com.haibin.calendarview.Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.setSchemeColor(color);
        calendar.setScheme(scheme);
        return calendar;
    }

    /**
     * Maps 0 to Sunday through 6 to Saturday; any other value yields an empty string.
     */
    public String getWeekdayName(int dayOfWeek) {
        String dayName;
        switch (dayOfWeek) {
            case 0:
                dayName = "周日";
                break;
            case 1:
                dayName = "周一";
                break;
            case 2:
                dayName = "周二";
                break;
            case 3:
                dayName = "周三";
                break;
            case 4:
                dayName = "周四";
                break;
            case 5:
                dayName = "周五";
                break;
            case 6:
                dayName = "周六";
                break;
            default:
                dayName = "";
                break;
        }
        return dayName;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onRequestResult(String tag, int code, String msg, BaseHaloBean result) {
        super.onRequestResult(tag, code, msg, result);
        // Dispatches responses by tag. Both month branches end the refresh, then drop a successful
        // response whose request params selectedItem.isMonthOf rejects, before they clear the day
        // list and apply the data.
        switch (tag) {
            case REQUEST_MONTH_DATA: {
                dismissLoadingDialog();
                finishRefresh();
                // iRet "1" marks success; any other value hides the state layout and shows the
                // server's info text in a toast.
                if ("1".equals(result.iRet)) {
                    if (selectedItem == null || !selectedItem.isMonthOf(result.requestParamsEntity.paramsMap)) {
                        break;
                    }
                    taskItems.clear();
                    taskAdapter.notifyDataSetChanged();
                    OrderMonthBeanV2 bean = (OrderMonthBeanV2) result;
                    applyMonthDataV2(bean.data);
                } else {
                    hideStateLayout();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), result.info);
                }
            }
            break;
            case REQUEST_RISK_DATA: {
                dismissLoadingDialog();
                if ("1".equals(result.iRet)) {
                    RiskBean bean = (RiskBean) result;
                    RiskData riskData = bean.data;
                    if (riskData != null && !CollectionUtils.isEmpty(riskData.list)) {
                        // Remarks are joined one per line as source@alias: remark, and items with
                        // an empty remark are skipped; if none remain, a toast appears instead of
                        // the dialog.
                        String content = "";
                        for (int j = 0; j < bean.data.list.size(); j++) {
                            RiskItem riskItem = bean.data.list.get(j);
                            if (!TextUtils.isEmpty(riskItem.risk_remark)) {
                                content += riskItem.source + "@" + riskItem.user.alias_name + ": " + riskItem.risk_remark + "\n";
                            }
                        }
                        if (TextUtils.isEmpty(content)) {
                            ToastUtils.showWithoutContext("暂无风险备注");
                        } else {
                            // Both buttons just close the dialog, which is kept in riskDialog so
                            // the listener can reach it.
                            riskDialog = ConfirmDialogFactory.create(getActivity(),
                                    "*风险注意信息",
                                    content,
                                    "",
                                    "我知道了",
                                    new RiskDialogListener() {
                                        @Override
                                        public void onCancel() {
                                            riskDialog.dismissDialog();
                                        }

                                        @Override
                                        public void onConfirm() {
                                            riskDialog.dismissDialog();
                                        }
                                    },
                                    "1");
                            riskDialog.showDialog();
                        }
                    }

                } else {
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), result.info);
                }
            }
            break;
            case REQUEST_MONTH_DATA_OTHER: {
                dismissLoadingDialog();
                finishRefresh();
                if ("1".equals(result.iRet)) {
                    if (selectedItem == null || !selectedItem.isMonthOf(result.requestParamsEntity.paramsMap)) {
                        break;
                    }
                    taskItems.clear();
                    taskAdapter.notifyDataSetChanged();
                    OrderMonthBean bean = (OrderMonthBean) result;
                    applyMonthData(bean.data);
                } else {
                    hideStateLayout();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), result.info);
                }
            }
            break;
            case REQUEST_ORDER_SUPPLIER_STATISTICS: {
                dismissLoadingDialog();
                if ("1".equals(result.iRet)) {
                    SupplierBean orderStatistics = (SupplierBean) result;
                    if (orderStatistics.data != null) {
                        // The key is stored and externalList is reset to the single content
                        // string. The dialog title uses the month or the year header text
                        // according to viewMode, and a non-empty content1 switches to the dialog
                        // with the extra detail line.
                        yearMonthKey = selectedItem.year + "-" + selectedItem.month;
                        externalList.clear();
                        externalList.add(orderStatistics.data.content);
                        if (TextUtils.isEmpty(orderStatistics.data.content1)) {
                            if ("month".equals(viewMode)) {
                                ExternalInfoDialog.show(getContext(), externalList, monthText.getText().toString() + "外部四大");

                            } else {
                                ExternalInfoDialog.show(getContext(), externalList, yearText.getText().toString() + "年外部四大");
                            }
                        } else {
                            String calText = orderStatistics.data.content1;
                            externalContent1 = calText;
                            if ("month".equals(viewMode)) {
                                ExternalInfoDialog.showWithDetails(getContext(),
                                        externalList,
                                        monthText.getText().toString() + "外部四大",
                                        monthText.getText().toString() + "每个城市每天所有订单必有一位外部四大的天数",
                                        orderStatistics.data.content1
                                );
                            } else {
                                ExternalInfoDialog.showWithDetails(getContext(),
                                        externalList,
                                        yearText.getText().toString() + "年外部四大",
                                        yearText.getText().toString() + "年每个城市每天所有订单必有一位外部四大的天数",
                                        orderStatistics.data.content1
                                );
                            }

                        }
                    }
                } else {
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), result.info);
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * State for the supplier statistics dialog: viewMode is "month" or "year", as set by the
     * header taps, and externalList holds the content to show.
     */
    public UploadErrorDialog riskDialog;

    public List<String> externalList = new ArrayList<>();
    public String yearMonthKey;
    public String viewMode;
    public String externalContent1;
    public static final String REQUEST_ORDER_SUPPLIER_STATISTICS = "request_order_supplier_statistics";

    public final void loadSupplierStatistics() {
        showLoadingDialog();
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        // Month mode sends month as year-month without padding, e.g. "2024-5"; year mode sends
        // only year. Filter params are added in both cases.
        if ("month".equals(viewMode)) {
            params.add("month", selectedItem.year + "-" + selectedItem.month);
        } else {
            params.add("year", selectedItem.year + "");
        }

        FilterManager.addFilterParams(params);

        String url = AppConfig.scheduleSupplierStatisticsUrl;
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder().setCallback(this).setMethod(2001)
                .setUrl(url).setTag(REQUEST_ORDER_SUPPLIER_STATISTICS).setResponseClass(SupplierBean.class).setParams(params);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);
    }


    /**
     * 刷新任务列表
     */
    @SuppressLint({"SetTextI18n", "NotifyDataSetChanged", "NewApi"})
    public void refreshTaskList(com.haibin.calendarview.Calendar calendar) {
        Logger.log("calendar", calendar + "--" + calendar.isCurrentDay());
        int year = calendar.getYear();
        int month = calendar.getMonth();
        int day = calendar.getDay();

        // The header first gets a relative label: 今天 for today, 昨天 or 明天 when diffDays returns -1
        // or 1, otherwise month, day and weekday. When orders exist it is set again further down
        // with the order type appended.
        if (calendar.isCurrentDay()) {
            dateTextOne.setText("今天");
        } else {

            com.haibin.calendarview.Calendar todayCalendar = new com.haibin.calendarview.Calendar();
            Calendar calendarToday = Calendar.getInstance();
            todayCalendar.setDay(calendarToday.get(Calendar.DAY_OF_MONTH));
            todayCalendar.setMonth(calendarToday.get(Calendar.MONTH) + 1);
            todayCalendar.setYear(calendarToday.get(Calendar.YEAR));

            int diff = DateDiffUtils.diffDays(calendar, todayCalendar);
            if (diff >= -1 && diff <= 1) {
                if (diff == -1) {
                    dateTextOne.setText("昨天");
                } else if (diff == 0) {
                    dateTextOne.setText("今天");
                } else {
                    dateTextOne.setText("明天");
                }
            } else {
                dateTextOne.setText(calendar.getMonth() + "月" + calendar.getDay() + "日 " + getWeekdayName(calendar.getWeek()));
            }
            Logger.log("calendar", calendar + "--" + diff);
        }
        dateTextTwo.setText("");
        String type = null;
        // With no orders in the month, the empty panel and the other card are shown and the list
        // contents are left as they were.
        if (selectedItem == null || CollectionUtils.isEmpty(selectedItem.list)) {
            taskLayout.setVisibility(View.GONE);
            taskEmptyLayout.setVisibility(View.VISIBLE);
            otherCard.setVisibility(View.VISIBLE);
            dateLayout.setVisibility(View.VISIBLE);
        } else {

            taskLayout.setVisibility(View.VISIBLE);
            taskEmptyLayout.setVisibility(View.GONE);
            otherCard.setVisibility(View.GONE);
            // The list and both group lists are cleared before rebuilding, so groups from the
            // previously selected day do not remain.
            taskItems.clear();
            cityGroups.clear();
            allCityGroups.clear();
            for (OrderMonthItem orderMonthItem : selectedItem.list) {
                DateFormatter.parseDate(orderMonthItem.date, DateFormatter.dateFormat).getDate();

                // The selected date is formatted as yyyy-MM-dd with zero padding, e.g. 2024, 5, 7
                // becomes 2024-05-07, so day entries can be matched by their text; only matching
                // entries are grouped.
                String data = year + "-" + (month < 10 ? "0" + month : month) + "-" + (day < 10 ? "0" + day : day);
                Logger.log("data", "data----" + TextUtils.equals(data, orderMonthItem.date));
                if (TextUtils.equals(data, orderMonthItem.date)) {
                    // The order type falls back from the day's type to the first order's type,
                    // then to the first order's brand type when that order has a brand.
                    type = TextUtils.isEmpty(orderMonthItem.type) ? CollectionUtils.isEmpty(orderMonthItem.list) ? "" : orderMonthItem.list.get(0).type : orderMonthItem.type;
                    if (TextUtils.isEmpty(type) && !CollectionUtils.isEmpty(orderMonthItem.list)) {
                        type = orderMonthItem.list.get(0).brand == null ? orderMonthItem.list.get(0).type : orderMonthItem.list.get(0).brand.type;
                    }
                    selectedOrderDate = orderMonthItem.date;
                    List<OrderMonthDayItem> cityList = new ArrayList<>();
                    List<OrderMonthDayItem> allList = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(orderMonthItem.list)) {
                        for (OrderMonthDayItem orderMonthDayItem : orderMonthItem.list) {
                            allList.add(orderMonthDayItem);
                            // Orders with status -1 or -2 are left out of cityList, so
                            // allCityGroups holds only the remaining ones.
                            if (!"-1".equals(orderMonthDayItem.order_status) && !"-2".equals(orderMonthDayItem.order_status)) {
                                cityList.add(orderMonthDayItem);
                            }
                        }
                    }
                    orderTotal = allList.size();
                    if (!CollectionUtils.isEmpty(cityList)) {
                        // LinkedHashMap keeps cities in the order their first order appears, so
                        // groups and tabs follow the server order.
                        Map<String, List<OrderMonthDayItem>> cityMap = new LinkedHashMap<>();
                        for (int i = 0; i < cityList.size(); i++) {
                            if (CollectionUtils.isEmpty(cityMap.get(cityList.get(i).city_title))) {
                                List<OrderMonthDayItem> items = new ArrayList<>();
                                items.add(cityList.get(i));
                                cityMap.put(cityList.get(i).city_title, items);
                            } else {
                                List<OrderMonthDayItem> items = cityMap.get(cityList.get(i).city_title);
                                items.add(cityList.get(i));
                                cityMap.put(cityList.get(i).city_title, items);
                            }
                        }
                        cityMap.forEach((key, value) -> {
                            addAllCityGroup(orderMonthItem, key, value);
                        });
                    }

                    List<OrderMonthDayItem> customerList = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(allList)) {
                        Map<String, List<OrderMonthDayItem>> groups = new LinkedHashMap<>();
                        for (int i = 0; i < allList.size(); i++) {
                            // Customer-sample orders stay in their city group as well; they are
                            // collected a second time into a separate group.
                            if ("1".equals(allList.get(i).is_customer_proof)) {

                                customerList.add(allList.get(i));

                            }
                            if (CollectionUtils.isEmpty(groups.get(allList.get(i).city_title))) {
                                List<OrderMonthDayItem> items = new ArrayList<>();
                                items.add(allList.get(i));
                                groups.put(allList.get(i).city_title, items);
                            } else {
                                List<OrderMonthDayItem> items = groups.get(allList.get(i).city_title);
                                items.add(allList.get(i));
                                groups.put(allList.get(i).city_title, items);
                            }
                        }

                        // addGroupedCityItem merges into an existing group with the same city
                        // title, so cityGroups ends up with one group per city.
                        groups.forEach((key, value) -> {
                            addGroupedCityItem(orderMonthItem, key, value);
                        });
                        // The customer-sample group is inserted at position 0 so it comes before
                        // every city group in both the tabs and the list.
                        if (!CollectionUtils.isEmpty(customerList)) {
                            OrderMonthItem customerOrder = new OrderMonthItem();
                            customerOrder.date = orderMonthItem.date;
                            customerOrder.color = orderMonthItem.color;
                            customerOrder.week = orderMonthItem.week;
                            customerOrder.desc = orderMonthItem.desc;
                            customerOrder.type = orderMonthItem.type;
                            customerOrder.city_title = "客样";
                            customerOrder.list = customerList;
                            cityGroups.add(0, customerOrder);
                        }


                    }
                }
            }

            // Tab labels read city(count) and are preceded by 全部 with the sum, e.g. groups of 3
            // and 2 give 全部(5); the 客样 group counts toward the sum too.
            List<String> cities = new ArrayList<>();
            orderTotal = 0;
            for (int i = 0; i < cityGroups.size(); i++) {
                cities.add(cityGroups.get(i).city_title + "(" + cityGroups.get(i).list.size() + ")");
                orderTotal = orderTotal + cityGroups.get(i).list.size();
            }
            cities.add(0, "全部" + "(" + orderTotal + ")");
            // Skipped when the fragment has no context. A tab tap keeps groups whose city title
            // appears in the tab label; when none appears, e.g. for 全部(5) with ordinary city
            // names, every group is shown.
            if (getContext() != null) {
                CityIndicatorHelper.setup(taskRecycler, cityIndicator, cities, ContextCompat.getColor(getContext(), com.peltebex.schedule.R.color.a4A975E), new ResultCallback<String>() {
                    @Override
                    public void onResult(String result) {
                        taskItems.clear();
                        List<OrderMonthItem> creates = new ArrayList<>();
                        for (int i = 0; i < cityGroups.size(); i++) {
                            if (result.contains(cityGroups.get(i).city_title)) {
                                creates.add(cityGroups.get(i));
                            }
                        }
                        if (!CollectionUtils.isEmpty(creates)) {
                            taskItems.addAll(creates);
                        } else {
                            taskItems.addAll(cityGroups);
                        }
                        taskAdapter.notifyDataSetChanged();
                    }
                });
            }

            // The list first shows all of cityGroups, and the binder receives the order total and
            // the selected day before the redraw.
            taskItems.addAll(cityGroups);
            taskOrderAdapter.setWeekMode(orderTotal);
            taskOrderAdapter.setCalendar(calendar);
            taskAdapter.notifyDataSetChanged();

            if (calendar.isCurrentDay()) {
                dateTextOne.setText("今天" + getTypeLabel(type));
            } else {

                com.haibin.calendarview.Calendar todayCalendar = new com.haibin.calendarview.Calendar();
                Calendar calendarToday = Calendar.getInstance();
                todayCalendar.setDay(calendarToday.get(Calendar.DAY_OF_MONTH));
                todayCalendar.setMonth(calendarToday.get(Calendar.MONTH) + 1);
                todayCalendar.setYear(calendarToday.get(Calendar.YEAR));

                int diff = DateDiffUtils.diffDays(calendar, todayCalendar);
                if (diff >= -1 && diff <= 1) {
                    if (diff == -1) {
                        dateTextOne.setText("昨天" + getTypeLabel(type));
                    } else if (diff == 0) {
                        dateTextOne.setText("今天" + getTypeLabel(type));
                    } else {
                        dateTextOne.setText("明天" + getTypeLabel(type));

                    }
                } else {
                    dateTextOne.setText(getWeekdayName(calendar.getWeek()) + " " + calendar.getMonth() + "月" + calendar.getDay() + "日" + getTypeLabel(type));
                }
                Logger.log("calendar", calendar + "--" + diff);
            }
            // A list that is empty after grouping, e.g. a month with orders but none on this day,
            // shows the date header and the empty panel; otherwise the list replaces the date
            // header.
            if (CollectionUtils.isEmpty(taskItems)) {
                dateLayout.setVisibility(View.VISIBLE);
                taskEmptyLayout.setVisibility(View.VISIBLE);
                otherCard.setVisibility(View.VISIBLE);
                taskLayout.setVisibility(View.GONE);
            } else {
                taskLayout.setVisibility(View.VISIBLE);
                dateLayout.setVisibility(View.GONE);
                taskEmptyLayout.setVisibility(View.GONE);
                otherCard.setVisibility(View.GONE);
            }

            updateBackButtons();
            Logger.log("OrderMonthBeanV2", "end");
        }
    }


    /**
     * Copies the day entry's date, color, week, desc and type into a new group holding the given
     * city's orders and appends it without merging; the caller passes each city once.
     */
    public final void addAllCityGroup(OrderMonthItem orderMonthItem, String city, List<OrderMonthDayItem> list) {
        System.out.println("Key: " + city + ", Value: " + list);
        OrderMonthItem newItem = new OrderMonthItem();
        newItem.date = orderMonthItem.date;
        newItem.color = orderMonthItem.color;
        newItem.week = orderMonthItem.week;
        newItem.desc = orderMonthItem.desc;
        newItem.type = orderMonthItem.type;
        newItem.city_title = city;
        newItem.list = list;
        allCityGroups.add(newItem);
    }

    /**
     * Makes the same copy as addAllCityGroup, but when cityGroups already has a group with the
     * same city title, the orders are appended to that group and no new group is added.
     * TextUtils.equals treats two null titles as equal.
     */
    public final void addGroupedCityItem(OrderMonthItem orderMonthItem, String city, List<OrderMonthDayItem> list) {
        System.out.println("Key: " + city + ", Value: " + list);
        System.out.println("Key: " + city + ", Value: " + list.size());
        OrderMonthItem newItem = new OrderMonthItem();
        newItem.date = orderMonthItem.date;
        newItem.color = orderMonthItem.color;
        newItem.week = orderMonthItem.week;
        newItem.desc = orderMonthItem.desc;
        newItem.type = orderMonthItem.type;
        newItem.city_title = city;
        newItem.list = list;
        for (int i = 0; i < cityGroups.size(); i++) {
            if (TextUtils.equals(newItem.city_title, cityGroups.get(i).city_title)) {
                cityGroups.get(i).list.addAll(list);
                return;
            }
        }
        cityGroups.add(newItem);
    }

    /**
     * service and out map to suffixes for the date header; any other value, null included, gives
     * an empty string.
     */
    private String getTypeLabel(String type) {
        Logger.log("type", "--" + type);
        if ("service".equals(type)) {
            return "·叁时订单";
        } else if ("out".equals(type)) {
            return "·外拍订单";
        }
        return "";
    }


    @Override
    public int getLayoutId() {
        return com.peltebex.schedule.R.layout.fragment_month_v3;
    }

    @Override
    public void initViews() {
        super.initViews();

        // EventBus is enabled before the listeners are set up so the @Subscribe handlers in this
        // class receive events.
        setEventBusEnabled(true);

        // Both top containers are pushed below the status bar, the second one by a further 40dp
        // dimension.
        int statusBarHeight = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);
        ((FrameLayout.LayoutParams) getView().findViewById(com.peltebex.schedule.R.id.ll_main).getLayoutParams()).topMargin = statusBarHeight;
        ((FrameLayout.LayoutParams) getView().findViewById(com.peltebex.schedule.R.id.ll_top).getLayoutParams()).topMargin = (int) (statusBarHeight + getResources().getDimension(com.peltebex.app.R.dimen.dp_40));
        titleLayout = (LinearLayout) rootView.findViewById(com.peltebex.schedule.R.id.ll_title);
        titleTextOne = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_title_1);
        titleTextTwo = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_title_2);

        titleLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // A title tap only posts FilterDialogEvent; the resulting filter change comes back
                // as TimePageFilterChangeEvent.
                EventBus.getDefault().post(new FilterDialogEvent());
            }
        });


        backTodayButton = (ImageView) rootView.findViewById(com.peltebex.schedule.R.id.iv_back_today);
        backTodayButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Returns to the picker date: firstLoad makes refreshCalendarView reset the
                // selection, and monthChangeSkip swallows the month callback fired by scrolling
                // back. pickerMonth is 1-based, hence the -1 for the index.
                firstLoad = true;
                monthChangeSkip = true;
                selectedIndex = getMonthIndex(pickerYear, pickerMonth - 1);
                selectedItem = months.get(selectedIndex);

                Logger.log("date", "--" + selectedIndex);
                Logger.log("date", "--" + todayIndex);
                updateBackButtons();
                reloadMonthData();
            }
        });
        backTodayFullButton = (ImageView) rootView.findViewById(com.peltebex.schedule.R.id.iv_back_today_full);
        backTodayFullButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The full-style button returns to today's month index but keeps selectedDay
                // instead of resetting to the picker date.
                backTodayFullButton.setVisibility(View.GONE);
                selectedIndex = todayIndex;
                selectedItem = months.get(selectedIndex);
                selectedYear = selectedItem.year;
                selectedMonth = selectedItem.month;
                reloadMonthData();
            }
        });

        FilterManager.updateFilterText(titleTextOne, titleTextTwo);

        monthText = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_month);

        yearText = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_year);

        listButton = (ImageView) rootView.findViewById(com.peltebex.schedule.R.id.iv_list_btn);
        extraFrame = (FrameLayout) rootView.findViewById(com.peltebex.schedule.R.id.fl_ex);
        line = rootView.findViewById(com.peltebex.schedule.R.id.line1);
        orderNumText = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_order_num);
        oval1 = rootView.findViewById(com.peltebex.schedule.R.id.oval_1);
        oval1TextView = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_oval_1);
        oval2 = rootView.findViewById(com.peltebex.schedule.R.id.oval_2);
        oval2Text = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_oval_2);
        oval3 = rootView.findViewById(com.peltebex.schedule.R.id.oval_3);
        oval3Text = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_oval_3);
        otherCard = (CardView) rootView.findViewById(com.peltebex.schedule.R.id.cv_other);
        cityIndicator = (MagicIndicator) rootView.findViewById(com.peltebex.schedule.R.id.magic_indicator);


        listButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Toggles the selection and broadcasts the new style; this fragment also receives
                // it in its MonthStyleChangeEvent handler.
                listButton.setSelected(!listButton.isSelected());
                EventBus.getDefault().post(new MonthStyleChangeEvent(listButton.isSelected()));
            }
        });


        //自定义日历
        monthCalendar = (CalendarView) rootView.findViewById(com.peltebex.schedule.R.id.custom_month);

        fullMonthCalendar = (CalendarView) rootView.findViewById(com.peltebex.schedule.R.id.custom_full_month);
        otherLayout = (LinearLayout) rootView.findViewById(com.peltebex.schedule.R.id.ll_other);

        taskLayout = (LinearLayout) rootView.findViewById(com.peltebex.schedule.R.id.ll_task);
        taskEmptyLayout = (LinearLayout) rootView.findViewById(com.peltebex.schedule.R.id.ll_task_null);
        taskRecycler = (RecyclerView) rootView.findViewById(com.peltebex.schedule.R.id.recycler_task);
        taskRecycler.setLayoutManager(new MyLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false).setScrollEnabled(true));

        taskAdapter = new MultiTypeAdapter();
        // An order tap posts the date, order id and order type and switches page, except in year
        // mode, where a toast is shown instead; the global tap loads risk remarks for the order's
        // chance_id.
        taskOrderAdapter = new HomeDayTypeV2ViewBinder().setDayClickListener(new ResultCallback<OrderMonthDayItem>() {
            @Override
            public void onResult(OrderMonthDayItem result) {
                Logger.log("isHight", "---travel_order_id--" + result.travel_order_id);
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
                loadRiskData(result.chance_id);
            }
        });
        taskAdapter.register(OrderMonthItem.class, taskOrderAdapter);
        // The more row passes "1" to show cityGroups or any other value to show allCityGroups, and
        // the string "1" is appended so the more row stays at the end of the list.
        taskAdapter.register(String.class, new MonthOrderMoreBinder().setCallback(new ResultCallback<String>() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onResult(String result) {
                Logger.log("result", " ---" + result);
                taskItems.clear();
                if ("1".equals(result)) {
                    taskItems.addAll(cityGroups);
                } else {
                    taskItems.addAll(allCityGroups);
                }
                taskItems.add("1");
                taskAdapter.notifyDataSetChanged();
            }
        }));
        // The listeners above use taskItems only when they run on later taps, by which time this
        // list and the adapter binding below exist.
        taskItems = new Items();

        taskAdapter.setItems(taskItems);
        taskRecycler.setAdapter(taskAdapter);

        dateLayout = (LinearLayout) rootView.findViewById(com.peltebex.schedule.R.id.ll_date);
        dateTextOne = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_date_1);
        dateTextTwo = (TextView) rootView.findViewById(com.peltebex.schedule.R.id.tv_date_2);

        tagIcon = (ImageView) rootView.findViewById(com.peltebex.schedule.R.id.iv_tag);

        tagIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CalendarIconDescDialog.show(getContext());
            }
        });
        otherOrderLayout = (LinearLayout) rootView.findViewById(com.peltebex.schedule.R.id.ll_other_order);

        otherOrderButton = (ImageView) rootView.findViewById(com.peltebex.schedule.R.id.iv_other_order);
        otherOrderButton.setSelected(false);
        otherOrderButton.setOnClickListener(new NoDoubleClickListener() {
            @SuppressLint("NotifyDataSetChanged")
            @Override
            public void onSingleClick(View v) {
                // Only the button's selected state and icon change before the list is redrawn.
                otherOrderButton.setSelected(!otherOrderButton.isSelected());

                if (otherOrderButton.isSelected()) {
                    otherOrderButton.setImageResource(com.peltebex.schedule.R.drawable.ico_btn_delay_s);
                } else {
                    otherOrderButton.setImageResource(com.peltebex.schedule.R.drawable.ico_btn_delay);
                }
                taskAdapter.notifyDataSetChanged();
            }
        });

        monthText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // viewMode is set before the request, so both the params and the dialog title
                // follow the month header.
                viewMode = "month";
                loadSupplierStatistics();

            }
        });

        yearText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // viewMode is set before the request, so both the params and the dialog title
                // follow the year header.
                viewMode = "year";
                loadSupplierStatistics();
            }
        });
    }

    @Override
    public void initMonths() {
        super.initMonths();
        // Builds 120 entries, 2020 through 2029, with 1-based months, so each entry's position
        // equals getMonthIndex for it; selectedIndex is set on the entry matching today. If today
        // falls outside that range, selectedIndex keeps its previous value. The first load
        // follows.
        for (int year = 2020; year < 2030; year++) {
            for (int month = 0; month <= 11; month++) {
                HomeMonthItem item = new HomeMonthItem();
                item.year = year;
                item.month = month + 1;
                if (today.get(Calendar.YEAR) == year && today.get(Calendar.MONTH) == month) {
                    selectedIndex = getMonthIndex(year, month);
                }
                months.add(item);
            }
        }
        selectedItem = months.get(selectedIndex);
        loadMonthData(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MonthStyleChangeEvent event) {
        Logger.log("event", "MonthStyleChangeEvent--");
        // Stores the style, marks any HomeMonthItem rows in the list as full or not, then
        // refreshes the adapter and the back buttons.
        fullStyle = event.isFull;
        for (Object o : taskItems) {
            if (o instanceof HomeMonthItem) {
                HomeMonthItem item = (HomeMonthItem) o;
                item.is_full = fullStyle;
            }
        }
        notifyAdapter();
        updateBackButtons();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(YearViewClickEvent event) {
        Logger.log("event", "YearViewClickEvent --");
        if (event != null) {
            // Jumps to the month tapped in the year view; event.month is 1-based, hence the -1.
            selectedIndex = getMonthIndex(event.year, event.month - 1);
            applySelectedMonth();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEvent(TimePageFilterChangeEvent event) {
        Logger.log("event", "TimePageFilterChangeEvent --");
        // Marks the filter as changed, reapplies the filter titles and the legend type of every
        // month, then reloads the displayed month.
        filterChanged = true;
        FilterManager.updateFilterText(titleTextOne, titleTextTwo);
        FilterManager.setExType(months);
        reloadMonthData();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataRefreshEvent event) {
        Logger.log("event", "GotoMonth1Event--");

        // Jumps to the given date. The matching month entry keeps the date so onCalendarSelect can
        // show its panel even without a tap, is_full is reset on every entry, and selectedDay is
        // set before applySelectedMonth scrolls and reloads.
        Date itemDate = DateFormatter.parseDate(event.date, DateFormatter.dateFormat);
        Calendar item = Calendar.getInstance();
        item.setTime(itemDate);
        selectedIndex = getMonthIndex(item.get(Calendar.YEAR), item.get(Calendar.MONTH));
        for (Object o : months) {
            if (o instanceof HomeMonthItem) {
                HomeMonthItem itemV2 = (HomeMonthItem) o;
                itemV2.is_full = false;
                if (itemV2.year == item.get(Calendar.YEAR) && itemV2.month == item.get(Calendar.MONTH) + 1) {
                    itemV2.date = event.date;
                }
            }
        }
        selectedDay = item.get(Calendar.DAY_OF_MONTH);
        applySelectedMonth();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DayListDataChangeEvent event) {
        // Only logs the event; no state changes.
        Logger.log("event", "DayListDataChangeEvent--");
    }


    @Override
    public void onDataEmpty() {

    }
}
