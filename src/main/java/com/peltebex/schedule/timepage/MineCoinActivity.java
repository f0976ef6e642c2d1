/*
 * Shows a user's coin log as a paged list of titled groups, each holding its own entries. A header
 * item above the groups carries the balance, the user and the current filter. The list request and
 * the filter request both answer in onRequestSuccess, keyed by tag. The filter answer fills the
 * picker rows and names the field under which later list requests send the picked value.
 * showCoinData merges each page into sourceList, joining a group that is split across two pages,
 * and then rebuilds all adapter items. Scrolling fades in a title bar as the header leaves the top
 * and shows a back-to-top button after one screen height of scrolling.
 */
package com.peltebex.schedule.timepage;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.core.ActivityLauncher;
import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.home.MineCoinPersonBinder;
import app.home.MineCoinTitleBinder;
import app.http2.HttpRequest;
import app.toast.ToastUtils;
import app.util.CollectionUtils;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerViews;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.schedule.timepage.bean.FilterBean;
import com.peltebex.schedule.timepage.bean.FilterTitleItem;
import com.peltebex.schedule.timepage.bean.MineCoinBean;
import com.peltebex.schedule.timepage.bean.MineCoinData;
import com.peltebex.schedule.timepage.bean.MineCoinTitleItem;
import com.peltebex.schedule.timepage.bean.ProposalChoiceItem;

import app.log.Logger;
import screen.ScreenUtils;
import screen.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

import library.util.ResultCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import ui.click.NoDoubleClickListener;

/**
 * 页面：我的礼成币页面
 */
public class MineCoinActivity extends HaloBaseRecyclerActivity {

    /**
     * showCoinData reads this to choose between replacing sourceList and appending to it;
     * onRefresh sets it to true and onLoadMore sets it to false.
     */
    public boolean firstPage = true;
    /**
     * The header data last shown. The filter picker writes the chosen filter name into it so the
     * header can show that name before the reload answers.
     */
    public MineCoinData coinData;
    /**
     * All groups loaded so far across pages, in order. It becomes the header's list and the source
     * of the group items.
     */
    public List<MineCoinTitleItem> sourceList = new ArrayList<>();

    public static final String REQUEST_DATA = "request_data";
    public static final String REQUEST_DATA_CONDITION = "request_data_condition";

    public String userUuid;
    public String userName;

    public int titleHeight = 76;
    public FrameLayout titleBar;//标题
    public ImageView backButton;//标题 返回按钮
    public View statusBarView;//状态栏
    public TextView titleText;//标题
    public String lastTitle;//上一组中最后一个元素的title

    public ImageView backToTopButton;
    /**
     * Running sum of every scroll dy, so roughly how far the list is from its top in pixels; it is
     * reset to 0 when a filter pick reloads the list.
     */
    public int scrollHeight = 0;

    public LinearLayout filterLayout;
    public List<CommonData> filterList = new ArrayList<>();
    /**
     * Parameter name for the filter value, taken from the first filter group; it is null until the
     * filter answer arrives.
     */
    public String filterField;
    public TextView filterText;
    public ImageView filterIcon;
    public int selectedFilterIndex;
    public String selectedFilterValue;
    public String selectedFilterName;

