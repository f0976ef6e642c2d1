/*
 * Shows a paged calendar of months from January 2020 to December 2029, one page per month, and
 * loads the order data for the selected month. initMonths builds the month items and scrolls to
 * the current month. Swipes, year view clicks, the back-to-today button and filter changes each
 * update selectedPosition and selectedItem, then call requestMonthData. The response comes back
 * through onRequestResult under the REQUEST_MONTH_DATA tag, and updateMonthData writes its list
 * into the selected item. selectedItem must be set before each request, because the request reads
 * its year and month.
 */
package schedule.day;

import android.view.View;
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
import com.peltebex.schedule.timepage.bean.FilterTypeItem;
import com.peltebex.schedule.timepage.bean.HomeMonthItem;
import com.peltebex.schedule.timepage.bean.OrderMonthBean;
import com.peltebex.schedule.timepage.bean.OrderMonthData;

import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.home.HomeMonthAdapter;
import app.http2.HttpRequest;
import app.log.Logger;
import app.toast.ToastUtils;
import app.util.CollectionUtils;
import ui.click.NoDoubleClickListener;

import event.TimePageFilterChangeEvent;
import event.PageSwitchEvent;
import event.SelectDateEvent;
import event.YearViewClickEvent;
import event.FilterDialogEvent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import me.drakeet.multitype.MultiTypeAdapter;

import org.greenrobot.eventbus.EventBus;

import base.ui.BaseFragment;

/**
 * 月历fragment
 */
@Deprecated
public class MonthFragment extends BaseFragment {
    public static final String TAG = "l";

    /**
     * Tag attached to each month request and matched in onRequestResult to route its response.
     */
    public static final String REQUEST_MONTH_DATA = "request_month_data";

    public Calendar calendar;
    /**
     * Filled by initMonths in the order getMonthIndex computes, so a position in this list equals
     * a month index.
     */
    public List<HomeMonthItem> monthItems;

    public ImageView backTodayView;

    public PagerSnapHelper snapHelper;
    /**
     * Index into monthItems of the month now shown; compared with todayPosition to decide whether
     * the back-to-today button is visible.
     */
    public int selectedPosition;
    public int todayPosition;

    /**
     * The month whose year and month requestMonthData sends and whose list receives the response.
     */
    public HomeMonthItem selectedItem;

    public LinearLayout titleLayout;
    public TextView titleTextOne;
    public TextView titleTextTwo;

    public MonthFragment() {
        monthItems=new ArrayList<>();
        calendar = Calendar.getInstance();
    }

    public static Fragment newInstance(){
        return new MonthFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_month;
    }

    @Override
    public void onInitData() {

    }

