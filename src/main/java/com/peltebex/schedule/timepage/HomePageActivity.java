/*
 * Hosts the main tabbed screen and, before any tab exists, fills the shared filter caches in
 * FilterManager through a chain of HTTP requests. loadData shows a loading view and asks for
 * cooperating hotels; in onHttpResult each reply of the chain fills one FilterManager list and
 * sends the next request, in the order coop hotels, service brands, wedding brands or cities, then
 * order types. After the order-type reply, pending push data is opened, the filters are
 * initialized and the tabs are built. A failed step shows the error view and ends the chain.
 * EventBus events and saved state then move the ViewPager, with selectedIndex kept equal to its
 * current page.
 */
package com.peltebex.schedule.timepage;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;

import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.core.ActivityLauncher;
import app.core.AnalyticsHelper;
import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.core.UserInfoCache;

import app.crash.CrashHandler;

import app.http.RequestManager;

import app.http2.HttpRequest;

import app.config2.UpgradeManager;

import app.pager2.FragmentListAdapter;

import app.stats.StartupStatisticsReporter;

import app.storage.MmkvHelper;

import app.toast.ToastUtils;

import app.util.CollectionUtils;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlupgrade.dialog.UpgradeDialog;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.schedule.baserooter.bean.DataEventParams;
import com.peltebex.schedule.baserooter.login.bean.UserBean;
import com.peltebex.schedule.manager.BannerManager;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.timepage.bean.FilterBrandBean;
import com.peltebex.schedule.timepage.bean.FilterHotelBean;
import com.peltebex.schedule.timepage.bean.FilterHotelData;
import com.peltebex.schedule.timepage.bean.FilterHotelItem;
import com.peltebex.schedule.timepage.bean.FilterPlanBean;
import com.peltebex.schedule.timepage.bean.FilterPlanData;
import com.peltebex.schedule.timepage.bean.FilterTypeItem;
import com.peltebex.schedule.timepage.dialog.TimePageFilterDialog;
import com.peltebex.schedule.utils.AppUtils;
import com.umeng.analytics.MobclickAgent;

import event.DataRefreshEvent;
import event.FilterDialogEvent;
import event.PageSwitchEvent;
import event.YearViewClickEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import schedule.day.DayScheduleFragment;
import schedule.day.MineSettingFragment;
import schedule.day.MonthCalendarFragment;
import schedule.day.ScheduleDayFragment;
import schedule.day.YearPageFragment;

import screen.ScreenUtils;

public class HomePageActivity extends HaloBaseHttpAppActivity {

    /**
     * Parallel to fragments: the title at index i labels the fragment at index i, so both lists
     * must grow together.
     */
    public ArrayList<String> titles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public ViewPager viewPager;

    /**
     * Mirrors the ViewPager's current page; it is read back from the pager after each move and is
     * the value saved in onSaveInstanceState.
     */
    public int selectedIndex = 0;//选中的tab position

    /**
     * Bundle key under which selectedIndex is saved and restored.
     */
    public static final String selectedIndexKey = "prv_select_index";
    public FragmentListAdapter pagerAdapter;

    /*启动方法*/
    public static void start(Context context) {
        // Launches this screen through ActivityLauncher with no extras in the intent.
        Intent i = new Intent(context, HomePageActivity.class);
        ActivityLauncher.startActivity(context, i, false);
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Sets the layout and records one "activity_home" analytics event with no parameters.
        setContentView(R.layout.activity_timepage);
        AnalyticsHelper.trackEvent(getContext(), "activity_home", null);    //统计数量
    }

    /**
     * These keys tag the filter requests, and onHttpResult switches on them to know which reply
     * arrived; being compile-time constants lets them serve as case labels.
     */
    public static final String hotelFilterKey = "REQUEST_FILTER_HOTEL_DATA";
    public static final String planFilterKey = "REQUEST_FILTER_PLAN_DATA";
    public static final String coopHotelFilterKey = "REQUEST_FILTER_COOP_HOTEL_DATA";
    public static final String weddingBrandFilterKey = "REQUEST_FILTER_BRAND_DATA_WEDDING";
    public static final String orderTypeFilterKey = "REQUEST_FILTER_ORDER_TYPE";
    public static final String serviceBrandFilterKey = "REQUEST_FILTER_BRAND_DATA_SERVICE";

 /*- 选中schedule的fragment -*/

