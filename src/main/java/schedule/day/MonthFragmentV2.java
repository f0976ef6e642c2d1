/*
 * Shows a paged calendar of months from January 2020 to December 2029 and loads order figures for
 * the selected month, in either a normal or a full-screen style. Swipes, year view clicks, date
 * refresh events and the back-to-today buttons each set selectedPosition, then selectedItem, then
 * call requestMonthData; most of them go through scrollToSelected. Responses arrive in
 * onRequestResult, which drops those for a different month. updateMonthData then copies the list,
 * counts and description into the selected item and the subtitle. isFullScreen, set by
 * MonthStyleChangeEvent, decides which of the two back-to-today buttons updateBackVisibility may
 * show.
 */
package schedule.day;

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

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.timepage.bean.HomeMonthItem;
import com.peltebex.schedule.timepage.bean.OrderMonthBean;
import com.peltebex.schedule.timepage.bean.OrderMonthData;
import com.peltebex.schedule.timepage.bean.OrderMonthItem;
import com.peltebex.schedule.timepage.dialog.CoopOrderListDialog;

import app.core.ScheduleRequestHelper;
import app.home.HomeMonthBinder;
import app.http2.HttpRequest;
import app.log.Logger;
import screen.ScreenUtils;
import app.toast.ToastUtils;
import app.util.CollectionUtils;
import app.text.DateFormatter;
import ui.click.NoDoubleClickListener;

import event.TimePageFilterChangeEvent;
import event.MonthStyleChangeEvent;
import event.DataRefreshEvent;
import event.DayListDataChangeEvent;
import event.FilterDialogEvent;
import event.YearViewClickEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import base.ui.BaseFragment;

/**
 * 月历v2
 */
@Deprecated
public class MonthFragmentV2 extends BaseFragment {
    public static final String TAG = "m";

    /**
     * Tag attached to each month request and matched in onRequestResult to route its response.
     */
    public static final String REQUEST_MONTH_DATA = "request_month_data";

    public Calendar calendar;
    /**
     * Filled by initMonths in the order getMonthIndex computes, so a list position equals a month
     * index.
     */
    public List<HomeMonthItem> monthItems;

    public ImageView backTodayView;
    public ImageView backTodayFullView;

    /**
     * Set only by MonthStyleChangeEvent; picks which back-to-today button may appear and is copied
     * into each item's is_full.
     */
    public boolean isFullScreen;

    public PagerSnapHelper snapHelper;
    /**
     * Index into monthItems of the month now shown; compared with todayPosition for the
     * back-to-today buttons.
     */
    public int selectedPosition;
    public int todayPosition;

    /**
     * The month whose year and month requestMonthData sends; it is also compared against each
     * response's parameters.
     */
    public HomeMonthItem selectedItem;

    public LinearLayout titleLayout;
    public TextView titleTextOne;
    public TextView titleTextTwo;

    public MonthFragmentV2() {
        monthItems = new ArrayList<>();
        calendar = Calendar.getInstance();
    }

