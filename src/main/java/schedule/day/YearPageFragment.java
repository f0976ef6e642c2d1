/*
 * Shows ten snapping year pages, 2020 through 2029, and colours each day of the selected year from
 * a server response filtered by FilterManager. initView finds the views, attaches the snap helper
 * and adds a scroll listener that places a floating label for a following year. initData needs the
 * views found by initView. It builds the pages, selects the current year and adds an idle-state
 * listener that loads whichever year settles under the snap. loadYearData sends the request, and
 * onHttpResponse turns the reply into a map of marked days on the matching year item. Filter
 * changes clear every map and reload, and DayListDataChangeEvent reloads the selected year.
 */
package schedule.day;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.haibin.calendarview.Calendar;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.R;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.timepage.bean.HomeYearItem;
import com.peltebex.schedule.timepage.bean.TimePageYearViewBean;
import com.peltebex.schedule.timepage.bean.TimePageYearViewDayItem;
import com.peltebex.schedule.timepage.bean.TimePageYearViewMonthItem;

import event.DayListDataChangeEvent;
import event.FilterDialogEvent;
import event.TimePageFilterChangeEvent;

import base.ui.BaseFragment;
import ui.click.NoDoubleClickListener;
import app.http2.HttpRequest;
import number.IntParser;
import app.core.ScheduleRequestHelper;
import app.toast.ToastUtils;
import yearview.YearItemBinder;
import me.drakeet.multitype.MultiTypeAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**日历年页面
 */
public class YearPageFragment extends BaseFragment {

    public TextView titleView;
    public LinearLayout filterLayout;
    public TextView filterTitleView;
    public TextView filterSubtitleView;
    /**
     * Floating label naming a year after the one in view; the onScrolled listener positions it,
     * and tapping it moves one page forward.
     */
    public TextView yearFloatView;
    public ImageView backTodayView;

    public PagerSnapHelper snapHelper;

    /**
     * Position of the current calendar year among the pages, or 0 when that year is not among
     * them.
     */
    public int todayIndex;
    public String currentYear;
    /**
     * Page last loaded by the idle listener; it is -1 until a page is selected, and callers then
     * fall back to todayIndex.
     */
    public int selectedIndex = -1;

    /**
     * Latest RecyclerView scroll state; responses redraw the list immediately only while it is 0
     * (idle).
     */
    public int scrollState;
    /**
     * dp_50 in pixels; once the first visible page's bottom edge rises above it, the label
     * switches to the year two ahead.
     */
    public int floatThreshold;

    public static Fragment newInstance() {
        YearPageFragment fragment = new YearPageFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_year;
    }


    @Override
    public void onFirstLoad() {

    }

    @Override
    public void registerTypes(MultiTypeAdapter adapter) {
        adapter.register(HomeYearItem.class, new YearItemBinder());
    }