    public final void selectScheduleFragment() {
        // Scrolls to the first MonthCalendarFragment in the list and stores its index; before
        // initTabs has run the list holds no such fragment and nothing moves.
        for (Fragment f : fragments) {
            if (f instanceof MonthCalendarFragment) {
                viewPager.setCurrentItem(fragments.indexOf(f), true);
                selectedIndex = viewPager.getCurrentItem();
                break;
            }
        }
    }


    /**
     * 初始化标签
     */
    public final void initTabs() {
        // Titles and fragments are added in pairs so their indexes line up: year 0, month 1, day
        // 2, then the admin-only page if any, then settings last.
        titles.add("年");
        titles.add("月");
        titles.add("日");

        // Guards against a null list; onDestroy only clears the list and never nulls it.
        if (fragments == null) {
            fragments = new ArrayList<>();
        }
        fragments.add(YearPageFragment.newInstance());
        fragments.add(MonthCalendarFragment.newInstance());
        fragments.add(DayScheduleFragment.newInstance());

        // A user counts as admin only when is_admin equals "1"; a missing user or any other value
        // skips the extra page.
        if (UserInfoCache.getUserInfo(getContext()) != null) {
            UserBean userBean = UserInfoCache.getUserInfo(getContext());
            if (userBean != null) {
                if ("1".equals(userBean.is_admin)) {//管理员
                    //财务
                    titles.add("财务");
                    fragments.add(ScheduleDayFragment.newInstance());
                }
            }
        }

        //我的设置
        titles.add("设置");
        fragments.add(MineSettingFragment.newInstance());

        // The adapter gets the same two lists, so a later change to either one has to be matched
        // in the other.
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), titles, fragments);

        viewPager.setAdapter(pagerAdapter);

        // The limit equals the tab count so every page stays alive when off screen, for example 4
        // pages for a non-admin and 5 for an admin.
        viewPager.setOffscreenPageLimit(CollectionUtils.getSize(titles));

        // Index 1 is the month page, given the order the tabs are added above.
        viewPager.setCurrentItem(1);//默认月

        selectedIndex = viewPager.getCurrentItem();
    }


    /**
     * 恢复选择的tab position
     *
     * @param savedInstanceState savedInstanceState
     */
    public final void restoreSelectedIndex(Bundle savedInstanceState) {
        // A bundle without the key yields 0, the year page; when the pager is not yet set up, only
        // the index is stored.
        selectedIndex = savedInstanceState.getInt(selectedIndexKey);
        if (viewPager != null) {
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    /*有保存的状态时恢复选择的tab position*/
    public final void restoreState(Bundle savedInstanceState) {
        // Runs the restore only when saved state exists, since a fresh start has nothing to
        // restore.
        if (savedInstanceState != null) {
            restoreSelectedIndex(savedInstanceState);
        }
    }

    /*请求城市/婚嫁品牌*/
    public final void requestWeddingBrandFilter() {
        // Asks for the wedding brand and city tree with empty params; the reply comes back to
        // onHttpResult under weddingBrandFilterKey as a FilterHotelBean.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scheduleCityV2Url)
                .setTag(weddingBrandFilterKey)
                .setResponseClass(FilterHotelBean.class)
                .setParams(params);
        ScheduleRequestHelper.requestAppSchedule(getActivityContext(), builder);
    }

    /*请求服务品牌*/
    public final void requestServiceBrandFilter() {
        // The only filter request with a parameter, type set to "service"; its reply arrives under
        // serviceBrandFilterKey as a flat FilterBrandBean list.
        HLRequestParamsEntity params = new HLRequestParamsEntity().add("type", "service").build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scheduleBrandUrl)
                .setTag(serviceBrandFilterKey)
                .setResponseClass(FilterBrandBean.class)
                .setParams(params);
        ScheduleRequestHelper.requestAppSchedule(getActivityContext(), builder);
    }

    /*请求合作酒店筛选缓存*/
    public final void requestCoopHotelFilter() {
        // First request of the chain started by loadData; its reply under coopHotelFilterKey fills
        // venueFilters and then sends the service brand request.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scheduleHotelAreaAltUrl)
                .setTag(coopHotelFilterKey)
                .setResponseClass(FilterHotelBean.class)
                .setParams(params);
        ScheduleRequestHelper.requestAppSchedule(getActivityContext(), builder);
    }


    /*请求酒店筛选缓存*/
    public final void requestHotelFilter() {
        // The reply under hotelFilterKey fills hallFilters and then goes on to the coop hotel
        // request, whether or not the list was empty.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scheduleHotelAreaUrl)
                .setTag(hotelFilterKey)
                .setResponseClass(FilterHotelBean.class)
                .setParams(params);
        ScheduleRequestHelper.requestAppSchedule(getActivityContext(), builder);
    }


    /*请求订单类型*/
    public final void requestOrderTypeFilter() {
        // Last request of the chain; its reply under orderTypeFilterKey finishes the caches and
        // builds the tabs.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scheduleOrderTypesUrl)
                .setTag(orderTypeFilterKey)
                .setResponseClass(FilterBrandBean.class)
                .setParams(params);
        ScheduleRequestHelper.requestAppSchedule(getActivityContext(), builder);
    }

    /*请求品牌筛选缓存*/
    public final void requestPlanFilter() {
        // The reply under planFilterKey replaces brandFilters and then handles pending push data
        // and re-initializes the filters.
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();

        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scheduleDestinationServiceUrl)
                .setTag(planFilterKey)
                .setResponseClass(FilterPlanBean.class)
                .setParams(params);
        ScheduleRequestHelper.requestAppSchedule(getActivityContext(), builder);
    }

    /**
     * Shows the filter dialog sliding in from the bottom at full screen width; it can be
     * cancelled, but not by a touch outside it.
     */
    public final void showFilterDialog() {
        ((TimePageFilterDialog) new TimePageFilterDialog(this)
                .setAnimationStyle(R.style.dialog_slide_in_from_bottom)
                .setCancelable(true)
                .setCanceledOnTouchOutside(false)
                .setGravity(Gravity.BOTTOM)
                .setWidth(ScreenUtils.getScreenWidth(this))
                .setHeight(-1)
                .setFullScreen(true))
                .showDialog();

    }

    /**
     * Returns false so the base activity's swipe-back is off on this screen.
     */
    @Override
    public boolean isSwipeBackEnabled() {
        return false;
    }

    /**
     * Each tag maps to the response class set in its request, so the casts below hold only while
     * the tag and setResponseClass stay in step. An iRet of "1" counts as success; any other value
     * shows the error view and a toast with the reply's info text and sends no further request, so
     * later caches stay unfilled and initTabs is never reached.
     */
    @Override
    public void onHttpResult(String key, int code, String msg, BaseHaloBean baseHaloBean) {
        super.onHttpResult(key, code, msg, baseHaloBean);
        switch (key) {
            case planFilterKey:     //品牌筛选缓存
                // The old brand list is cleared before the new one is added, so a reply with no
                // data leaves brandFilters empty.
                if ("1".equals(baseHaloBean.iRet)) {
                    showContentView();
                    //重新缓存品牌数据
                    FilterManager.brandFilters.clear();
                    FilterPlanData data = ((FilterPlanBean) baseHaloBean).data;
                    if (data != null && !CollectionUtils.isEmpty(data.list)) {
                        FilterManager.brandFilters.addAll(data.list);
                    }
                    //处理推送
                    handleJpushMessage();
                    refreshFilterCache();
                } else {
                    showErrorView();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
            case hotelFilterKey:    //酒店筛选缓存,酒店/厅
                if ("1".equals(baseHaloBean.iRet)) {
                    // The cache is cleared first, so an empty reply leaves hallFilters empty
                    // rather than stale.
                    FilterManager.hallFilters.clear();
                    FilterHotelBean filterHotelBean = (FilterHotelBean) baseHaloBean;
                    FilterHotelData hotelData = filterHotelBean.data;

                    //酒店
                    if (hotelData == null || CollectionUtils.isEmpty(hotelData.list)) {
                        // Here break leaves the whole switch, skipping the tree build after the
                        // next request has been sent.
                        requestCoopHotelFilter();
                        break;
                    }

                    // Builds a three-level tree: each list entry becomes a top item, each of its
                    // hotels a middle item, and each hall a leaf, with ids and names copied at
                    // every level. For example, one entry with two hotels of three halls each
                    // yields 1 top item, 2 middle items and 6 leaves.
                    for (FilterHotelItem hotelItem : hotelData.list) {
                        FilterTypeItem highFilterTypeItem = new FilterTypeItem();
                        highFilterTypeItem.id = hotelItem.id;
                        highFilterTypeItem.title = hotelItem.name;
                        highFilterTypeItem.list = new ArrayList<FilterTypeItem>();
                        FilterManager.hallFilters.add(highFilterTypeItem);

                        // Leaf items are not given a list of their own; only the top and middle
                        // levels get one.
                        for (FilterHotelItem.HotelBean hotel : hotelItem.hotel) {
                            FilterTypeItem itemFilterTypeItem = new FilterTypeItem();
                            itemFilterTypeItem.id = hotel.id;
                            itemFilterTypeItem.title = hotel.name;
                            itemFilterTypeItem.list = new ArrayList<FilterTypeItem>();
                            highFilterTypeItem.list.add(itemFilterTypeItem);
                            for (FilterHotelItem.HotelBean.HallBean hall : hotel.hall) {
                                FilterTypeItem subFilterTypeItem = new FilterTypeItem();
                                subFilterTypeItem.id = hall.id;
                                subFilterTypeItem.title = hall.name;
                                itemFilterTypeItem.list.add(subFilterTypeItem);
                            }
                        }
                    }
                    // Sent only after the tree is complete, so the next step starts from a filled
                    // hallFilters.
                    requestCoopHotelFilter();

                } else {
                    showErrorView();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
            case coopHotelFilterKey:    //合作酒店筛选
                if ("1".equals(baseHaloBean.iRet)) {
                    // Same three-level build as the hotel case, but into venueFilters and with
                    // each hotel's hall list checked for empty before it is walked.
                    FilterManager.venueFilters.clear();
                    FilterHotelBean filterHotelBean = (FilterHotelBean) baseHaloBean;
                    FilterHotelData hotelData = filterHotelBean.data;
                    // An empty or missing list skips the tree and moves straight on to the next
                    // filter request.
                    if (hotelData == null || CollectionUtils.isEmpty(hotelData.list)) {
                        requestServiceBrandFilter();
                        break;
                    }

                    for (FilterHotelItem hotelItem : hotelData.list) {
                        FilterTypeItem highFilterTypeItem = new FilterTypeItem();
                        highFilterTypeItem.id = hotelItem.id;
                        highFilterTypeItem.title = hotelItem.name;
                        highFilterTypeItem.list = new ArrayList<FilterTypeItem>();
                        FilterManager.venueFilters.add(highFilterTypeItem);

                        for (FilterHotelItem.HotelBean hotel : hotelItem.hotel) {
                            FilterTypeItem itemFilterTypeItem = new FilterTypeItem();
                            itemFilterTypeItem.id = hotel.id;
                            itemFilterTypeItem.title = hotel.name;
                            itemFilterTypeItem.list = new ArrayList<FilterTypeItem>();
                            highFilterTypeItem.list.add(itemFilterTypeItem);
                            // A hotel with no halls still appears as a middle item, just with an
                            // empty child list.
                            if (!CollectionUtils.isEmpty(hotel.hall)) {
                                for (FilterHotelItem.HotelBean.HallBean hall : hotel.hall) {
                                    FilterTypeItem subFilterTypeItem = new FilterTypeItem();
                                    subFilterTypeItem.id = hall.id;
                                    subFilterTypeItem.title = hall.name;
                                    itemFilterTypeItem.list.add(subFilterTypeItem);
                                }
                            }
                        }
                    }
                    // Next step of the chain: service brands.
                    requestServiceBrandFilter();
                } else {
                    showErrorView();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
            case serviceBrandFilterKey:    //服务品牌筛选

                if ("1".equals(baseHaloBean.iRet)) {
                    // The reply's list is added as is with no conversion; a null list leaves
                    // serviceFilters empty and the chain still goes on.
                    FilterManager.serviceFilters.clear();
                    FilterBrandBean filterHotelBean = (FilterBrandBean) baseHaloBean;
                    List<FilterTypeItem> hotelData = filterHotelBean.data;
                    if (hotelData != null) {
                        FilterManager.serviceFilters.addAll(hotelData);
                    }
                    // Next step of the chain: wedding brands or cities.
                    requestWeddingBrandFilter();
                } else {
                    showErrorView();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
            case weddingBrandFilterKey:    //婚嫁品牌/城市

                if ("1".equals(baseHaloBean.iRet)) {
                    // Content is shown before the city tree is built, so the view is visible even
                    // if the list turns out empty.
                    showContentView();
                    FilterManager.cityFilters.clear();
                    FilterHotelBean filterHotelBean = (FilterHotelBean) baseHaloBean;
                    FilterHotelData hotelData = filterHotelBean.data;
                    //酒店
                    if (hotelData == null || CollectionUtils.isEmpty(hotelData.list)) {
                        requestOrderTypeFilter();
                        break;
                    }

                    // Unlike the two hotel cases, this tree reads the nested list fields rather
                    // than hotel and hall, and copies type onto every level as well as id and
                    // title.
                    for (FilterHotelItem hotelItem : hotelData.list) {
                        FilterTypeItem highFilterTypeItem = new FilterTypeItem();
                        highFilterTypeItem.id = hotelItem.id;
                        highFilterTypeItem.title = hotelItem.name;
                        highFilterTypeItem.type = hotelItem.type;
                        highFilterTypeItem.list = new ArrayList<FilterTypeItem>();
                        FilterManager.cityFilters.add(highFilterTypeItem);

                        for (FilterHotelItem.HotelBean hotel : hotelItem.list) {
                            FilterTypeItem itemFilterTypeItem = new FilterTypeItem();
                            itemFilterTypeItem.id = hotel.id;
                            itemFilterTypeItem.title = hotel.name;
                            itemFilterTypeItem.type = hotel.type;
                            itemFilterTypeItem.list = new ArrayList<FilterTypeItem>();
                            highFilterTypeItem.list.add(itemFilterTypeItem);
                            // Entries with no children still become middle items with an empty
                            // child list.
                            if (!CollectionUtils.isEmpty(hotel.list)) {
                                for (FilterHotelItem.HotelBean.HallBean hall : hotel.list) {
                                    FilterTypeItem subFilterTypeItem = new FilterTypeItem();
                                    subFilterTypeItem.id = hall.id;
                                    subFilterTypeItem.title = hall.name;
                                    subFilterTypeItem.type = hall.type;
                                    itemFilterTypeItem.list.add(subFilterTypeItem);
                                }
                            }
                        }
                    }
                    // Next and final step of the chain: order types.
                    requestOrderTypeFilter();
                } else {
                    showErrorView();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
            case orderTypeFilterKey://订单类型
                if ("1".equals(baseHaloBean.iRet)) {
                    showContentView();

                    // Cleared first so a reply with no data leaves typeFilters empty.
                    FilterManager.typeFilters.clear();
                    FilterBrandBean filterHotelBean = (FilterBrandBean) baseHaloBean;
                    List<FilterTypeItem> hotelData = filterHotelBean.data;
                    if (!CollectionUtils.isEmpty(hotelData)) {
                        for (FilterTypeItem typeItem : hotelData) {
                            // The id is overwritten with the type value before caching, so code
                            // that picks order types by id gets the type value.
                            typeItem.id = typeItem.type;
                        }
                        FilterManager.typeFilters.addAll(hotelData);
                    }

                    //处理推送
                    handleJpushMessage();
                    refreshFilterCache();
                    //初始化标签项
                    initTabs();
                } else {
                    showErrorView();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseHaloBean.info);
                }
                break;
        }
    }

    @Override
    public void loadData() {
        // The base loadData runs first; startup statistics are reported only when the SDK is
        // enabled.
        super.loadData();

        if (AppUtils.isSdkEnabled()) {
            StartupStatisticsReporter startupStatisticsReporter = new StartupStatisticsReporter();
            startupStatisticsReporter.reportStartup();

        }

        // The loading view stays until the wedding brand or order-type step shows content, or a
        // failed step shows the error view.
        showLoadingView();

        //获取筛选缓存
        requestCoopHotelFilter();

        //主动上传上次发生的crash
        new Thread(new Runnable() {
            @Override
            public void run() {
                CrashHandler crashHandler = CrashHandler.getInstance();
                if (crashHandler != null) {
                    crashHandler.reportSavedCrash();
                }
            }
        }).start();
        // Checks for an upgrade; when the user chooses to upgrade, an analytics event records the
        // version, the forced flag and the click count as strings.
        UpgradeManager.checkUpgradeWithListener(this, false, new UpgradeDialog.UpgradeListener() {
            @Override
            public void onUpgrade(String version, int is_forced, int clickUpgradeCount) {
                DataEventParams dataEventParams = new DataEventParams();
                dataEventParams.putParams("current_version", version);
                dataEventParams.putParams("is_forced", is_forced + "");
                dataEventParams.putParams("click_count", clickUpgradeCount + "");
                AnalyticsHelper.trackEvent(getContext(), "dialog_upgrade", dataEventParams);
            }
        });

    }

    @SuppressLint("ObsoleteSdkInt")
    @Override
    public void initView() {
        super.initView();
        // EventBus delivery is switched on so the @Subscribe methods below receive the filter,
        // year view, refresh and page switch events.
        setEventBusEnabled(true);

        setTranslucentStatus(true);

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        //清空筛选缓存
        FilterManager.hallFilters.clear();
        FilterManager.brandFilters.clear();
        FilterManager.selectedType = null;
        FilterManager.selectedCity = null;
        FilterManager.selectedVenue = null;
        FilterManager.selectedHall = null;

        Window window = getWindow();
        View decorView = window.getDecorView();
        // Keeps the default left, right and bottom insets but sets the top one to 0, so content
        // draws under the status bar, which is then made transparent.
        decorView.setOnApplyWindowInsetsListener(new View.OnApplyWindowInsetsListener() {
            @TargetApi(20)
            @Override
            public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
                WindowInsets defaultInsets = v.onApplyWindowInsets(insets);
                return defaultInsets.replaceSystemWindowInsets(
                        defaultInsets.getSystemWindowInsetLeft(),
                        0,
                        defaultInsets.getSystemWindowInsetRight(),
                        defaultInsets.getSystemWindowInsetBottom());
            }
        });
        // Asks for the insets to be applied again so the listener takes effect at once rather than
        // on the next layout change.
        ViewCompat.requestApplyInsets(decorView);
        window.setStatusBarColor(ContextCompat.getColor(this, android.R.color.transparent));

    }


    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels this activity's requests tagged "background" as the screen goes away.
        RequestManager.cancelRequests(this, "background");

        if (AppUtils.isSdkEnabled()) {
            // Reports process end to MobclickAgent only when the SDK is enabled, matching the
            // startup check in loadData.
            MobclickAgent.onKillProcess(this);
        }

        if (fragments != null) {
            // The list is cleared, not set to null, which the null check in initTabs also allows
            // for.
            fragments.clear();
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FilterDialogEvent event) {
        showFilterDialog();
    }

    @Override
    public void onNewIntent(Intent intent) {
        // A new intent to this running screen returns the pager to the last stored tab.
        super.onNewIntent(intent);
        if (viewPager != null) {
            viewPager.setCurrentItem(selectedIndex);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores the tab after the base class restores its own state.
        super.onRestoreInstanceState(savedInstanceState);
        restoreSelectedIndex(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The index is put into outState before super runs, so it is part of the state that gets
        // saved.
        outState.putInt(selectedIndexKey, selectedIndex);     //保存当前页码
        Bundle mapViewSaveState = new Bundle();
        mapViewSaveState.putInt(selectedIndexKey, selectedIndex);
        super.onSaveInstanceState(outState);
    }

    /*处理jpush*/
    public final void handleJpushMessage() {
        // Push data is read from the user's MMKV store under the "jpush_type" and "jpush_value"
        // keys; an empty or missing type means nothing is pending.
        String type = MmkvHelper.getUserMmkv().getString("jpush_type", null);
        String value = MmkvHelper.getUserMmkv().getString("jpush_value", null);

        if (!TextUtils.isEmpty(type)) {//有type字段
            //处理推送
            library.bean.BannerItem bannerItem = new library.bean.BannerItem(type, value);
            BannerManager.openBanner(bannerItem, this);

            //处理完了之后要置空
            MmkvHelper.getUserMmkv().putString("jpush_type", null);
            MmkvHelper.getUserMmkv().putString("jpush_value", null);
        }
    }


    public final void refreshFilterCache() {
        // Delegates to FilterManager.initFilters once the cached lists are in place.
        FilterManager.initFilters();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(YearViewClickEvent event) {
        selectScheduleFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DataRefreshEvent event) {
        //数据发生变化
        selectScheduleFragment();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PageSwitchEvent event) {
        // selectedIndex is read back from the pager rather than taken from the event, so it holds
        // the page the pager actually shows.
        viewPager.setCurrentItem(event.position);
        selectedIndex = viewPager.getCurrentItem();
    }
}