    public static Fragment newInstance() {
        return new MonthFragmentV2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_month_v2;
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        // Tapping an order opens a bottom-anchored dialog for it, 0.75 of the screen height tall:
        // on a 2000 pixel screen that is 1500 pixels. A null order opens nothing.
        adapter.register(HomeMonthItem.class, new HomeMonthBinder().setOnOrderClickListener(new HomeMonthBinder.OnOrderClickListener() {
            @Override
            public void onOrderClick(String date, OrderMonthItem data) {
                if (data != null) {
                    new CoopOrderListDialog(getActivity(), data)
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

    /**
     * 初始化月历
     */
    @Override
    public void initMonths() {
        super.initMonths();
        // Starts from the position already held, so when the current date falls outside 2020 to
        // 2029 the loop finds no match and the earlier value is kept.
        int selectedPosition = this.selectedPosition;
        for (int i = 2020; i < 2030; i++) {
            for (int j = 0; j <= 11; j++) {
                HomeMonthItem item = new HomeMonthItem();
                item.year = i;
                item.month = j + 1;
                // Calendar.MONTH is zero-based, like j; item.month is stored one-based. For March
                // 2024 the position is 4 * 12 + 2 = 50.
                if (calendar.get(Calendar.YEAR) == i && calendar.get(Calendar.MONTH) == j) {
                    selectedPosition = getMonthIndex(i, j);
                }
                monthItems.add(item);
            }
        }
        addItems(monthItems);
        refreshList();
        this.selectedPosition = selectedPosition;
        // The item is picked after the list is filled, and before requestMonthData, which reads
        // its year and month.
        this.selectedItem = monthItems.get(this.selectedPosition);
        recyclerView.scrollToPosition(this.selectedPosition);
        requestMonthData();
    }

    public int getSnapPosition() {
        // With no snap view, for example while the list is empty, position 0 is returned.
        View view = snapHelper.findSnapView(recyclerView.getLayoutManager());
        if (view == null) {
            return 0;
        }
        return recyclerView.getLayoutManager().getPosition(view);
    }

    /**
     * 获取某月在总状态中的位置。从0开始。起始年份为2020
     */
    private int getMonthIndex(int year, int month) {
        // month is zero-based. The last month, December 2029, gives 9 * 12 + 11 = 119.
        return (year - 2020) * 12 + month;
    }

    private void requestMonthData() {
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity().build();
        // Without a selected item the request carries no year or month, and onRequestResult then
        // skips its month check.
        if (selectedItem != null) {
            paramsEntity.add("year", selectedItem.year + "");
            paramsEntity.add("month", selectedItem.month + "");
        }
        // Both the filter parameters and the endpoint come from FilterManager, so the current
        // filter decides both what is requested and where.
        FilterManager.addFilterParams(paramsEntity);
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder().setCallback(this).setMethod(2001)
                .setUrl(FilterManager.getMonthUrl()).setTag(REQUEST_MONTH_DATA)
                .setResponseClass(OrderMonthBean.class).setParams(paramsEntity);
        ScheduleRequestHelper.request(getContext(), builder);
    }

    private void updateMonthData(OrderMonthData data) {
        // The position is found before the item changes, so that only this row is rebound.
        int position = monthItems.indexOf(selectedItem);
        // An empty list is replaced and a filled one is cleared, so old orders are never mixed
        // with the new ones.
        if (CollectionUtils.isEmpty(selectedItem.list)) {
            selectedItem.list = new ArrayList<>();
        } else {
            selectedItem.list.clear();
        }
        selectedItem.list.addAll(data.list);
        // Besides the order list, the totals and the description are copied into the item that the
        // binder draws.
        selectedItem.total = data.total;
        selectedItem.sanya_num = data.sanya_num;
        selectedItem.dali_num = data.dali_num;
        selectedItem.back_num = data.back_num;
        selectedItem.desc = data.desc;
        adapter.notifyItemChanged(position);
        // With no type selected, or a type whose id is not "2", the subtitle shows the response's
        // description or is blanked. With type "2" the subtitle set by FilterManager stays.
        if (FilterManager.selectedType == null || !FilterManager.selectedType.id.equals("2")) {
            if (!TextUtils.isEmpty(data.desc)) {
                titleTextTwo.setText(data.desc);
            } else {
                titleTextTwo.setText("");
            }
        }
        refreshList();
    }

    @Override
    public void onRequestResult(String tag, int iRet, String info, BaseHaloBean data) {
        super.onRequestResult(tag, iRet, info, data);
        switch (tag) {
            case REQUEST_MONTH_DATA:
                hideLoading();
                // Success is judged by the string iRet "1" on the response object, not by the iRet
                // argument; any other value shows the error state and toasts the response's info.
                if ("1".equals(data.iRet)) {
                    OrderMonthBean dayScheduleBean = (OrderMonthBean) data;
                    // A response for a month that is no longer selected is dropped; the request
                    // for the current month brings its own response.
                    String requestYear = data.requestParamsEntity.paramsMap.get("year");
                    String requestMonth = data.requestParamsEntity.paramsMap.get("month");
                    if (selectedItem != null && (!(selectedItem.year + "").equals(requestYear)
                            || !(selectedItem.month + "").equals(requestMonth))) {
                        break;
                    }
                    // A first page resets currentPage and clears the items; a later page advances
                    // currentPage.
                    String page = data.requestParamsEntity.paramsMap.get("page");
                    if (isFirstPage(page)) {
                        currentPage = 1;
                        clearItems();
                    } else {
                        currentPage++;
                    }
                    updateMonthData(dayScheduleBean.data);
                } else {
                    showErrorState();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), data.info);
                }
                break;
        }
    }

    @Override
    public void onLoadEmpty() {

    }

    @Override
    public void initCurrentMonth() {
        super.initCurrentMonth();
        // Both positions come from the calendar captured at construction, so today's position does
        // not follow a date change while the fragment stays open.
        todayPosition = getMonthIndex(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        selectedPosition = todayPosition;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(YearViewClickEvent event) {
        if (event != null) {
            // event.month is one-based, hence the minus one; scrollToSelected then updates the
            // buttons, the selected item, the scroll and the data.
            selectedPosition = getMonthIndex(event.year, event.month - 1);
            scrollToSelected();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimePageFilterChangeEvent event) {
        // Updates the titles, copies the filter's type into every month item and rebinds all rows
        // before refetching the selected month.
        FilterManager.updateFilterText(titleTextOne, titleTextTwo);
        FilterManager.setExType(monthItems);
        adapter.notifyDataSetChanged();
        requestMonthData();
    }

    /**
     * 更新返回显示状态
     */
    public final void updateBackVisibility() {
        // In full screen only the full-screen button may show, otherwise only the normal one;
        // either is hidden while the selected month is today's month.
        if (isFullScreen) {
            backTodayFullView.setVisibility(selectedPosition == todayPosition ? View.GONE : View.VISIBLE);
            backTodayView.setVisibility(View.GONE);
        } else {
            backTodayFullView.setVisibility(View.GONE);
            backTodayView.setVisibility(selectedPosition == todayPosition ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * 滑动到选中位置
     */
    public final void scrollToSelected() {
        // Callers set selectedPosition first; selectedItem must be set before requestMonthData. An
        // index outside 0 to 119 makes get throw.
        updateBackVisibility();
        selectedItem = monthItems.get(selectedPosition);
        recyclerView.scrollToPosition(selectedPosition);
        requestMonthData();
    }

    @Override
    public void initViews() {
        super.initViews();
        setSwipeEnabled(true);

        // The state layout starts below the status bar, and the top bar sits a further dp_40
        // lower. With a 24 px status bar and dp_40 at 40 px, ll_top gets a 64 px top margin; the
        // cast drops any fraction.
        int statusBarHeight = ImmersionBar.getStatusBarHeight(this);
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) getView().findViewById(com.peltebex.app.R.id.mStateLayout).getLayoutParams();
        layoutParams.topMargin = statusBarHeight;
        FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) getView().findViewById(R.id.ll_top).getLayoutParams();
        layoutParams1.topMargin = (int) (statusBarHeight + getResources().getDimension(com.peltebex.app.R.dimen.dp_40));

        titleLayout = rootView.findViewById(R.id.ll_title);
        titleTextOne = rootView.findViewById(R.id.tv_title_1);
        titleTextTwo = rootView.findViewById(R.id.tv_title_2);
        titleLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                EventBus.getDefault().post(new FilterDialogEvent());
            }
        });
        if (refreshLayout != null) {//禁用一切下拉加载，上拉加载，swipe事件
            refreshLayout.setEnableRefresh(false);//是否启用下拉刷新功能
            refreshLayout.setEnableLoadMore(false);//是否启用上拉加载功能
            refreshLayout.setEnableAutoLoadMore(false);//是否启用列表惯性滑动到底部时自动加载更多
            refreshLayout.setEnableLoadMoreWhenContentNotFull(false);//是否在列表不满一页时候开启上拉加载功能
        }
        // The snap helper settles on one month per swipe, and the listener below reads which month
        // that is.
        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change; an unchanged position returns early, so a
                // request is made only when the shown month changes.
                int position = getSnapPosition();
                Logger.log(TAG, "position" + position);
                if (selectedPosition == position) {
                    return;
                }
                selectedPosition = position;
                updateBackVisibility();
                selectedItem = monthItems.get(selectedPosition);
                requestMonthData();
            }
        });
        backTodayView = rootView.findViewById(R.id.iv_back_today);
        backTodayView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Hides itself, then moves to today's month; selectedItem is set before
                // requestMonthData reads it.
                backTodayView.setVisibility(View.GONE);
                selectedPosition = todayPosition;
                selectedItem = monthItems.get(selectedPosition);
                recyclerView.scrollToPosition(selectedPosition);
                requestMonthData();
            }
        });
        backTodayFullView = rootView.findViewById(R.id.iv_back_today_full);
        backTodayFullView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Same steps as the normal button, for the full-screen style.
                backTodayFullView.setVisibility(View.GONE);
                selectedPosition = todayPosition;
                selectedItem = monthItems.get(selectedPosition);
                recyclerView.scrollToPosition(selectedPosition);
                requestMonthData();
            }
        });
        // Fills the titles from the current filter once the views exist, so they are set before
        // any filter change event arrives.
        FilterManager.updateFilterText(titleTextOne, titleTextTwo);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MonthStyleChangeEvent event) {
        // Every month item gets the new style flag; the list is then redrawn and the back-to-today
        // buttons are checked again for the new style.
        isFullScreen = event.isFull;
        for (Object item : items) {
            if (item instanceof HomeMonthItem) {
                ((HomeMonthItem) item).is_full = isFullScreen;
            }
        }
        refreshList();
        updateBackVisibility();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataRefreshEvent event) {
        // The date string must match DateFormatter.dateFormat. A result outside 2020 to 2029 makes
        // scrollToSelected throw.
        Date calendarDate = DateFormatter.parseDate(event.date, DateFormatter.dateFormat);
        // This local Calendar shadows the field, so the field that todayPosition comes from is not
        // moved to the refreshed date.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(calendarDate);
        selectedPosition = getMonthIndex(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH));
        // Every item loses the full-screen flag, and only the month matching the parsed date
        // receives event.date. A date in July 2025 matches year 2025 and month 7, since
        // Calendar.MONTH is 6 plus one.
        for (Object item : items) {
            if (item instanceof HomeMonthItem) {
                ((HomeMonthItem) item).is_full = false;
                if (((HomeMonthItem) item).year == calendar.get(Calendar.YEAR) && ((HomeMonthItem) item).month == calendar.get(Calendar.MONTH) + 1) {
                    ((HomeMonthItem) item).date = event.date;
                }
            }
        }
        refreshList();
        scrollToSelected();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DayListDataChangeEvent event) {
        // A change in the day list refetches the selected month so that its figures follow.
        requestMonthData();
    }
}
