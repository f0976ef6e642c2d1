/*
 * Shows a horizontally snapping pager of 120 month pages, January 2020 through December 2029, and
 * loads the order summary of the selected month. Every way of moving ends by setting currentIndex,
 * taking selectedMonth from monthItems at that index and calling requestMonthData: a swipe, either
 * back-to-today button, a year-view click or a data-refresh event. onHttpResponse drops any
 * response that no longer matches selectedMonth. Otherwise setMonthDataV2 or setMonthData copies
 * it into that month item, depending on which response shape the current filter asked for. Filter
 * and style events refresh the titles, the month flags and the request.
 */
package schedule.day;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.timepage.bean.HomeMonthItem;
import com.peltebex.schedule.timepage.bean.OrderMonthBean;
import com.peltebex.schedule.timepage.bean.OrderMonthBeanV2;
import com.peltebex.schedule.timepage.bean.OrderMonthData;
import com.peltebex.schedule.timepage.bean.OrderMonthDataTypeV2;
import com.peltebex.schedule.timepage.bean.OrderMonthDataV2;
import com.peltebex.schedule.timepage.bean.OrderMonthItem;
import com.peltebex.schedule.timepage.dialog.CoopOrderListDialogV2;

import event.DataRefreshEvent;
import event.DayListDataChangeEvent;
import event.FilterDialogEvent;
import event.MonthStyleChangeEvent;
import event.TimePageFilterChangeEvent;
import event.YearViewClickEvent;

import base.ui.BaseFragment;
import ui.click.NoDoubleClickListener;
import app.http2.HttpRequest;
import app.log.Logger;
import app.home.HomeMonthAdapter2;
import app.core.ScheduleRequestHelper;
import screen.ScreenUtils;
import app.toast.ToastUtils;
import app.util.CollectionUtils;
import app.text.DateFormatter;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Page index i holds year 2020 + i / 12 and 1-based month i % 12 + 1, so monthToIndex results and
 * positions in monthItems address the same page.
 */
@Deprecated
public class MonthPageFragment extends BaseFragment {

    /**
     * Log tag for the snap-position messages written by the scroll listener.
     */
    public static final String TAG = "n";

    public LinearLayout titleLayout;
    public TextView titleView;
    public TextView subtitleView;

    /**
     * One item per month in page order, filled in initData and never reordered, so an index from
     * monthToIndex addresses it directly.
     */
    public List<HomeMonthItem> monthItems = new ArrayList<>();
    /**
     * Month whose data is requested and shown; every assignment takes it from monthItems, and
     * responses for any other month are discarded.
     */
    public HomeMonthItem selectedMonth;
    public PagerSnapHelper snapHelper;

    public ImageView backTodayView;
    public ImageView backTodayFullView;
    /**
     * Page of the current real month, set in setupCalendar; the back-to-today buttons stay hidden
     * while currentIndex equals it.
     */
    public int todayIndex;

    /**
     * Page currently shown; the scroll listener compares the snapped position with it to decide
     * whether a new request is needed.
     */
    public int currentIndex;
    /**
     * Read for today's year and month by setupCalendar and initData; the DataRefreshEvent handler
     * uses its own local Calendar, so this one is left unchanged.
     */
    public Calendar calendar = Calendar.getInstance();

    /**
     * Full-style flag from the last MonthStyleChangeEvent; it decides which of the two
     * back-to-today buttons updateBackToday may show.
     */
    public boolean isFull;

    public static Fragment newInstance() {
        MonthPageFragment fragment = new MonthPageFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_month_v2;
    }


    @Override
    public void onFirstLoad() {

    }

    @Override
    public void registerTypes(MultiTypeAdapter adapter) {
        // Tapping a day's orders opens a bottom sheet of full width (-1 is MATCH_PARENT) and three
        // quarters of the screen height; a null list opens nothing.
        adapter.register(HomeMonthItem.class, new HomeMonthAdapter2().setOrderClickListener(new HomeMonthAdapter2.OrderClickListener() {
            @Override
            public void onOrderClick(String day, List<OrderMonthItem> orderList) {
                if (orderList != null) {
                    new CoopOrderListDialogV2(getActivity(), orderList)
                            .setAnimationStyle(R.style.dialog_slide_in_from_bottom)
                            .setCanceledOnTouchOutside(true)
                            .setWidth(-1)
                            .setHeight((int) (ScreenUtils.getScreenHeight(getActivity()) * 0.75))
                            .setGravity(Gravity.BOTTOM)
                            .setCancelable(true)
                            .setDimBackground(true)
                            .showDialog();
                }
            }
        }));
    }

