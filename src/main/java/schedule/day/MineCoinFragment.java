/*
 * Shows either the user's paged coin log or, otherwise, a single coin-ranking item, inside the
 * list, refresh and state views that BaseFragment supplies. bindAdapters reads the cached user and
 * picks which binders to register from isAdmin, and initViews, initData and reloadData branch on
 * that same field, so it has to be set before they run. On the "0" path, requestFilterCondition
 * fills filterOptions and filterField, requestCoinList fetches pages, and onRequestResult sends
 * each response by tag to showCoinData, which builds up grouped entries across pages. Scrolling
 * drives the fading title bar, the status bar font colour and a back-to-top icon.
 */
package schedule.day;

import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.core.UserInfoCache;

import app.home.MineCoinDataBinder;
import app.home.MineCoinTitleBinder;
import app.home.MineRankDataBinder;

import app.toast.ToastUtils;
import app.util.CollectionUtils;
import app.http2.HttpRequest;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerViews;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.login.bean.UserBean;
import com.peltebex.schedule.timepage.bean.FilterBean;
import com.peltebex.schedule.timepage.bean.FilterTitleItem;
import com.peltebex.schedule.timepage.bean.MineCoinBean;
import com.peltebex.schedule.timepage.bean.MineCoinData;
import com.peltebex.schedule.timepage.bean.MineCoinTitleItem;
import com.peltebex.schedule.timepage.bean.MineRankBean;
import com.peltebex.schedule.timepage.bean.MineRankData;
import com.peltebex.schedule.timepage.bean.ProposalChoiceItem;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import library.util.ResultCallback;

import me.drakeet.multitype.MultiTypeAdapter;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import ui.click.NoDoubleClickListener;

import base.ui.BaseFragment;

import screen.ScreenUtils;
import screen.StatusBarUtil;

import app.log.Logger;

public class MineCoinFragment extends BaseFragment {

    /**
     * Request tags that onRequestResult switches on to tell the three responses apart, so each
     * value must stay distinct.
     */
    public static final String KEY_CONDITION_DATA = "request_data_condition";
    public static final String KEY_COIN_DATA = "request_data";
    public static final String KEY_RANK_DATA = "request_data_rank";
    /**
     * userUuid and isAdmin are copied from the cached user in bindAdapters; isAdmin "0" selects
     * the coin-log path and "1" registers the ranking binder.
     */
    public String userUuid;
    public String isAdmin;
    /**
     * Title of the last group shown; showCoinData compares the next page's first group against it
     * to decide whether to merge.
     */
    public String lastTitle;
    public TextView titleText, filterText;
    public ImageView backTopIcon, filterIcon;
    public FrameLayout titleLayout;
    public LinearLayout filterLayout;
    /**
     * Pixel distance over which the title bar fades in. 76 is only the starting value, because
     * initViews replaces it with the status bar height plus 44dp.
     */
    public int titleHeight = 76;
    /**
     * Parameter name for the filter in coin-list requests, taken from the first condition group
     * the server returns; it stays null until that response arrives.
     */
    public String filterField;

    /**
     * True while the next coin response should replace the stored groups; onLoadMore clears it and
     * reloadData sets it again.
     */
    public boolean isFirstPage = true;
    public MineCoinData coinData;
    /**
     * Every group loaded so far, across pages; showCoinData rebuilds the adapter items from this
     * list on each response.
     */
    public List<MineCoinTitleItem> coinTitleItems = new ArrayList<>();
    public int scrollHeight = 0; // 滑动距离
    public List<CommonData> filterOptions = new ArrayList<>();
    /**
     * Index, value and label of the picked filter option. The value is sent under filterField, and
     * the label is copied into coinData.filter_title for display.
     */
    public int selectedFilterIndex;
    public String selectedFilterValue;
    public String selectedFilterName;
    public View statusBarView;

    public static Fragment newInstance() {
        return new MineCoinFragment();
    }

