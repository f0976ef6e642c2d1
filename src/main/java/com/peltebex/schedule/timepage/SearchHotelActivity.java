/*
 * Shows hotels grouped in categories and filters them by keyword on the device. initData and
 * pull-to-refresh both fetch the full list with only_hotel set to 1. A successful reply is kept in
 * searchResult and drawn through showResults and showCategories. A search from the keyboard
 * filters that cached copy without a new request. The Reset button posts a HotelSelectEvent with
 * empty values and closes the screen.
 */
package com.peltebex.schedule.timepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.home.SearchCateAdapter;
import binder.ListEndViewBinder;
import org.greenrobot.eventbus.EventBus;
import ui.click.NoDoubleClickListener;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.schedule.homepage.bean.ListEndItem;
import com.peltebex.schedule.timepage.bean.HomeSearchBean;
import com.peltebex.schedule.timepage.bean.HomeSearchCateItem;
import com.peltebex.schedule.timepage.bean.HomeSearchItem;

import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import event.SearchKeywordEvent;
import event.HotelSelectEvent;
import app.http2.HttpRequest;
import me.drakeet.multitype.MultiTypeAdapter;
import app.toast.ToastUtils;
import app.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchHotelActivity extends HaloBaseRecyclerActivity {

    /**
     * The last successful response; filterByKeyword reads it without changing it, and each
     * successful refresh replaces it.
     */
    public HomeSearchBean searchResult;
    public static final String REQUEST_SEARCH_TAG = "REQUEST_SEARCH";
    public static final String ACTIVITY_TAG = "SearchHotelActivity";
    public EditText searchInput;

    /**
     * Left empty because load-more is switched off in initView.
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public void initListener() {
        super.initListener();
        setRightClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // 重置：发送空的酒店选择结果
                EventBus.getDefault().post(new HotelSelectEvent("", ""));
                finish();
            }
        });
    }

    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_search_hotel);
    }

    @Override
    public void initView() {
        super.initView();
        searchInput = findViewById(R.id.et_search);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action is handled, and it is consumed with true even
                // when the text is blank; other actions return false so that the default handling
                // runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // 判断关键词不为空
                    if (TextUtils.isEmpty(searchInput.getText().toString().trim())) {
                        // 关键词为空时不搜索
                    } else {
                        // 收起键盘
                        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
                        // The keyword event and the filter both get the untrimmed text, so spaces
                        // around the word must also match; the trim is used only to reject blank
                        // input.
                        EventBus.getDefault().post(new SearchKeywordEvent(searchInput.getText().toString()));
                        String searchText = searchInput.getText().toString();
                        // 搜索关键词
                        filterByKeyword(searchText);
                    }
                    return true;
                }
                return false;
            }
        });
        // The request asks for no page, so paging is off and onLoadMore does nothing.
        this.refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void initTopBar() {
        super.initTopBar();
        setTitleText("选择酒店");
        setRightText("重置");
        rightTextView.setTextColor(ContextCompat.getColor(this, R.color.a939CA8));
    }

    @Override
    public void initData() {
        super.initData();
        // The loading view stays until showResults, showCategories or showErrorView replaces it.
        showLoadingView();
        requestSearch();
    }


    @Override
    public void onRefresh() {
        // Fetches the full list again, which replaces searchResult and drops any keyword filter on
        // screen.
        requestSearch();
    }

    @Override
    public void onRequestSuccess(String tag, int id, String s, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, id, s, baseBean);
        switch (tag) {
            case REQUEST_SEARCH_TAG:
                // On failure the server message is shown and the error view replaces the list,
                // while an earlier searchResult is kept.
                if ("1".equals(baseBean.iRet)) {
                    searchResult = ((HomeSearchBean) baseBean);
                    showResults();
                } else {
                    ToastUtils.showWithoutContext(baseBean.info);
                    showErrorView();
                }
                break;
        }

    }

    @Override
    public void onBindAdapter(MultiTypeAdapter adapter) {
        // Every class that is added as an item (categories and the ListEndItem footer) needs a
        // binder registered here for MultiTypeAdapter to draw it.
        adapter.register(HomeSearchCateItem.class, new SearchCateAdapter("filter"));
        adapter.register(ListEndItem.class, new ListEndViewBinder());
    }

    private void showResults() {
        // A response with no data shows the empty state, and searchResult.data stays null.
        if (searchResult.data == null) {
            loadingLayout.showNoData(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            notifyAdapterChanged();
            return;
        }
        showContentView();
        showCategories(searchResult.data.list);
    }

    /**
     * 根据关键词搜索
     *
     * @param keyword 搜索关键词
     */
    public final void filterByKeyword(String keyword) {
        // Copies each category with only the items whose name contains the keyword. The match is
        // case-sensitive and plain substring. Categories left with no items are dropped. For
        // example, "Grand" keeps "Grand Hotel" but not "grand inn". The cached searchResult is
        // never changed, so a later search starts again from the full list. Before a list has
        // come back there is nothing to search.
        if (searchResult == null || searchResult.data == null) {
            return;
        }
        List<HomeSearchCateItem> homeSearchCateItemList = new ArrayList<>();
        for (HomeSearchCateItem homeSearchCateItem : searchResult.data.list) {
            HomeSearchCateItem homeSearchCateItem1 = new HomeSearchCateItem();
            homeSearchCateItem1.list = new ArrayList<>();
            homeSearchCateItem1.id = homeSearchCateItem.id;
            homeSearchCateItem1.name = homeSearchCateItem.name;
            for (HomeSearchItem homeSearchCateItem2 : homeSearchCateItem.list) {
                if (homeSearchCateItem2.name.contains(keyword)) {
                    homeSearchCateItem1.list.add(homeSearchCateItem2);
                }
            }
            if (!CollectionUtils.isEmpty(homeSearchCateItem1.list)) {
                homeSearchCateItemList.add(homeSearchCateItem1);
            }
        }
        showCategories(homeSearchCateItemList);
    }

    public final void showCategories(List<HomeSearchCateItem> list) {
        // An empty or null list shows the no-data view, so a keyword that matches nothing ends
        // here.
        if (CollectionUtils.isEmpty(list)) {
            loadingLayout.showNoData(R.string.no_null, R.drawable.ico_blank, R.string.no_data_boe);
            notifyAdapterChanged();
            return;
        }
        showContentView();
        // The adapter is cleared and refilled, and a ListEndItem is appended last as the
        // end-of-list row.
        clearItems();
        addItems(list);
        addItem(new ListEndItem());
        notifyAdapterChanged();
        loadMoreDefault();
    }

    public final void requestSearch() {
        HLRequestParamsEntity hashMap = new HLRequestParamsEntity().add("only_hotel", "1").build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder().setCallback(this)
                .setMethod(2001).setUrl(AppConfig.marketSearchUrl).setTag(REQUEST_SEARCH_TAG).setResponseClass(HomeSearchBean.class).setParams(hashMap);
        ScheduleRequestHelper.requestAppSchedule(getRequestContext(), builder);
    }

    public static void start(Context c) {
        Intent in = new Intent(c, SearchHotelActivity.class);
        // Unlike RiteTimeActivity.start, this uses a plain startActivity with no extras; the
        // right-to-left slide is applied only when c is an Activity.
        c.startActivity(in);
        if (c instanceof Activity) {
            ((Activity) c).overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left);
        }
    }
}