    @Override
    public void initData() {
        super.initData();
        // Ten years of twelve months give 120 pages. While building, the page matching the
        // calendar's year and zero-based month becomes currentIndex, e.g. March 2024 gives (2024 -
        // 2020) * 12 + 2 = 50.
        for (int y = 2020; y < 2030; y++) {
            for (int i = 0; i <= 11; i++) {
                HomeMonthItem monthItem = new HomeMonthItem();
                monthItem.year = y;
                monthItem.month = i + 1;
                if (calendar.get(Calendar.YEAR) == y && calendar.get(Calendar.MONTH) == i) {
                    currentIndex = monthToIndex(y, i);
                }
                monthItems.add(monthItem);
            }
        }
        addItems(monthItems);
        notifyAdapter();

        // currentIndex must already point at a page here; setupCalendar set it from today's date.
        selectedMonth = monthItems.get(currentIndex);
        // The jump has no animation, and the request is sent directly afterwards rather than left
        // to the scroll listener.
        recyclerView.scrollToPosition(currentIndex);
        requestMonthData();
    }

    public int getSnapPosition() {
        // Asks the PagerSnapHelper for the view it would snap to; with no such view, for instance
        // before layout, page 0 is reported.
        View view = snapHelper.findSnapView(recyclerView.getLayoutManager());
        if (view == null) {
            return 0;
        }
        return recyclerView.getLayoutManager().getPosition(view);
    }

    /**
     * 根据年月转换为索引
     */
    private int monthToIndex(int year, int month) {
        // month is zero-based like Calendar.MONTH, so callers holding a 1-based month subtract one
        // first, e.g. year 2025 and month 6 give 5 * 12 + 5 = 65.
        return (year - 2020) * 12 + month;
    }

