/*
 * Shows a scrolling day-by-day schedule in which each day is a title row followed by its order
 * rows, and lets a tapped row open a chooser screen or a delivery-time picker. requestScheduleData
 * sends a list request and records its mode in pendingModes; onHttpResult looks that mode up again
 * and either patches one edited row (when pendingScroll is set) or passes the response to
 * renderSchedule, which adds rows and keeps titleList in the same day order. A scroll listener
 * reads the first title row on screen to fill the month, day and title date views. EventBus events
 * set selectedDate and the highlight fields, then trigger a mode-0 reload. The picker fills
 * deliveryTime, and requestDeliveryTimeUpdate sends it for itemId.
 */
package schedule.day;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.PickerDialogHelper;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.order.PersonChooseActivity;
import com.peltebex.schedule.order.PersonChooseForServiceActivity;
import com.peltebex.schedule.timepage.HotelHallActivity;
import com.peltebex.schedule.timepage.RiteTimeActivity;
import com.peltebex.schedule.timepage.bean.ScheduleBean;
import com.peltebex.schedule.timepage.bean.ScheduleItem;
import com.peltebex.schedule.timepage.bean.ScheduleTitleItem;
import com.peltebex.schedule.timepage.view.ScrollSpeedLinearLayoutManger;

import base.ui.BaseFragment;
import app.home.ScheduleItemV2Binder;
import app.home.ScheduleTitleBinder;
import ui.click.NoDoubleClickListener;
import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import event.DayListDataChangeEvent;
import event.HighlightResetEvent;
import event.SelectDateEvent;
import event.TimePageFilterChangeEvent;
import event.YearViewClickEvent;
import app.http2.HttpRequest;
import app.log.Logger;
import screen.ScreenUtils;
import app.toast.ToastUtils;
import app.util.CollectionUtils;
import app.text.DateFormatter;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import library.manager.CenterLayoutManager;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DayScheduleFragment extends BaseFragment {
    public ImageView todayButton;
    public static final String REQUEST_DETAIL_DATA_KEY = "request_detail_data";
    public static final String REQUEST_DATA_UPDATE_KEY = "request_data_update";
    public CenterLayoutManager layoutManager;
    public TextView monthText;
    public TextView dayText;
    public TextView titleDateText;
    /**
     * Mode that renderSchedule branches on: -1 prepend, 0 replace, 1 append. It is set when a
     * request is sent and set again from pendingModes when the answer arrives, so each answer is
     * rendered in the mode it was asked in.
     */
    public int loadMode;
    /** The mode of each list request not yet answered. */
    public final PendingLoadModes pendingModes = new PendingLoadModes();
    /**
     * Anchor date for the next request, normally "yyyy-MM-dd". updateTitleDate splits it on "-" or
     * "/".
     */
    public String selectedDate;
    public String weekName;
    public String highlightId;
    public String orderType;
    /**
     * True from a SelectDateEvent until the delayed reset, so that mode-0 renders look for the row
     * to highlight.
     */
    public boolean highlightPending;
    /**
     * "front" for mode -1 and "back" for modes 0 and 1. The empty-answer branch of renderSchedule
     * reads it.
     */
    public String direction;
    public ScheduleItem highlightItem;
    /**
     * Row most recently tapped. Edit events use it to find the row to replace and to supply the
     * date after a delivery-time update.
     */
    public ScheduleItem pendingItem;
    public String itemId;
    /**
     * Set by a DayListDataChangeEvent so that the next list answer only replaces the edited row
     * instead of re-rendering the list.
     */
    public boolean pendingScroll = false;
    /**
     * Set by a year-view click so that an empty answer still shows the empty state, even though
     * the direction is then "back".
     */
    public boolean monthChanged = false;
    public TimePickerView pickerView;
    /**
     * Shared by the picker: it holds the time last chosen or parsed from a row, and the picker
     * opens on that time.
     */
    public Calendar calendar;
    /**
     * Day title rows in on-screen order. The scroll listener uses it to step back to the previous
     * day.
     */
    public List<ScheduleTitleItem> titleList;
    public List<ScheduleTitleItem> titleItems;
    public String deliveryTime;

    public DayScheduleFragment() {
        titleList = new ArrayList<>();
        calendar = Calendar.getInstance();
    }

    // picker for the delivery time
    private void initPickerView() {
        // The range starts in 2020 on today's month and day. It ends on December 31 five years
        // after the current year, because Calendar months are 0-based and 11 is December.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        startDate.set(2020, startDate.get(Calendar.MONTH), startDate.get(Calendar.DATE));
        endDate.set(endDate.get(Calendar.YEAR) + 5, 11, 31);

        // The type array turns on only the hour and minute columns. onTimeSelect runs when
        // returnData is called, saves the time in calendar and formats it into deliveryTime.
        pickerView = new TimePickerBuilder(getActivity(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                calendar.setTime(date);
                deliveryTime = DateFormatter.formatDate(date, DateFormatter.timeFormat);
            }
        }).setType(new boolean[]{false, false, false, true, true, false})
                .setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                        tvTitle.setText("交场时间");
                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData must run before the update request, because it is
                                // what fires onTimeSelect and fills deliveryTime; otherwise the
                                // previous value would be sent.
                                pickerView.returnData();
                                pickerView.dismiss();
                                requestDeliveryTimeUpdate();
                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pickerView.dismiss();
                            }
                        });
                    }
                })
                .isDialog(true)
                .setDate(calendar)
                .setRangDate(startDate, endDate)
                .setContentTextSize(ScreenUtils.px2dp(getActivity(), getResources().getDimension(com.peltebex.app.R.dimen.dp_18)))
                .setLabel("", "", "", "", "", "")
                .isCenterLabel(false)
                .isCyclic(true)
                .setDividerColor(ContextCompat.getColor(getActivity(), com.peltebex.app.R.color.eeeeee))
                .build();
        // The confirm label is set after build() through the dialog container, which holds the
        // same custom layout.
        TextView btnSubmit = (TextView) pickerView.getDialogContainerLayout().findViewById(R.id.btnSubmit);
        btnSubmit.setText("确定");
    }

    public static Fragment newInstance() {
        return new DayScheduleFragment();
    }

    private void requestDeliveryTimeUpdate() {
        showLoadingDialog();
        // The URL path is itemId followed by "delivery-time", and the chosen time is sent as
        // delivery_time. The answer comes back under REQUEST_DATA_UPDATE_KEY.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().addUrlPart(itemId).addUrlPart("delivery-time").add("delivery_time", deliveryTime).build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2004)
                .setUrl(AppConfig.scheduleOrderV2Url)
                .setTag(REQUEST_DATA_UPDATE_KEY)
                .setResponseClass(BaseHaloBean.class)
                .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);
    }

    @Override
    public void loadFrontPage() {
        // The first item is always a title row, since modes 0 and -1 put a day's title before its
        // rows. Its date becomes the anchor for loading earlier days. An empty list instead
        // reloads from selectedDate.
        if (!CollectionUtils.isEmpty(items)) {
            selectedDate = ((ScheduleTitleItem) items.get(0)).date;
            requestScheduleData(-1, selectedDate);
        } else {
            requestScheduleData(0, selectedDate);
        }
    }

    @Override
    public void registerViewBinders(me.drakeet.multitype.MultiTypeAdapter adapter) {
        adapter.register(ScheduleTitleItem.class, new ScheduleTitleBinder());
        adapter.register(ScheduleItem.class, new ScheduleItemV2Binder().setListener(new ScheduleItemV2Binder.ItemClickListener() {
            @Override
            public void onItemClick(ScheduleItem item, ScheduleItem.ItemBean itemBean) {
                // Saved before branching so that a later edit event or delivery-time update can
                // refer to the tapped row.
                pendingItem = item;
                if ("hotel".equals(itemBean.type)) {
                    HotelHallActivity.start(getActivity(), item.id);
                } else if ("time".equals(itemBean.type)) {
                    RiteTimeActivity.start(getActivity(), item.id, item.order_type);
                } else if ("delivery_time".equals(itemBean.type)) {
                    itemId = item.id;
                    // An empty value or the "-" placeholder leaves calendar at its previous time.
                    if (!TextUtils.isEmpty(itemBean.value) && !"-".equals(itemBean.value)) {
                        calendar.setTime(DateFormatter.parseDate(itemBean.value, DateFormatter.timeFormat));
                    }
                    pickerView.setDate(calendar);
                    PickerDialogHelper.showAtBottomWithListener(getContext(), pickerView, null);
                } else {
                    // Takes the record_id of the first selection on the first planner_online
                    // entry. It stays empty if there is no such entry or it has no selection, and
                    // the loop stops at the first planner_online entry.
                    String planner_id = "";
                    for (ScheduleItem.ItemBean bean : item.list) {
                        if ("planner_online".equals(bean.type)) {
                            if (!CollectionUtils.isEmpty(bean.select)) {
                                planner_id = bean.select.get(0).record_id;
                            }
                            break;
                        }
                    }
                    // The seven types listed in isServiceType open the service chooser; every
                    // other type opens the general chooser.
                    if (isServiceType(itemBean.type)) {
                        PersonChooseForServiceActivity.start(getActivity(), itemBean, item.id, item.date, item.order_type, planner_id, item.is_system_assign, itemBean.is_edit);
                    } else {
                        PersonChooseActivity.start(getActivity(), itemBean, item.id, item.date, item.order_type, planner_id, item.is_system_assign, itemBean.is_edit);
                    }
                }
            }
        }));
    }

    @Override
    public void reloadCurrentDate() {
        super.reloadCurrentDate();
        requestScheduleData(0, selectedDate);
    }

    /**
     * A null type throws NullPointerException at the switch, since switching on a String calls its
     * hashCode.
     */
    public final boolean isServiceType(String type) {
        switch (type) {
            case "planner_manager":
            case "host":
            case "perform":
            case "photographer":
            case "cameraman":
            case "dresser":
            case "flower_art":
                return true;
            default:
                return false;
        }
    }

    public final void addScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstPos = recyclerLayoutManager.findFirstVisibleItemPosition();
                int lastPos = recyclerLayoutManager.findLastVisibleItemPosition();
                // A negative position means no row is laid out yet.
                if (firstPos < 0) {
                    return;
                }
                // Walks down from the first visible row to the first title row. For example, if
                // rows 5 and 6 are orders and row 7 is a title, pos ends at 7.
                int pos = firstPos;
                while (pos <= lastPos && !(((items.get(pos)) instanceof ScheduleTitleItem))) {
                    pos++;
                }
                if (pos < items.size() && ((items.get(pos)) instanceof ScheduleTitleItem)) {
                    ScheduleTitleItem titleItem = ((ScheduleTitleItem) items.get(pos));
                    // Converts the adapter position into a child index among the views on screen;
                    // for pos 7 and firstPos 5 this gives child 2.
                    int crtPos = pos - firstPos;
                    if (crtPos < 0) {
                        return;
                    }
                    if (recyclerView.getChildAt(crtPos) == null) {
                        return;
                    }
                    // When that title has not yet reached the top edge, the rows above it belong
                    // to the previous day, so the header shows the title before it in titleList.
                    if (recyclerView.getChildAt(crtPos).getTop() > 0) {
                        int index = titleList.indexOf(titleItem);
                        if (index - 1 >= 0) {
                            titleItem = titleList.get(index - 1);
                        }
                    }
                    if (titleItem != null) {
                        String[] dates = new String[0];
                        // Only a date with three parts is shown. The header gets year, month and
                        // day with their suffixes plus the week name, and the two small views get
                        // the month and the day.
                        if (titleItem.date.contains("-")) {
                            dates = titleItem.date.split("-");
                        } else if (titleItem.date.contains("/")) {
                            dates = titleItem.date.split("/");
                        }
                        if (dates != null && dates.length == 3) {
                            String date = dates[0] + "年" + dates[1] + "月" + dates[2] + "日 ";
                            titleDateText.setText(date + titleItem.week);
                            monthText.setText(dates[1] + "月");
                            dayText.setText(dates[2]);
                        }
                    }
                }
            }
        });
    }


    @Override
    public RecyclerView.LayoutManager createLayoutManager() {
        // Kept in recyclerLayoutManager because the scroll listener and the scroll calls in
        // renderSchedule use it.
        recyclerLayoutManager = new ScrollSpeedLinearLayoutManger(getActivity(), RecyclerView.VERTICAL, false);
        return recyclerLayoutManager;
    }

    // mode -1 loads the days before the date, 0 loads from the date, 1 loads the days after it
    public final void requestScheduleData(int mode, String newDate) {
        // Any other mode leaves direction at its previous value.
        loadMode = mode;
        switch (mode) {
            case -1:
                direction = "front";
                break;
            case 0:
                direction = "back";
                break;
            case 1:
                // Mode 1 anchors on the day after newDate by adding 86,400,000 ms, so the "back"
                // load starts past the last day already shown. On a parse failure newDate is sent
                // unchanged.
                DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
                Date d = null;
                try {
                    d = dateFormat.parse(newDate);
                    long after = d.getTime() + (24 * 60 * 60 * 1000);
                    newDate = dateFormat.format(new Date(after));
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                direction = "back";
                break;
        }
        Logger.d("date", "date---" + newDate);
        HLRequestParamsEntity entity = new HLRequestParamsEntity().add("date", newDate).add("action", direction);
        entity.build();
        // Adds the current filter to the same entity that is sent and recorded below.
        FilterManager.addFilterParams(entity);
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(FilterManager.getDefaultUrl())
                .setTag(REQUEST_DETAIL_DATA_KEY)
                .setResponseClass(ScheduleBean.class)
                .setParams(entity);
        // Records the mode against this exact params entity before sending, so that onHttpResult
        // can match the response's requestParamsEntity back to it.
        pendingModes.sent(entity, mode);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);
    }

    @Override
    public void onHttpResult(String uri, int requestCode, String errorMsg, BaseHaloBean httpResultBean) {
        super.onHttpResult(uri, requestCode, errorMsg, httpResultBean);
        switch (uri) {
            case REQUEST_DETAIL_DATA_KEY:
                // The refresh indicator stops whether or not the request succeeded.
                finishRefresh();
                if ("1".equals(httpResultBean.iRet)) {
                    // Each answer is applied in the mode it was asked in; the answer to a dropped
                    // page is not applied.
                    Integer mode = pendingModes.answered(httpResultBean.requestParamsEntity);
                    if (mode == null) {
                        break;
                    }
                    loadMode = mode;
                    ScheduleBean bean = (ScheduleBean) httpResultBean;
                    // After an edit, only the edited row is refreshed. Every returned row gets its
                    // day's date, and a row whose id and order type match pendingItem replaces
                    // pendingItem in place. An empty answer leaves the list unchanged.
                    if (pendingScroll) {
                        pendingScroll = false;
                        if (bean.data == null || CollectionUtils.isEmpty(bean.data.list)) {
                            return;
                        }
                        if (pendingItem != null) {
                            for (int i = 0, len = bean.data.list.size(); i < len; i++) {
                                for (ScheduleItem item : bean.data.list.get(i).list) {
                                    item.date = bean.data.list.get(i).date;
                                    if (item.id.equals(pendingItem.id) && TextUtils.equals(item.order_type, orderType)) {
                                        int index = items.indexOf(pendingItem);
                                        if (index != -1) {
                                            items.set(index, item);
                                        }
                                        notifyAdapter();
                                    }
                                }
                            }
                        }
                    } else {
                        renderSchedule(bean);
                    }
                } else {
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), httpResultBean.info);
                }

                break;
            case REQUEST_DATA_UPDATE_KEY:
                dismissLoadingDialog();
                if ("1".equals(httpResultBean.iRet)) {
                    // This fragment also subscribes to SelectDateEvent, so the update leads to a
                    // mode-0 reload from the edited row's date that highlights the row.
                    org.greenrobot.eventbus.EventBus.getDefault().post(new SelectDateEvent(pendingItem.date, itemId, pendingItem.order_type));
                } else {
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), httpResultBean.info);
                }
                break;
        }
    }

    public final void renderSchedule(ScheduleBean bean) {
        if (bean != null && bean.data != null && !CollectionUtils.isEmpty(bean.data.list)) {
            // Days are walked from last to first and each is inserted at index 0, title first and
            // then its rows at 1, so the returned order is kept above the old rows. j counts every
            // inserted row: two days with 3 and 2 orders give j = 7, which is the new index of the
            // row that was on top before.
            if (loadMode == -1) {
                // earlier days go above the current list, then the list keeps its place
                int j = 0;
                for (int i = bean.data.list.size() - 1; i >= 0; i--) {
                    j++;
                    ScheduleTitleItem item = bean.data.list.get(i);
                    if (TextUtils.equals(selectedDate, item.date)) {
                        weekName = item.week;
                    }
                    titleList.add(0, item);
                    addItemAt(0, item);
                    for (ScheduleItem sItem : item.list) {
                        sItem.date = item.date;
                        j++;
                    }
                    // Precondition: every returned day has at least one row, because the last one
                    // is marked isLast.
                    item.list.get(item.list.size() - 1).isLast = "1";
                    addItemsAt(1, item.list);
                    Logger.d("Title", "Title--date---" + item.date + "position--" + j);
                }
                int finalPosition = j;
                // Posted with a 100 ms delay so that the scroll runs after the adapter has been
                // notified below; the list then stays on the row the user was looking at.
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerLayoutManager.scrollToPositionWithOffset(finalPosition, 0);
                        notifyAdapter();
                    }
                }, 100);
            } else if (loadMode == 0) {
                // Mode 0 replaces both the rows and titleList.
                clearItems();
                titleList.clear();
                Logger.d("Title", "---0---");
                Logger.d("isHight", "---id--" + highlightId);
                boolean hasHight = false;
                for (ScheduleTitleItem item : bean.data.list) {
                    if (TextUtils.equals(selectedDate, item.date)) {
                        weekName = item.week;
                    }
                    addItem(item);
                    titleList.add(item);
                    for (ScheduleItem sItem : item.list) {
                        sItem.date = item.date;
                        // Rows are compared only while a highlight is pending. A match needs both
                        // the id and the order type.
                        if (highlightPending && !TextUtils.isEmpty(highlightId)) {
                            Logger.d("isHight", "---sch.id---" + sItem.id + "--" + highlightId);
                            Logger.d("isHight", "---type---" + sItem.order_type + "--" + orderType);
                            if (TextUtils.equals(sItem.id, highlightId) && TextUtils.equals(sItem.order_type, orderType)) {
                                Logger.d("isHight", "---sch.id---" + sItem.id + "--" + highlightId);
                                Logger.d("isHight", "---type---" + sItem.order_type + "--" + orderType);
                                sItem.isHight = true;
                                highlightItem = sItem;
                                hasHight = true;
                            } else {
                                sItem.isHight = false;
                            }
                        }
                    }
                    item.list.get(item.list.size() - 1).isLast = "1";
                    addItems(item.list);
                }
                // When no row matched, the first row of the first day is highlighted; this also
                // happens when no highlight was pending.
                if (!hasHight) {
                    bean.data.list.get(0).list.get(0).isHight = true;
                    highlightItem = bean.data.list.get(0).list.get(0);
                }
                if (highlightPending) {
                    // The index is read now, after all rows are added. The smooth scroll and the
                    // HighlightResetEvent, whose handler clears the mark 3 s later, follow.
                    int finalSchIdPosition = items.indexOf(highlightItem);
                    recyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ((ScrollSpeedLinearLayoutManger) recyclerLayoutManager).smoothScrollToPosition(recyclerView, null, finalSchIdPosition);
                        }
                    }, 100);
                    org.greenrobot.eventbus.EventBus.getDefault().post(new HighlightResetEvent());
                    Logger.d("EventBus", "-post-");
                }
            } else if (loadMode == 1) {
                // Mode 1 appends each day's title and rows to the end of the list.
                for (ScheduleTitleItem item : bean.data.list) {
                    if (TextUtils.equals(selectedDate, item.date)) {
                        weekName = item.week;
                    }
                    addItem(item);
                    titleList.add(item);
                    for (ScheduleItem sItem : item.list) {
                        sItem.date = item.date;
                    }
                    item.list.get(item.list.size() - 1).isLast = "1";
                    addItems(item.list);
                }
                Logger.d("Title", "---1---");
            }
            finishLoadMore();
            notifyAdapter();
            // Rewrites the header from selectedDate after rows are added.
            updateTitleDate();
            monthChanged = false;

        } else {
            // An empty answer shows the empty state only for an earlier-days load or after a month
            // change. An empty mode-0 or mode-1 answer just ends load-more and keeps the current
            // rows.
            if (!"back".equals(direction) || monthChanged) {
                monthChanged = false;
                if (bean == null || bean.data == null || CollectionUtils.isEmpty(bean.data.list)) {
                    stateLayout.showEmpty(com.peltebex.app.R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
                }
            }
            finishLoadMore();

        }
    }


    /**
     * Formats the header like the scroll listener does, but uses weekName. weekName is captured
     * only when selectedDate is among the returned days; otherwise it keeps its earlier value.
     */
    public final void updateTitleDate() {
        String[] dates = new String[0];
        if (selectedDate.contains("-")) {
            dates = selectedDate.split("-");
        } else if (selectedDate.contains("/")) {
            dates = selectedDate.split("/");
        }
        if (dates != null && dates.length == 3) {
            String date = dates[0] + "年" + dates[1] + "月" + dates[2] + "日 ";
            titleDateText.setText(date + weekName);
            monthText.setText(dates[1] + "月");
            dayText.setText(dates[2]);
        }
    }

    @Override
    public void loadNextPage() {
        // The last item is an order row, because each day's rows follow its title. Its date,
        // stamped during rendering, anchors the mode-1 load of the following days.
        selectedDate = ((ScheduleItem) items.get(items.size() - 1)).date;
        requestScheduleData(1, selectedDate);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(SelectDateEvent event) {
        if (event != null) {
            // Marks a highlight as pending for the row with this id and order type, then reloads
            // from the event's date.
            highlightPending = true;
            highlightId = event.scheduleId;
            orderType = event.orderType;
            selectedDate = event.date;

            Logger.d("isHight", "---sch.id---" + highlightId);
            Logger.d("isHight", "---type-----" + orderType);
            requestScheduleData(0, selectedDate);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_day;
    }

    @Override
    public void initViews() {
        super.initViews();
        applyImmersion();
        ((FrameLayout.LayoutParams) getView().findViewById(R.id.fl_content).getLayoutParams()).topMargin = ImmersionBar.getStatusBarHeight(this);
        todayButton = (ImageView) rootView.findViewById(R.id.iv_back_today);
        // The first load is anchored on today.
        selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());

        monthText = (TextView) getView().findViewById(R.id.tv_month_date);
        dayText = (TextView) getView().findViewById(R.id.tv_day_date);
        titleDateText = (TextView) getView().findViewById(R.id.tv_title_date);
        initPickerView();
    }

    @Override
    public void initListeners() {
        super.initListeners();
        todayButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
            }
        });

        addScrollListener();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(TimePageFilterChangeEvent event) {
        if (event != null) {
            // A filter change drops any pending highlight, resets to today and clears the list
            // before the new request.
            highlightPending = false;
            selectedDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
            clearItems();
            titleList.clear();
            notifyAdapter();
            requestScheduleData(0, selectedDate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(YearViewClickEvent event) {
        if (event != null) {
            // Loads from the first of the chosen month. monthChanged makes an empty month show the
            // empty state.
            monthChanged = true;
            highlightPending = false;
            selectedDate = event.year + "-" + event.month + "-01";
            clearItems();
            titleList.clear();
            notifyAdapter();
            requestScheduleData(0, selectedDate);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(HighlightResetEvent event) {
        if (event != null) {
            // The Handler is created on the main thread, because the subscription uses
            // ThreadMode.MAIN. After 3000 ms it clears the pending flag and the mark on the
            // highlighted row.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    highlightPending = false;
                    if (highlightItem != null) {
                        highlightItem.isHight = false;
                    }
                    notifyAdapter();
                }
            }, 3000);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(DayListDataChangeEvent event) {
        if (event != null) {
            if (event.date == null && pendingItem != null) {
                // An edit that names no order (the hotel screen's) is the one on the tapped row.
                event = new DayListDataChangeEvent(event.status, pendingItem.date, pendingItem.id, pendingItem.order_type);
            }
            // Status "1" is ignored. Any other status sets pendingScroll, so the mode-0 answer for
            // the event's date only replaces the edited row.
            if (!"1".equals(event.status)) {
                pendingScroll = true;
                selectedDate = event.date;
                highlightId = event.scheduleId;
                orderType = event.orderType;
                Logger.d("isHight", "---sch.id---" + highlightId);
                Logger.d("isHight", "---type-----" + orderType);
                requestScheduleData(0, selectedDate);
            }
        }
    }
}