    @Override
    public void initData() {
        super.initData();
        clearItems();
        // Item i holds year 2020 + i, so the ten pages cover 2020 to 2029; items are cleared first
        // so repeated calls do not append duplicates.
        for (int i = 0; i < 10; i++) {
            HomeYearItem item = new HomeYearItem(2020 + i);
            addItem(item);
        }
        notifyAdapter();
        // currentYear is the four-digit current year; todayIndex stays 0 when that year has no
        // page.
        currentYear = new SimpleDateFormat("yyyy").format(new Date());
        todayIndex = 0;
        for (int i = 0; i < items.size(); i++) {
            if (currentYear.equals(((HomeYearItem) items.get(i)).year + "")) {
                todayIndex = i;
                break;
            }
        }
        // At index 0 no scroll is made and selectedIndex stays -1. The first idle state then
        // always counts as a page change and loads its page.
        if (todayIndex != 0) {
            recyclerView.scrollToPosition(todayIndex);
            selectedIndex = todayIndex;
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                scrollState = newState;
                // Only an idle state, after the snap has settled, reads the snapped page. A new
                // page loads that year and shows backTodayView unless it is the current year.
                // Every idle state redraws, so data held back during scrolling appears.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    View centreView = snapHelper.findSnapView(layoutManager);
                    int pos = layoutManager.getPosition(centreView);
                    if (selectedIndex != pos) {
                        selectedIndex = pos;
                        loadYearData("" + ((HomeYearItem) items.get(selectedIndex)).year);
                        if (currentYear.equals("" + ((HomeYearItem) items.get(selectedIndex)).year)) {
                            backTodayView.setVisibility(View.GONE);
                        } else {
                            backTodayView.setVisibility(View.VISIBLE);
                        }
                    }
                    notifyAdapter();
                }
            }
        });

        // The starting page's year is loaded directly because no scroll has happened yet.
        loadYearData("" + ((HomeYearItem) items.get(todayIndex)).year);

        filterLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                org.greenrobot.eventbus.EventBus.getDefault().post(new FilterDialogEvent());
            }
        });
        backTodayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The smooth scroll ends in an idle state, where the listener loads the year and
                // hides this button.
                recyclerView.smoothScrollToPosition(todayIndex);
            }
        });
    }

    /**
     * Builds a calendar-view day from a dash-separated date with at least three parts, year first,
     * e.g. "2024-03-05" gives year 2024, month 3, day 5. The scheme starts as "1", and
     * onHttpResponse overwrites it with the day's colour.
     */
    public final Calendar toCalendar(String date) {
        String[] calendarDate = date.split("-");
        Calendar calendar = new Calendar();
        calendar.setYear(IntParser.parse(calendarDate[0]));
        calendar.setMonth(IntParser.parse(calendarDate[1]));
        calendar.setDay(IntParser.parse(calendarDate[2]));
        calendar.setScheme("1");
        return calendar;
    }

    public final void loadYearData(String year) {
        // Filter parameters are added after year, and only then is build called.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("year", year);
        FilterManager.addFilterParams(params);
        params.build();
        // Replies return to onHttpResponse under YEAR_VIEW_DATA_TAG as TimePageYearViewBean.
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(FilterManager.getYearUrl())
                .setTag(YEAR_VIEW_DATA_TAG)
                .setResponseClass(TimePageYearViewBean.class)
                .setAppendMode(5002)
                .setRequestCode(3004)
                .setParams(params);
        ScheduleRequestHelper.requestAppSchedule(getContext(), builder);
    }

    public static final String YEAR_VIEW_DATA_TAG = "REQUEST_YEAR_VIEW_DATA";

    @Override
    public void onHttpResponse(String requestID, int haloBaseRequestTag, String runTime, BaseHaloBean baseHaloBean) {
        super.onHttpResponse(requestID, haloBaseRequestTag, runTime, baseHaloBean);
        switch (requestID) {
            case YEAR_VIEW_DATA_TAG:
                if ("1".equals(baseHaloBean.iRet)) {
                    TimePageYearViewBean data = (TimePageYearViewBean) baseHaloBean;
                    // Replies that do not match the current filter are ignored and leave the pages
                    // untouched.
                    if (FilterManager.matchesFilter(baseHaloBean)) {
                        String year = baseHaloBean.requestParamsEntity.paramsMap.get("year");
                        // Only the item whose year equals the request's year parameter is updated.
                        // Its map is rebuilt from scratch, so days missing from this reply lose
                        // their colour.
                        for (int i = 0; i < items.size(); i++) {
                            if (year.equals("" + ((HomeYearItem) items.get(i)).year)) {
                                HomeYearItem item = (HomeYearItem) items.get(i);
                                item.map = new HashMap<>();
                                for (TimePageYearViewMonthItem vieWMonthItem : data.data.list) {
                                    for (TimePageYearViewDayItem dy : vieWMonthItem.list) {
                                        Calendar calendar = toCalendar(dy.date);
                                        // Each day keeps its colour as the scheme and is keyed by
                                        // the calendar's string form, so a repeated date replaces
                                        // the earlier entry.
                                        calendar.setScheme(dy.color);
                                        item.map.put(calendar.toString(), calendar);
                                    }
                                }
                                // Redraw is held back while scrolling; the idle listener redraws
                                // once the snap settles.
                                if (scrollState == 0) {
                                    notifyAdapter();
                                }
                                break;
                            }
                        }
                        // The subtitle takes the reply's desc, or empty text when it has none.
                        if (!TextUtils.isEmpty(data.data.desc)) {
                            filterSubtitleView.setText(data.data.desc);
                        } else {
                            filterSubtitleView.setText("");
                        }
                    }
                } else {
                    // Failures only show the server's info text as a toast; the maps are left as
                    // they were.
                    ToastUtils.showWithoutContext(baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void onLoadMore() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(TimePageFilterChangeEvent event) {
        // Every year's map is dropped before reloading so colours from the old filter are not
        // shown. Only the selected year, or today's when none is selected, is requested again.
        for (int i = 0; i < items.size(); i++) {
            ((HomeYearItem) items.get(i)).map = null;
        }
        notifyAdapter();
        FilterManager.updateFilterText(filterTitleView, filterSubtitleView);
        loadYearData("" + ((HomeYearItem) items.get(selectedIndex < 0 ? todayIndex : selectedIndex)).year);
    }


    @Override
    public void initView() {
        super.initView();
        applyImmersion();
        // ll_top is sized to the status-bar height, so the content below starts under the bar.
        getView().findViewById(R.id.ll_top).getLayoutParams().height = com.gyf.immersionbar.ImmersionBar.getStatusBarHeight(this);

        floatThreshold = (int) getResources().getDimension(com.peltebex.app.R.dimen.dp_50);
        filterLayout = getView().findViewById(R.id.ll_filter);
        filterTitleView = getView().findViewById(R.id.tv_filter_title);
        filterSubtitleView = getView().findViewById(R.id.tv_filter_subtitle);
        yearFloatView = getView().findViewById(R.id.tv_year_float);
        backTodayView = getView().findViewById(R.id.iv_back_today);

        if (refreshLayout != null) {
            refreshLayout.setRefreshEnabled(false);
            refreshLayout.setLoadMoreEnabled(false);
            refreshLayout.setAutoLoadEnabled(false);
            refreshLayout.setOverScrollDragEnabled(false);
        }

        snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
        // onScrolled places the floating label from the first visible page's edges; viewHeight
        // holds the work back until the list has a measured height.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (viewHeight <= 0) {
                    viewHeight = recyclerView.getHeight();
                }
                if (viewHeight > 0) {
                    int position = layoutManager.findFirstVisibleItemPosition();
                    View firstView = layoutManager.findViewByPosition(position);
                    Log.e("firstView", position + "|" + firstView.getTop() + "|" + firstView.getBottom() + "|" + recyclerView.getHeight());
                    // When the first page is almost scrolled out (bottom above floatThreshold),
                    // the label shows the year two after it and is shifted by that bottom edge,
                    // e.g. 2023 with bottom 30 px shows 2025 at bottomMargin -30. When its top
                    // sits between 0 and -dp_80, the label shows the next year at margin 0;
                    // otherwise it is hidden.
                    if (firstView.getBottom() < floatThreshold) {
                        // Years from 2030 have no page, so the label is hidden instead.
                        if (((HomeYearItem) items.get(position)).year + 2 >= 2030) {
                            yearFloatView.setVisibility(View.INVISIBLE);
                        } else {
                            yearFloatView.setText("" + (((HomeYearItem) items.get(position)).year + 2));
                            yearFloatView.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) yearFloatView.getLayoutParams();
                            params.bottomMargin = -1 * firstView.getBottom();
                            yearFloatView.setLayoutParams(params);
                        }
                    } else if (firstView.getTop() <= 0 && firstView.getTop() > (-1) * getResources().getDimension(com.peltebex.app.R.dimen.dp_80)) {
                        if (((HomeYearItem) items.get(position)).year + 1 >= 2030) {
                            yearFloatView.setVisibility(View.INVISIBLE);
                        } else {
                            yearFloatView.setText("" + (((HomeYearItem) items.get(position)).year + 1));
                            yearFloatView.setVisibility(View.VISIBLE);
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) yearFloatView.getLayoutParams();
                            params.bottomMargin = 0;
                            yearFloatView.setLayoutParams(params);
                        }
                    } else {
                        yearFloatView.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });

        yearFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves to the page after the selected one when it exists; with selectedIndex
                // still -1 this scrolls to page 0.
                if (selectedIndex + 1 >= 0 && selectedIndex + 1 < items.size()) {
                    recyclerView.smoothScrollToPosition(selectedIndex + 1);
                }
            }
        });

        FilterManager.updateFilterText(filterTitleView, filterSubtitleView);
    }

    /**
     * Height of the list in pixels, -1 until first measured during a scroll.
     */
    public int viewHeight = -1;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DayListDataChangeEvent event) {
        // Reloads the colours of the selected year, or of today's year when no page has been
        // selected yet.
        loadYearData("" + ((HomeYearItem) items.get(selectedIndex < 0 ? todayIndex : selectedIndex)).year);
    }
}