    private void requestMonthData() {
        // year and month are sent 1-based, as stored on the item; without a selected month only
        // the filter parameters are sent.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        if (selectedMonth != null) {
            entity.add("year", selectedMonth.year + "");
            entity.add("month", selectedMonth.month + "");
        }
        FilterManager.addFilterParams(entity);
        // The current filter decides both tag and response class. The all filter expects
        // OrderMonthBeanV2 under MONTH_DATA_TAG, and any other filter expects OrderMonthBean under
        // MONTH_DATA_OTHER_TAG. onHttpResponse uses the tag to cast back to the matching class.
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(FilterManager.getMonthUrl())
                .setTag(FilterManager.isAllFilter() ? MONTH_DATA_TAG : MONTH_DATA_OTHER_TAG)
                .setResponseClass(FilterManager.isAllFilter() ? OrderMonthBeanV2.class : OrderMonthBean.class)
                .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);
    }

    //     v2
    public static final String MONTH_DATA_TAG = "request_month_data";
    //     v1
    public static final String MONTH_DATA_OTHER_TAG = "request_month_data_other";


    /**
     * Flattens the per-day groups of a V2 response into the selected month's single order list,
     * skipping days without orders, then copies total and desc and redraws that page. A null or
     * empty existing list is replaced and a filled one is cleared in place, so the month ends up
     * holding only this response's orders.
     */
    public final void setMonthDataV2(OrderMonthDataV2 datas) {
        // selectedMonth always comes from monthItems, and monthItems went into the adapter in the
        // same order, so this position is also the adapter position used by notifyItemChanged.
        int monthIndex = monthItems.indexOf(selectedMonth);
        if (CollectionUtils.isEmpty(selectedMonth.list)) {
            selectedMonth.list = new ArrayList<>();
        } else {
            selectedMonth.list.clear();
        }
        for (OrderMonthDataTypeV2 data : datas.list) {
            if (!CollectionUtils.isEmpty(data.list)) {
                Logger.log("data", "data--" + data.date);
                Logger.log("data", "data-OrderMonthItem-" + data.list.size());
                selectedMonth.list.addAll(data.list);
            }
        }
        Logger.log("data", "data--" + selectedMonth.list.size());
        selectedMonth.total = datas.total;
        selectedMonth.desc = datas.desc;

        adapter.notifyItemChanged(monthIndex);

        // The subtitle takes desc, or empty text when desc is empty, except when the selected
        // filter type has id "2"; then the text set by FilterManager.updateFilterText is left as
        // it is.
        if (FilterManager.selectedType == null || !FilterManager.selectedType.id.equals("2")) {
            if (!TextUtils.isEmpty(datas.desc)) {
                subtitleView.setText(datas.desc);
            } else {
                subtitleView.setText("");
            }
        }
        notifyAdapter();
    }

    /**
     * Same flow as setMonthDataV2, for the other filters. Their response already holds one flat
     * order list, and its sanya_num, dali_num and back_num counters are copied onto the month as
     * well.
     */
    public final void setMonthData(OrderMonthData datas) {
        int monthIndex = monthItems.indexOf(selectedMonth);
        if (CollectionUtils.isEmpty(selectedMonth.list)) {
            selectedMonth.list = new ArrayList<>();
        } else {
            selectedMonth.list.clear();
        }
        selectedMonth.list.addAll(datas.list);
        Logger.log("other", "other--" + selectedMonth.list.size());
        selectedMonth.total = datas.total;
        selectedMonth.sanya_num = datas.sanya_num;
        selectedMonth.dali_num = datas.dali_num;
        selectedMonth.back_num = datas.back_num;
        selectedMonth.desc = datas.desc;

        adapter.notifyItemChanged(monthIndex);

        if (FilterManager.selectedType == null || !FilterManager.selectedType.id.equals("2")) {
            if (!TextUtils.isEmpty(datas.desc)) {
                subtitleView.setText(datas.desc);
            } else {
                subtitleView.setText("");
            }
        }
        notifyAdapter();
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onHttpResponse(String requestID, int haloBaseRequestTag, String runTime, BaseHaloBean baseHaloBean) {
        super.onHttpResponse(requestID, haloBaseRequestTag, runTime, baseHaloBean);
        // requestID is the tag chosen in requestMonthData, so each case knows which response class
        // to cast to.
        switch (requestID) {
            case MONTH_DATA_TAG:
                dismissLoadingDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    // Drops a response whose year and month parameters no longer match
                    // selectedMonth, e.g. one for May arriving after a swipe to June; the loading
                    // dialog is dismissed first either way.
                    if (selectedMonth == null || !selectedMonth.isMonthOf(baseHaloBean.requestParamsEntity.paramsMap)) {
                        break;
                    }
                    OrderMonthBeanV2 data = (OrderMonthBeanV2) baseHaloBean;
                    // A page parameter recognised by isCacheTag restarts paging at 1 and clears
                    // the list items before the month data is applied; any other response advances
                    // pageIndex.
                    if (isCacheTag(baseHaloBean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    setMonthDataV2(data.data);
                } else {
                    // On a failed result the state layout is hidden and the server's info text is
                    // shown as a toast; the month keeps its previous data.
                    hideStateLayout();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
            case MONTH_DATA_OTHER_TAG:
                dismissLoadingDialog();
                if ("1".equals(baseHaloBean.iRet)) {
                    if (selectedMonth == null || !selectedMonth.isMonthOf(baseHaloBean.requestParamsEntity.paramsMap)) {
                        break;
                    }
                    OrderMonthBean data = (OrderMonthBean) baseHaloBean;
                    setMonthData(data.data);
                } else {
                    hideStateLayout();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void setupCalendar() {
        super.setupCalendar();
        // Both indexes start at today's month; for a date in 2020–2029 this is the same page
        // initData selects.
        currentIndex = todayIndex = monthToIndex(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(YearViewClickEvent event) {
        if (event == null) {
            return;
        }
        // The event carries a 1-based month, hence the - 1, e.g. 2025 and 6 give page 65.
        currentIndex = monthToIndex(event.year, event.month - 1);
        selectMonth();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DayListDataChangeEvent event) {

    }

    @Override
    public void initView() {
        super.initView();
        applyImmersion();
        // The status-bar height in pixels pushes the state layout below the bar, and the top bar a
        // further dp_40 down, so both clear the status bar after applyImmersion.
        int p = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) getView().findViewById(com.peltebex.app.R.id.mStateLayout).getLayoutParams();
        params.topMargin = p;
        FrameLayout.LayoutParams params2 = (FrameLayout.LayoutParams) getView().findViewById(R.id.ll_top).getLayoutParams();
        params2.topMargin = (int) (p + getResources().getDimension(com.peltebex.app.R.dimen.dp_40));

        titleLayout = rootView.findViewById(R.id.ll_title);
        titleView = rootView.findViewById(R.id.tv_title_1);
        subtitleView = rootView.findViewById(R.id.tv_title_2);

        titleLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new FilterDialogEvent());
            }
        });

        // Pull-to-refresh and load-more are switched off; months change only by swiping between
        // snapped pages.
        if (refreshLayout != null) {
            refreshLayout.setRefreshEnabled(false);
            refreshLayout.setLoadMoreEnabled(false);
            refreshLayout.setAutoLoadEnabled(false);
            refreshLayout.setOverScrollDragEnabled(false);
        }

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change, so the snapped page is read each time, and a
                // request goes out only when it differs from currentIndex. For example, settling
                // on page 51 after page 50 selects April 2024 and requests it once.
                int position = getSnapPosition();
                Logger.log(TAG, "position" + position);
                if (currentIndex == position) {
                    return;
                }
                currentIndex = position;
                updateBackToday();
                selectedMonth = monthItems.get(currentIndex);
                requestMonthData();
            }
        });

        backTodayView = rootView.findViewById(R.id.iv_back_today);
        backTodayView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hides itself, jumps back to today's page and requests it directly rather than
                // relying on the scroll listener.
                backTodayView.setVisibility(View.GONE);
                currentIndex = todayIndex;
                selectedMonth = monthItems.get(currentIndex);
                recyclerView.scrollToPosition(currentIndex);
                requestMonthData();
            }
        });

        backTodayFullView = rootView.findViewById(R.id.iv_back_today_full);
        backTodayFullView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same steps as backTodayView, for the full-style layout.
                backTodayFullView.setVisibility(View.GONE);
                currentIndex = todayIndex;
                selectedMonth = monthItems.get(currentIndex);
                recyclerView.scrollToPosition(currentIndex);
                requestMonthData();
            }
        });
        FilterManager.updateFilterText(titleView, subtitleView);
    }


    /**
     * At most one button is visible: the full-style one when isFull is set, otherwise the normal
     * one, and neither while currentIndex is today's page.
     */
    private void updateBackToday() {
        if (isFull) {
            backTodayFullView.setVisibility(currentIndex == todayIndex ? View.GONE : View.VISIBLE);
            backTodayView.setVisibility(View.GONE);
        } else {
            backTodayFullView.setVisibility(View.GONE);
            backTodayView.setVisibility(currentIndex == todayIndex ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Common tail for event-driven navigation; currentIndex must already hold the target page.
     */
    private void selectMonth() {
        updateBackToday();
        selectedMonth = monthItems.get(currentIndex);
        recyclerView.scrollToPosition(currentIndex);
        requestMonthData();
    }

    @SuppressLint("NotifyDataSetChanged")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimePageFilterChangeEvent event) {
        //添加title标题
        FilterManager.updateFilterText(titleView, subtitleView);
        // setExType updates the month items for the new filter, and notifyDataSetChanged redraws
        // every page. The refetch then uses whichever tag and response class the new filter
        // selects.
        FilterManager.setExType(monthItems);
        adapter.notifyDataSetChanged();
        requestMonthData();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MonthStyleChangeEvent event) {
        isFull = event.isFull;
        // Only HomeMonthItem entries among the adapter's items are flagged; other item types are
        // skipped.
        for (Object o : items) {
            if (o instanceof HomeMonthItem) {
                ((HomeMonthItem) o).is_full = isFull;
            }
        }
        notifyAdapter();
        updateBackToday();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataRefreshEvent event) {
        // event.date is parsed with DateFormatter.dateFormat; the local Calendar shadows the
        // field, so today's calendar is not moved.
        Date date = DateFormatter.parseDate(event.date, DateFormatter.dateFormat);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        currentIndex = monthToIndex(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        // Every month page leaves full style. Only the page whose year and 1-based month
        // (Calendar.MONTH + 1) match the parsed date receives event.date.
        for (Object o : items) {
            if (o instanceof HomeMonthItem) {
                HomeMonthItem item = (HomeMonthItem) o;
                item.is_full = false;
                if (item.year == calendar.get(Calendar.YEAR) && item.month == calendar.get(Calendar.MONTH) + 1) {
                    item.date = event.date;
                }
            }
        }
        notifyAdapter();
        // selectMonth re-reads selectedMonth at the new currentIndex, scrolls there and requests
        // its data.
        selectMonth();
    }
}