    @Override
    public void registerItemTypes(MultiTypeAdapter adapter) {
        // A date tap posts the date first and then the page switch event, so subscribers get the
        // selected date before the page change.
        adapter.register(HomeMonthItem.class, new HomeMonthAdapter().setClickListener(new HomeMonthAdapter.OnDateClickListener() {
            @Override
            public void onDateClick(String date) {
                EventBus.getDefault().post(new SelectDateEvent(date));
                EventBus.getDefault().post(new PageSwitchEvent(2));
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
                // Calendar.MONTH is zero-based, like j, while item.month is stored one-based. For
                // March 2024 the match is i 2024, j 2, giving position (2024 - 2020) * 12 + 2 =
                // 50.
                if (calendar.get(Calendar.YEAR) == i && calendar.get(Calendar.MONTH) == j) {
                    selectedPosition = getMonthIndex(i, j);
                }
                monthItems.add(item);
            }
        }
        addItems(monthItems);
        refreshList();
        this.selectedPosition = selectedPosition;
        // The item is picked only after the list is filled, and before requestMonthData, which
        // reads its year and month.
        this.selectedItem = monthItems.get(this.selectedPosition);
        recyclerView.scrollToPosition(this.selectedPosition);
        requestMonthData();
    }

    public int getSnapPosition() {
        // PagerSnapHelper reports the view it would settle on; with no such view, for example
        // while the list is empty, position 0 is returned.
        View view = snapHelper.findSnapView(recyclerView.getLayoutManager());
        if (view == null) {
            return 0;
        }
        return recyclerView.getLayoutManager().getPosition(view);
    }

    /**
     * 获取某月在总状态中的位置。从0开始。起始年份为2020
     */
    public final int getMonthIndex(int year, int month) {
        // month is zero-based here. Example: year 2025 with month 5 (June) gives 5 * 12 + 5 = 65;
        // years before 2020 give negative results.
        return (year - 2020) * 12 + month;
    }

    public final void requestMonthData() {
        HLRequestParamsEntity paramsEntity = new HLRequestParamsEntity().build();
        // Without a selected item the request goes out with no year or month.
        if (selectedItem != null) {
            paramsEntity.add("year", selectedItem.year + "");
            paramsEntity.add("month", selectedItem.month + "");
        }
        // Type id "2" adds the selected hall's id as hall_id, and "3" adds the selected city's id
        // as service_id; any other type adds no filter.
        FilterTypeItem type = FilterManager.selectedType;
        if (type != null) {
            if (type.id.equals("2")) {
                paramsEntity.add("hall_id", FilterManager.getItemId(FilterManager.selectedHall));
            } else if (FilterManager.selectedType.id.equals("3")) {
                paramsEntity.add("service_id", FilterManager.getItemId(FilterManager.selectedCity));
            }
        }
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder().setCallback(this).setMethod(2001)
                .setUrl(AppConfig.scheduleTravelOrderMonthUrl).setTag(REQUEST_MONTH_DATA)
                .setResponseClass(OrderMonthBean.class).setParams(paramsEntity);
        ScheduleRequestHelper.request(getContext(), builder);
    }

    public final void updateMonthData(OrderMonthData data) {
        // The position is found before the list changes, so that only this row is rebound.
        int position=monthItems.indexOf(selectedItem);
        // A list that CollectionUtils reports empty is replaced by a new one; otherwise the
        // existing list is cleared and refilled, so old orders are not mixed with the new ones.
        if (CollectionUtils.isEmpty(selectedItem.list)) {
            selectedItem.list = new ArrayList<>();
        } else {
            selectedItem.list.clear();
        }
        selectedItem.list.addAll(data.list);
        adapter.notifyItemChanged(position);
        refreshList();
    }

    @Override
    public void onRequestResult(String tag, int iRet, String info, BaseHaloBean data) {
        super.onRequestResult(tag, iRet, info, data);
        switch (tag){
            case REQUEST_MONTH_DATA:
                hideLoading();
                // Success is judged by the string iRet equal to "1" on the response object, not by
                // the iRet argument; anything else shows the error state and toasts the response's
                // info.
                if ("1".equals(data.iRet)) {
                    OrderMonthBean dayScheduleBean = (OrderMonthBean) data;
                    // The page is read back from the parameters sent with the request. A first
                    // page resets currentPage to 1 and clears the items; a later page advances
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
        // Both positions come from the calendar captured when the fragment was created, so today's
        // position does not follow a date change while the fragment stays open.
        todayPosition=getMonthIndex(calendar.get(Calendar.YEAR),calendar.get(Calendar.MONTH));
        selectedPosition=todayPosition;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(YearViewClickEvent event) {
        if (event != null) {
            // event.month is one-based, hence the minus one. A year outside 2020 to 2029 gives an
            // index outside monthItems, and get throws.
            selectedPosition = getMonthIndex(event.year, event.month - 1);
            if(selectedPosition==todayPosition){
                backTodayView.setVisibility(View.GONE);
            }else {
                backTodayView.setVisibility(View.VISIBLE);
            }
            selectedItem = monthItems.get(selectedPosition);
            recyclerView.scrollToPosition(selectedPosition);
            requestMonthData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimePageFilterChangeEvent event) {
        // The titles change only when a type is selected, but the month data is refetched either
        // way.
        if(FilterManager.selectedType!=null){
            if (FilterManager.selectedType.id.equals("2")) {
                titleTextOne.setText(FilterManager.selectedVenue.title);
                titleTextTwo.setText(FilterManager.selectedHall.title);
            } else if (FilterManager.selectedType.id.equals("3")) {
                titleTextOne.setText(FilterManager.selectedCity.title);
                titleTextTwo.setText("");
            }else {
                titleTextOne.setText(FilterManager.selectedType.title);
                titleTextTwo.setText("");
            }
        }
        requestMonthData();
    }

    @Override
    public void initViews() {
        super.initViews();
        setSwipeEnabled(true);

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
        // The snap helper settles the list on one month per swipe; the scroll listener below then
        // reads which month it settled on.
        snapHelper=new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Runs on every scroll state change; an unchanged position returns early, so a
                // request is made only when the shown month changes.
                int position=getSnapPosition();
                Logger.log(TAG,"position"+position);
                if (selectedPosition== position) {
                    return;
                }
                selectedPosition = position;
                if(selectedPosition==todayPosition){
                    backTodayView.setVisibility(View.GONE);
                }else {
                    backTodayView.setVisibility(View.VISIBLE);
                }
                selectedItem = monthItems.get(selectedPosition);
                requestMonthData();
            }
        });
        backTodayView=rootView.findViewById(R.id.iv_back_today);
        backTodayView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // selectedItem is set from todayPosition before requestMonthData reads its year
                // and month.
                backTodayView.setVisibility(View.GONE);
                selectedPosition=todayPosition;
                selectedItem = monthItems.get(selectedPosition);
                recyclerView.scrollToPosition(selectedPosition);
                requestMonthData();
            }
        });
    }

}