    /**
     * Sends page "0" on refresh, otherwise the page after pageIndex, which onRequestResult
     * advances on each normal success. Example: with pageIndex 2 the request asks for page "3".
     */
    private void requestCoinList(boolean isRefresh) {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .add("page", isRefresh ? "0" : String.valueOf(pageIndex + 1))
                .add("per_page", String.valueOf(pageSize))
                .add("uuid", userUuid)
                .add(filterField, selectedFilterValue)
                .build();

        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.schedulePointLogUrl)
                .setTag(KEY_COIN_DATA)
                .setResponseClass(MineCoinBean.class)
                .setParams(params);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);
    }

    /**
     * Takes no params; the response arrives under KEY_CONDITION_DATA and only fills the picker
     * options.
     */
    private void requestFilterCondition() {
        HLRequestParamsEntity params = new HLRequestParamsEntity()
                .build();

        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.schedulePointConditionUrl)
                .setTag(KEY_CONDITION_DATA)
                .setResponseClass(FilterBean.class)
                .setParams(params);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);
    }

    /**
     * On the first page the new groups replace coinTitleItems. On later pages they are appended,
     * except when the first new group has the same title as lastTitle: its entries then go into
     * the last stored group instead of repeating the heading. Example: stored groups end with "A",
     * and the page brings "A" (2 entries) and "B"; the 2 entries join the stored "A" and only "B"
     * is added.
     */
    private void showCoinData(MineCoinBean bean) {
        if (bean != null && bean.data != null) {
            if (isFirstPage) {
                coinTitleItems.clear();
                coinTitleItems.addAll(bean.data.list);
            } else {
                // 如果和最后一个标题相同，合并到最后一个标题的列表
                if (!TextUtils.isEmpty(lastTitle) && !CollectionUtils.isEmpty(bean.data.list) && lastTitle.equals(bean.data.list.get(0).title)) {
                    int size = bean.data.list.size();
                    for (int i = 0; i < size; i++) {
                        MineCoinTitleItem mc = bean.data.list.get(i);
                        if (i == 0) {
                            int dataSize = coinTitleItems.size();
                            // Only j == dataSize - 1 does anything, so the merged entries always
                            // land in the last stored group.
                            for (int j = 0; j < dataSize; j++) {
                                if (j == (dataSize - 1)) {
                                    coinTitleItems.get(j).list.addAll(mc.list);
                                }
                            }
                        } else {
                            coinTitleItems.add(mc);
                        }
                    }
                } else {
                    coinTitleItems.addAll(bean.data.list);
                }
            }
            // The header item carries the current filter label so its binder can show it.
            bean.data.filter_title = selectedFilterName;
            coinData = bean.data;
            // The title shows the user's point total from this response, so it updates on every
            // page.
            titleText.setText("我的礼成币：" + bean.data.my_point);
            clearItems();
            // The header's list is swapped for the accumulated groups, so it holds every group
            // loaded rather than just this page's.
            bean.data.list = coinTitleItems;
            addItem(bean.data);


            // The first group is left out of the title items, so only groups after it are passed
            // to addItems. lastTitle ends up as the title of the final group, for the next
            // page's merge check.
            List<MineCoinTitleItem> items = new ArrayList<>();
            int size = coinTitleItems.size();
            for (int i = 0; i < size; i++) {
                if (i != 0) {
                    items.add(coinTitleItems.get(i));
                }
                lastTitle = coinTitleItems.get(i).title;
            }

            addItems(items);

            // With no groups at all, the floating title bar is hidden.
            if(CollectionUtils.isEmpty(coinTitleItems)) titleLayout.setVisibility(View.GONE);

            // Load-more is switched off once the count from getVisibleItemCount reaches the
            // server's total.
            if (getVisibleItemCount() >= bean.data.total) {
                refreshLayout.setNoMoreData(true);
            }

            finishRefresh();
            notifyAdapter();
        } else {
            // A null response or payload shows the empty state and leaves the list untouched.
            stateLayout.showEmpty(com.peltebex.app.R.string.no_null, com.peltebex.schedule.R.drawable.ico_blank, R.string.no_data_boe);
            finishRefresh();
        }
    }

    @Override
    public boolean isLazyLoad() {
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_mine_coin;
    }

    @Override
    public void reloadData() {
        // Only "0" re-fetches the filters and page "0" of the coin log; every other value,
        // including null, reloads the ranking.
        if ("0".equals(isAdmin)) {
            // 筛选条件
            isFirstPage = true;
            requestFilterCondition();
            requestCoinList(true);
        }else{
            requestRankData();
        }
    }

    @Override
    public void bindAdapters(MultiTypeAdapter adapter) {
        // If no user is cached, isAdmin and userUuid stay null, which sends initData and
        // reloadData to the ranking request.
        if (UserInfoCache.getUserInfo(getActivity()) != null) {
            UserBean userBean = UserInfoCache.getUserInfo(getActivity());
            if (userBean != null) {
                isAdmin = userBean.is_admin;
                userUuid = userBean.uuid;
            }
        }
        // Role "1" gets only the ranking binder and pull-to-refresh is turned off; any other value
        // gets the coin header and group binders, with refresh on.
        if ("1".equals(isAdmin)) {
            adapter.register(MineRankData.class, new MineRankDataBinder());
            refreshLayout.setRefreshEnabled(false);
        } else {
            // Tapping the filter in the header opens the same picker as filterLayout. This copy
            // writes to coinData directly; the header it sits on is added only by showCoinData,
            // which sets coinData first.
            adapter.register(MineCoinData.class, new MineCoinDataBinder().setListener(new ResultCallback<MineCoinData>() {
                @Override
                public void onResult(MineCoinData result) {

                    // There is nothing to pick until the condition request has filled
                    // filterOptions.
                    if (CollectionUtils.isEmpty(filterOptions)) {
                        return;
                    }

                    PickerViews.showPickerWithWidth(getActivity(), R.layout.pickerview_my_option, "", filterOptions, selectedFilterIndex
                            , new OnOptionsSelectListener() {
                                @Override
                                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                    // After a pick, the title bar and back-top icon are hidden and
                                    // scrollHeight is reset, because reloadData restarts the list
                                    // from page "0".
                                    selectedFilterIndex = options1;
                                    if (filterOptions.get(options1) != null) {
                                        selectedFilterValue = filterOptions.get(options1).getValue();
                                        selectedFilterName = filterOptions.get(options1).getName();
                                    }
                                    filterText.setText(selectedFilterName);
                                    coinData.filter_title = selectedFilterName;
                                    notifyAdapter();
                                    titleLayout.setVisibility(View.GONE);
                                    backTopIcon.setVisibility(View.GONE);
                                    scrollHeight = 0;
                                    stopRefreshing();
                                    reloadData();
                                }
                            }, null);
                }
            }));
            adapter.register(MineCoinTitleItem.class, new MineCoinTitleBinder("0"));
            refreshLayout.setRefreshEnabled(true);
        }
    }

    /**
     * Fades the title bar according to how far the first item has scrolled up. Example with
     * titleHeight 204: top -102 gives alpha 0.5, so the bar is visible with a light status bar
     * font; top -250 gives 1.25, which is clamped to 1 with a dark font. Once item 0 is off
     * screen, the bar is fully opaque.
     */
    private void updateTitleAlpha() {
        int headerVisibleHeight = 0;
        int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
        if (firstVisibleItemPosition == 0) {
            //获取第一个Item
            View childAt = layoutManager.findViewByPosition(firstVisibleItemPosition);
            //获取Item顶部距离顶部的距离，顶部被遮挡返回负值
            int top = childAt.getTop();
            //通过比例计算透明度
            headerVisibleHeight = Math.abs(top);
            float alpha = headerVisibleHeight * 1.0f / titleHeight;
            Logger.debug("alpha", "alpha---" + alpha);
            if (alpha > 1) {
                alpha = 1;
                titleLayout.setVisibility(View.VISIBLE);
            } else if (alpha < 0 || alpha == 0) {
                alpha = 0;
                titleLayout.setVisibility(View.GONE);
            } else {
                titleLayout.setVisibility(View.VISIBLE);
            }

            // At or below half opacity the status bar text is light; above half it is dark.
            if (alpha <= 0.5) {
                setLightStatusBar();
            } else if (alpha > 0.5) {
                setDarkStatusBar();
            }
            titleLayout.setAlpha(alpha);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleLayout.setAlpha(1f);
        }

    }

    @Override
    public void initData() {
        super.initData();
        // The first load sends a non-refresh request (page pageIndex+1) while isFirstPage is still
        // true, so the result replaces the stored groups.
        if ("0".equals(isAdmin)) {
            requestCoinList(false);
            // 筛选条件
            requestFilterCondition();
        }else{
            requestRankData();
        }
    }

    public final void requestRankData() {
        HLRequestParamsEntity params = new HLRequestParamsEntity().build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.schedulePointRankUrl)
                .setTag(KEY_RANK_DATA)
                .setResponseClass(MineRankBean.class)
                .setParams(params);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);
    }

    @Override
    public void onRequestResult(String requestTag, int requestCode, String msg, BaseHaloBean bean) {
        // The base handler runs first, then the tag picks the branch.
        super.onRequestResult(requestTag, requestCode, msg, bean);
        switch (requestTag) {
            // The load-more and refresh indicators are stopped before iRet is checked, so a failed
            // page does not leave them running.
            case KEY_COIN_DATA:
                finishLoadMore();
                stopRefreshing();
                // iRet "1" means success. Anything else shows the error state and the server's
                // info text as a toast.
                if ("1".equals(bean.iRet)) {
                    MineCoinBean mineCoinBean = (MineCoinBean) bean;
                    // When isCacheTag accepts the page value that was sent, pageIndex goes back to
                    // 1 and the items are cleared; otherwise the page counter advances by one
                    // before the data is shown.
                    if (isCacheTag(bean.requestParamsEntity.paramsMap.get("page"))) {
                        pageIndex = 1;//还原page
                        clearItems();
                    } else {
                        pageIndex++;
                    }
                    showCoinData(mineCoinBean);
                } else {
                    stateLayout.showErrorState();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), bean.info);
                }
                break;
            case KEY_RANK_DATA:
                stopRefreshing();
                if ("1".equals(bean.iRet)) {
                    MineRankBean rankBean = (MineRankBean) bean;
                    showRankData(rankBean);
                }else{
                    stateLayout.showErrorState();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), bean.info);
                }
                break;
            // A failed condition request only shows a toast; filterOptions keeps its previous
            // contents.
            case KEY_CONDITION_DATA:
                if ("1".equals(bean.iRet)) {
                    FilterBean filterBean = (FilterBean) bean;
                    if (!CollectionUtils.isEmpty(filterBean.data)) {
                        // Only the first condition group is used, and its field becomes the
                        // request parameter name.
                        FilterTitleItem item = filterBean.data.get(0);
                        filterField = item.field;
                        filterOptions.clear();
                        for (ProposalChoiceItem choiceItem : item.list) {
                            // Options get 1-based ids from their index. indexOf returns the first
                            // equal element, so equal choice items share an id.
                            CommonData data = new CommonData(item.list.indexOf(choiceItem) + 1, choiceItem.label, choiceItem.value);
                            filterOptions.add(data);
                        }
                    }
                } else {
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), bean.info);
                }
                break;
        }
    }

    public final void showRankData(MineRankBean rankBean) {
        if (rankBean != null&&rankBean.data!=null){
            // The title starts with the current year from the device clock in "yyyy年" form,
            // followed by the score.
            DateFormat format = new SimpleDateFormat("yyyy年");
            Date date = new Date(System.currentTimeMillis());
            titleText.setText(format.format(date) +"累计礼成币："+rankBean.data.score);
            clearItems();
            // The whole list is replaced by one ranking item; this path has no paging.
            addItem(rankBean.data);
            finishRefresh();
            notifyAdapter();
        }else {
            stateLayout.showEmpty(com.peltebex.app.R.string.no_null, com.peltebex.schedule.R.drawable.ico_blank, R.string.no_data_boe);
            finishRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more works only for "0". After the next page is requested, isFirstPage is cleared
        // so showCoinData appends or merges.
        if ("0".equals(isAdmin)) {
            requestCoinList(false);
            isFirstPage = false;
        }
    }

    @Override
    public void initViews() {
        super.initViews();
        titleLayout = rootView.findViewById(com.peltebex.schedule.R.id.fl_title);
        statusBarView = rootView.findViewById(com.peltebex.schedule.R.id.view_status_bar);
        titleText = rootView.findViewById(com.peltebex.schedule.R.id.tv_title);
        backTopIcon = rootView.findViewById(com.peltebex.schedule.R.id.iv_backtop);
        filterLayout = rootView.findViewById(com.peltebex.schedule.R.id.ll_filter);
        filterText = rootView.findViewById(com.peltebex.schedule.R.id.tv_filter);
        filterIcon = rootView.findViewById(com.peltebex.schedule.R.id.iv_filter);
        if ("0".equals(isAdmin)) {
            filterLayout.setVisibility(View.VISIBLE);
        } else {
            filterLayout.setVisibility(View.GONE);
        }
        // The bar is resized to the new titleHeight, so the fade in updateTitleAlpha runs over the
        // bar's own height.
        titleHeight = (int) (StatusBarUtil.getStatusBarHeight(getActivity()) + getResources().getDimension(com.peltebex.app.R.dimen.dp_44));
        titleLayout.getLayoutParams().height = titleHeight;

        backTopIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The bar is hidden at once; the scroll events that follow recompute its alpha.
                recyclerView.smoothScrollToPosition(0);
                titleLayout.setVisibility(View.GONE);
            }
        });
        // The empty listener makes the bar clickable, so taps on it are consumed instead of
        // reaching the list below.
        titleLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {

            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // scrollHeight sums dy, which is positive when scrolling down. Example: on a
                // 1920px screen, scrolling a total of 2000 shows the icon, and scrolling back up
                // 100 hides it.
                scrollHeight += dy;
                Logger.debug("recyclerView", "--dy=" + dy + "--getScreenHeight=" + ScreenUtils.getScreenHeight(getActivity()) + "--scrollHeight=" + scrollHeight);
                if (scrollHeight >= ScreenUtils.getScreenHeight(getActivity())) {
                    backTopIcon.setVisibility(View.VISIBLE);
                } else {
                    backTopIcon.setVisibility(View.GONE);
                }
                updateTitleAlpha();
            }
        });
        filterLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (CollectionUtils.isEmpty(filterOptions)) {
                    return;
                }
                PickerViews.showPickerWithWidth(getActivity(), R.layout.pickerview_my_option, "", filterOptions, selectedFilterIndex
                        , new OnOptionsSelectListener() {
                            @Override
                            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                                selectedFilterIndex = options1;
                                if (filterOptions.get(options1) != null) {
                                    selectedFilterValue = filterOptions.get(options1).getValue();
                                    selectedFilterName = filterOptions.get(options1).getName();
                                }
                                filterText.setText(selectedFilterName);
                                // This path checks coinData, since the filter bar can be tapped
                                // before any coin response has arrived.
                                if (coinData != null) {
                                    coinData.filter_title = selectedFilterName;
                                }
                                notifyAdapter();
                                titleLayout.setVisibility(View.GONE);
                                backTopIcon.setVisibility(View.GONE);
                                scrollHeight = 0;
                                stopRefreshing();
                                reloadData();
                            }
                        }, null);
            }
        });
    }


    /**
     * immersionBar comes from the base class; when it is null the status bar is left as it is, and
     * init() applies the font change.
     */
    private void setLightStatusBar() {
        // app状态栏字符浅色
        if (immersionBar != null) {
            immersionBar
                    .statusBarDarkFont(false)
                    .init();
        }

    }

    private void setDarkStatusBar() {
        // app状态栏字符深色
        if (immersionBar != null) {
            immersionBar
                    .statusBarDarkFont(true)
                    .init();
        }
    }
}