    /**
     * The uuid and name extras are read back in onBindAdapter.
     */
    public static void start(Context context, String uuid, String userName) {
        Intent intent = new Intent(context, MineCoinActivity.class);
        intent.putExtra("uuid", uuid);
        intent.putExtra("name", userName);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_mine_coin);

    }

    @Override
    public void initView() {
        super.initView();
        titleBar = findViewById(R.id.fl_title);
        statusBarView = findViewById(R.id.view_status_bar);
        titleText = findViewById(R.id.tv_title);
        backToTopButton = findViewById(R.id.iv_backtop);
        backButton = findViewById(R.id.iv_back);
        filterLayout = findViewById(R.id.ll_filter);
        filterText = findViewById(R.id.tv_filter);
        filterIcon = findViewById(R.id.iv_filter);
        titleHeight = (int) (StatusBarUtil.getStatusBarHeight(getContext()) + getResources().getDimension(com.peltebex.schedule.R.dimen.dp_44));
        //这里动态设置一下高度
        titleBar.getLayoutParams().height = titleHeight;

        backButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });

        backToTopButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The bar is hidden at once; the scroll events of the smooth scroll then pass
                // through refreshTitleAlpha, which sets its visibility again.
                recyclerView.smoothScrollToPosition(0);//返回顶部
                titleBar.setVisibility(View.GONE);
            }
        });
        // The empty handler makes the bar clickable, so taps on it are consumed instead of
        // reaching the views under it.
        titleBar.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: on a 1920px screen, scrolling down 2000px in total gives 2000 and shows
                // the button; scrolling back up 200px drops it to 1800 and hides it again.
                scrollHeight += dy;
                Logger.log("recyclerView", "--dy=" + dy + "--getScreenHeight=" + ScreenUtils.getScreenHeight(getContext())+ "--scrollHeight="+scrollHeight);
                if (scrollHeight >= ScreenUtils.getScreenHeight(getContext())) {
                    backToTopButton.setVisibility(View.VISIBLE);
                } else {
                    backToTopButton.setVisibility(View.GONE);
                }
                refreshTitleAlpha();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        filterLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                if (CollectionUtils.isEmpty(filterList)) {
                    return;
                }
                // The picker opens at the last picked row; on a pick, the name, value and index
                // are stored before the reload.
                PickerViews.showPickerWithWidth(getContext(), R.layout.pickerview_my_option, "", filterList, selectedFilterIndex, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        selectedFilterIndex = options1;
                        if (filterList.get(options1) != null) {
                            selectedFilterValue = filterList.get(options1).getValue();
                            selectedFilterName = filterList.get(options1).getName();
                        }
                        filterText.setText(selectedFilterName);
                        // 更新序时列表，重新刷新
                        if (coinData != null) {
                            // coinData is null until a first page has been shown, so the name is
                            // only stored once a header exists.
                            coinData.filter_title = selectedFilterName;
                        }
                        // The header is redrawn at once with the new filter name. The bar and
                        // button are hidden and scrollHeight is zeroed because the list is
                        // reloaded from its top.
                        notifyAdapterChanged();
                        titleBar.setVisibility(View.GONE);
                        backToTopButton.setVisibility(View.GONE);
                        scrollHeight = 0;
                        // The dialog is closed when the list answer arrives under REQUEST_DATA.
                        showLoadingDialog();
                        onRefresh();
                    }
                }, null);
            }
        });
    }

    /**
     * 根据列表滚动位置调整标题栏的显示和透明度
     */
    public final void refreshTitleAlpha() {
        int firstVisible = linearLayoutManager.findFirstVisibleItemPosition();
        float alpha = 1.0f;
        if (firstVisible == 0) {
            // The share of the title height by which the header has scrolled up. With titleHeight
            // 200 and the header's top at -100 this is 0.5, so the bar shows at half alpha; at
            // -250 it is 1.25 and the bar is fully opaque; at 0 the bar is hidden.
            float top = Math.abs(linearLayoutManager.findViewByPosition(0).getTop()) * 1.0f / titleHeight;
            Logger.log("alpha", "alpha---" + top);
            if (top > 1f) {
                alpha = 1.0f;
                titleBar.setVisibility(View.VISIBLE);
            } else if (top < 0 || top == 0) {
                alpha = 0f;
                titleBar.setVisibility(View.GONE);
            } else {
                titleBar.setVisibility(View.VISIBLE);
                alpha = top;
            }
            titleBar.setAlpha(alpha);
        } else {
            // Once the header is off screen the bar stays fully opaque.
            titleBar.setVisibility(View.VISIBLE);
            titleBar.setAlpha(1);
        }
    }

    @Override
    public void onRefresh() {
        // firstPage is set right after the request is sent, and showCoinData reads it when the
        // answer arrives. The filters are fetched again on each refresh, which replaces filterList
        // and filterField.
        requestCoinList(true);
        firstPage = true;
        requestFilters();
    }

    @Override
    public void onLoadMore() {
        // This asks for page + 1; page itself advances only when the answer arrives.
        requestCoinList(false);
        firstPage = false;
    }

    @Override
    public void onBindAdapter(MultiTypeAdapter adapter) {
        // The extras are read here because the person binder takes userName when it is registered,
        // and requestCoinList sends userUuid.
        if (getIntent() != null) {
            userUuid = getIntent().getStringExtra("uuid");
            userName = getIntent().getStringExtra("name");
        }
        // The header's callback opens the same filter picker as the filter bar and runs the same
        // steps on a pick. A null header data closes the screen instead, and an empty filter list
        // makes the tap do nothing.
        adapter.register(MineCoinData.class, new MineCoinPersonBinder(userName).setListener(new ResultCallback<MineCoinData>() {
            @Override
            public void onResult(MineCoinData data) {
                if (CollectionUtils.isEmpty(filterList)) {
                    return;
                }
                if (data == null) {
                    finish();
                    return;
                }
                PickerViews.showPickerWithWidth(getContext(), R.layout.pickerview_my_option, "", filterList, selectedFilterIndex, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        selectedFilterIndex = options1;
                        if (filterList.get(options1) != null) {
                            selectedFilterValue = filterList.get(options1).getValue();
                            selectedFilterName = filterList.get(options1).getName();
                        }
                        filterText.setText(selectedFilterName);
                        coinData.filter_title = selectedFilterName;
                        notifyAdapterChanged();
                        titleBar.setVisibility(View.GONE);
                        backToTopButton.setVisibility(View.GONE);
                        scrollHeight = 0;
                        showLoadingDialog();
                        onRefresh();
                    }
                }, null);
            }
        }));
        adapter.register(MineCoinTitleItem.class, new MineCoinTitleBinder("1"));
    }

    @Override
    public void resetPage() {
        // Unlike onRefresh, this asks for page + 1, leaves firstPage unchanged and shows the
        // loading view rather than the dialog.
        super.resetPage();
        showLoadingView();
        requestCoinList(false);
        requestFilters();
    }

    /**
     * 加载礼成币明细列表
     */
    public final void requestCoinList(boolean isRefresh) {
        // Sends "0" as the page on refresh and page + 1 otherwise, with the page size, the user's
        // uuid and the picked filter value under the name held in filterField. The page value that
        // was sent comes back in the answer's params and decides there whether the list restarts.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf((page + 1)))
                .add("per_page", String.valueOf(pageSize))
                .add("uuid", userUuid)
                .add(filterField, selectedFilterValue)
                .build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.schedulePointLogUrl)
                .setTag(REQUEST_DATA)
                .setResponseClass(MineCoinBean.class)
                .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getActivity(), builder);
    }

    /**
     * 加载筛选条件
     */
    public final void requestFilters() {
        // No parameters are sent; only the first group of the answer is used.
        HLRequestParamsEntity entity = new HLRequestParamsEntity().build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.schedulePointConditionUrl)
                .setTag(REQUEST_DATA_CONDITION)
                // its own request tag: the list's answer ends the refresh with cancelRequests(), which
                // would otherwise cancel this request when it comes back later than the list
                .setRequestTag(REQUEST_DATA_CONDITION)
                .setResponseClass(FilterBean.class)
                .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getActivity(), builder);
    }

    @Override
    public void onRequestSuccess(String url, int statusCode, String str, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, statusCode, str, baseBean);
        switch (url) {
            case REQUEST_DATA:
                hideLoadingDialog();
                refreshLayout.finishRefresh();
                if ("1".equals(baseBean.iRet)) {
                    MineCoinBean bean = (MineCoinBean) baseBean;
                    // The page value that was sent decides the paging. A first-page key sets page
                    // to 1 and clears the adapter; any other value adds one to page. Example: with
                    // page at 1, load more sends "2", and if that is not a first-page key, page
                    // becomes 2.
                    if (isFirstPageKey(baseBean.requestParamsEntity.paramsMap.get("page"))) {
                        page = 1;
                        clearItems();

                    } else {
                        page++;
                    }
                    showCoinData(bean);
                } else {
                    // A failed list answer replaces the content with the error view and shows the
                    // server's info text.
                    showErrorView();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
            case REQUEST_DATA_CONDITION:
                // This answer leaves the loading dialog alone; the list answer closes it.
                if ("1".equals(baseBean.iRet)) {
                    FilterBean bean = (FilterBean) baseBean;
                    // An empty answer leaves the previous filter rows and field in place.
                    if (!CollectionUtils.isEmpty(bean.data)) {
                        // Only the first filter group is used. Its field names the request
                        // parameter, and its entries become picker rows numbered from 1, each
                        // showing its label and sending its value.
                        FilterTitleItem titleItem = bean.data.get(0);
                        filterField = titleItem.field;
                        filterList.clear();
                        for (ProposalChoiceItem item : titleItem.list) {
                            CommonData commonData = new CommonData(titleItem.list.indexOf(item) + 1, item.label, item.value);
                            filterList.add(commonData);
                        }
                    }
                } else {
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Merges the page into sourceList and then rebuilds the adapter from it, setting the title,
     * the header's filter name and the load-more state along the way.
     */
    public final void showCoinData(MineCoinBean coinBean) {
        if (coinBean != null && coinBean.data != null) {
            if (firstPage) {
                sourceList.clear();
                sourceList.addAll(coinBean.data.list);
            } else {
                //与前一组最后一个数据的title进行比对，相同则合并到上一组
                if (TextUtils.isEmpty(lastTitle)||CollectionUtils.isEmpty(coinBean.data.list)||!lastTitle.equals(coinBean.data.list.get(0).title)) {
                    sourceList.addAll(coinBean.data.list);
                }else {
                    int size = coinBean.data.list.size();
                    for (int i=0;i<size;i++) {
                        MineCoinTitleItem item = coinBean.data.list.get(i);
                        if (i==0) {
                            int itemCount = sourceList.size();
                            // The inner loop acts only when j is the last index, so the page's
                            // first group is appended to the last group already in sourceList.
                            for (int j=0;j<itemCount;j++) {
                                if (j==itemCount-1) {
                                    sourceList.get(j).list.addAll(item.list);
                                }
                            }
                        }else {
                            sourceList.add(item);
                        }
                    }
                }
            }
            // data, coinData and mineCoinData all refer to coinBean.data. After the next steps its
            // list is sourceList itself, not this page's groups.
            MineCoinData data = coinBean.data;
            data.filter_title = selectedFilterName;
            coinData = data;

            titleText.setText(userName + "的礼成币：" + coinBean.data.my_point);

            // The adapter is rebuilt from scratch on every page: the header item comes first, then
            // every group except the first as its own item.
            clearItems();

            MineCoinData mineCoinData = coinBean.data;
            mineCoinData.list = sourceList;
            addItem(mineCoinData);

            List<MineCoinTitleItem> list = new ArrayList<>();
            for (int i = 0; i < sourceList.size(); i++) {
                if (i != 0) {
                    list.add(sourceList.get(i));
                }
                // lastTitle ends as the title of the last group, which the next page's merge check
                // compares against.
                lastTitle = sourceList.get(i).title;//记录最后一个元素的title
            }
            addItems(list);

            // With no groups there is nothing to title, so the bar is hidden.
            if (CollectionUtils.isEmpty(sourceList)) {
                titleBar.setVisibility(View.GONE);
            }


            // The adapter's item count (the header plus each group after the first) is compared
            // with data.total from the answer; once it reaches that total, loadMoreDefault is
            // called.
            if (getItemCount() >= coinBean.data.total) {
                loadMoreDefault();
            }

            refreshDelayed();
            notifyAdapterChanged();
            showContentView();
        } else {
            // A null bean or null data shows the empty state instead of the list.
            stateLayout.showEmpty(com.peltebex.schedule.R.string.no_null, com.peltebex.schedule.R.drawable.ico_blank, com.peltebex.schedule.R.string.no_data_boe);
            refreshDelayed();
        }
    }


    /**
     * Switches the status bar to light text; nothing happens when immersionBar is null.
     */
    public final void stopRefreshing() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(false).init();
        }
    }

    /**
     * Switches the status bar to dark text; nothing happens when immersionBar is null.
     */
    public final void startRefreshing() {
        if (immersionBar != null) {
            immersionBar.statusBarDarkFont(true).init();
        }
    }

}
