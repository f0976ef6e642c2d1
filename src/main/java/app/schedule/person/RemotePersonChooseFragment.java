/*
 * Fetches the person list for one order and date from the server, then shows it as a selectable
 * list with the selection capped at maxNum. After a successful response, each entry whose
 * record_id appears in scheduleItem.select is preselected, the full list is posted as a
 * PersonListLoadedEvent, and then the list is shown unfiltered. Until that response arrives
 * personBean is null, so taps and searches have no effect. Selection changes are shared through
 * SelectionChangedEvent, ItemRemoveEvent deselects by record_id, and the values the request needs
 * are read from the arguments in registerItems.
 */
package app.schedule.person;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.http2.HttpRequest;
import app.toast.ToastUtils;
import app.util.CollectionUtils;

import com.peltebex.app.R;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.order.bean.PersonChooseBean;
import com.peltebex.schedule.order.bean.PersonChooseItem;
import com.peltebex.schedule.timepage.bean.ScheduleItem;

import app.log.Logger;

import event.ItemRemoveEvent;
import event.PersonListLoadedEvent;
import event.SearchEvent;
import event.SelectionChangedEvent;

import library.util.ResultCallback;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import binder.ItemAdapterBuilder;

import me.drakeet.multitype.MultiTypeAdapter;

import base.ui.BaseFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * description ：人员选择页fragment，列表数据从接口获取
 */
public class RemotePersonChooseFragment extends BaseFragment {
    /**
     * Null until a response with iRet "1" arrives; every list operation reads
     * personBean.data.list.
     */
    public PersonChooseBean personBean;
    /**
     * Set as the request tag and matched in onResponse to route the result.
     */
    public static final String REQUEST_PERSON_LIST = "REQUEST_PERSON_LIST";
    /**
     * Its select list gives the record_ids that are preselected once the list loads.
     */
    public ScheduleItem.ItemBean scheduleItem;
    public int index;
    public ArrayList<PersonChooseItem> selectedItems = new ArrayList<>();
    /**
     * A missing "max_num" argument reads as 0, and then every tap on an unselected item is
     * refused.
     */
    public int maxNum;
    /**
     * orderId, date and orderType are sent as travel_order_id, date and type in requestPersonList;
     * orderType is also passed to FilterManager.
     */
    public String orderId;
    public String date;
    public String orderType;

    /**
     * Handed to the item binder through setIsEdit.
     */
    public String isEdit;

    /**
     * Packs the values into the arguments Bundle under string keys, with the beans stored through
     * putSerializable.
     */
    public static Fragment newInstance(int index, PersonChooseBean personBean, ScheduleItem.ItemBean scheduleItem, int max_num, String orderId, String date, String orderType, String isEdit) {
        RemotePersonChooseFragment fragment = new RemotePersonChooseFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("max_num", max_num);
        args.putSerializable("data", personBean);
        args.putSerializable("scheduleItem", scheduleItem);
        args.putString("order_id", orderId);
        args.putString("date", date);
        args.putString("order_type", orderType);
        args.putString("is_edit", isEdit);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public int getLayoutId() {
        return com.peltebex.schedule.R.layout.fragment_common_recyclerview;
    }

    @Override
    public void initData() {
        super.initData();
    }

    @Override
    public void initView() {
        super.initView();
        // Loading is lazy, and pull-to-refresh and load-more are turned off.
        this.setLazyLoad(true);
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        // Only starts the request; items appear once onResponse handles the result.
        requestPersonList();
    }

    @Override
    public void onResponse(String tag, int status_code, String msg, BaseHaloBean bean) {
        super.onResponse(tag, status_code, msg, bean);
        // Only REQUEST_PERSON_LIST is handled; for any other tag only the base class's handling
        // runs.
        switch (tag) {
            case REQUEST_PERSON_LIST:
                // iRet "1" is taken as success; any other value shows the error view and toasts
                // bean.info.
                if ("1".equals(bean.iRet)) {
                    personBean = (PersonChooseBean) bean;
                    // 已选预设数据
                    for (PersonChooseItem item : personBean.data.list) {
                        // Each list item whose record_id equals one in scheduleItem.select goes
                        // through updateSelection, which posts one SelectionChangedEvent per
                        // match, and maxNum is not checked here. Example: select ids "7" and "9"
                        // that are both in the list give two selected items and two events.
                        for (ScheduleItem.SelectBean selectBean : scheduleItem.select) {
                            if (selectBean.record_id.equals(item.record_id)) {
                                updateSelection(item, true);
                                // Stops at the first match, so an id listed twice in select still
                                // selects the item once.
                                break;
                            }
                        }
                    }
                    // Posted after preselection, so subscribers receive items whose is_selected is
                    // already set.
                    EventBus.getDefault().post(new PersonListLoadedEvent(personBean.data.list));
                    filterList(null);
                } else {
                    stateLayout.showErrorView();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), bean.info);
                }
                break;
        }
    }

    /**
     * 请求人员列表数据
     */
    private void requestPersonList() {
        // Asks for page "0" with per_page "9999"; no later page is requested because loadMoreData
        // is empty.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .add("page", "0")
                .add("per_page", "9999")
                .add("date", date)
                .add("travel_order_id", orderId)
                .add("type", orderType);
        // Every parameter, including the ones handed to FilterManager, is added before build() is
        // called.
        FilterManager.addServiceParam(orderType, entity);
        entity.build();
        // The tag and response class set here are what onResponse switches on and casts to.
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scheduleSecondJobUrl)
                .setTag(REQUEST_PERSON_LIST)
                .setResponseClass(PersonChooseBean.class)
                .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getContext(), builder);
    }

    @Override
    public void refreshData() {
        // Runs the request again, even though pull-to-refresh is turned off in initView.
        requestPersonList();

    }

    @Override
    public void registerItems(MultiTypeAdapter adapter) {
        // The request parameters and isEdit are filled in here, before the binder is built and
        // before requestPersonList can use them.
        if (getArguments() != null) {
            scheduleItem = (ScheduleItem.ItemBean) getArguments().getSerializable("scheduleItem");
            index = getArguments().getInt("index");
            maxNum = getArguments().getInt("max_num");
            orderId = getArguments().getString("order_id");
            date = getArguments().getString("date");
            orderType = getArguments().getString("order_type");
            isEdit = getArguments().getString("is_edit");
        }

        adapter.register(PersonChooseItem.class, new ItemAdapterBuilder()
                .setOnItemClickListener(new ResultCallback<PersonChooseItem>() {
                    @Override
                    public void onResult(PersonChooseItem value) {
                        // Taps do nothing until the list has loaded.
                        if (personBean != null) {
                            if (value.is_selected) {
                                updateSelection(value, false);
                                notifyAdapter();
                            } else {
                                // Example: with maxNum 2 and two items selected, a tap on a third
                                // item only shows the toast "最多只能选择2个".
                                if (selectedItems.size() >= maxNum) { // 超出个数限制
                                    ToastUtils.showWithoutContext("最多只能选择" + maxNum + "个");
                                } else {
                                    updateSelection(value, true);
                                    notifyAdapter();
                                }
                            }
                        }
                    }
                }).setIsEdit(isEdit));
    }

    /**
     * 更新选中状态并通知
     */
    private void updateSelection(final PersonChooseItem item, boolean selected) {
        // is_selected is set even when an entry with the same record_id keeps the item out of the
        // list.
        item.is_selected = selected;
        if (selected) { // 选中
            // contains compares with equals, and the loop below also rejects a different object
            // that has the same record_id.
            if (!selectedItems.contains(item)) { // 不包含了才添加
                if (!CollectionUtils.isEmpty(selectedItems)) {
                    boolean isContain = false;
                    for (PersonChooseItem item1 : selectedItems) {
                        if (item.record_id.equals(item1.record_id)) {
                            isContain = true;
                        }
                    }
                    if (!isContain) {
                        selectedItems.add(item);
                    }
                } else {
                    selectedItems.add(item);
                }
            }
        } else {
            // Removal matches by equals, not by record_id.
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            }
        }
        // 需要与选中的item进行通知
        EventBus.getDefault().post(new SelectionChangedEvent(item, selectedItems));
    }

    /**
     * A null event or an empty list leaves the current selection in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(SelectionChangedEvent event) {
        if (event != null && !CollectionUtils.isEmpty(event.selectedItems)) {
            selectedItems = event.selectedItems;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(SearchEvent event) {
        Logger.log("keyword", "--" + event.keyword);
        // A search that arrives before the list has loaded is dropped, not queued.
        if (personBean == null) {
            return;
        }
        filterList(event.keyword);
    }

    /**
     * 列表过滤
     */
    private void filterList(String query) {
        // Each call rebuilds the items from the full list instead of narrowing the previous
        // result.
        showContent();
        clearItems();
        // A case-sensitive substring match on record_name that skips entries with a null name.
        if (!TextUtils.isEmpty(query)) {
            for (int i = 0; i < personBean.data.list.size(); i++) {
                if (personBean.data.list.get(i).record_name != null && personBean.data.list.get(i).record_name.contains(query)) {
                    addItem(personBean.data.list.get(i));
                }
            }
        } else {
            // An empty query adds every entry, including entries whose record_name is null.
            addItems(personBean.data.list);
        }
        finishLoadMore();
        // Shows the empty state when no entry matched.
        if (getVisibleItemCount() == 0) {
            stateLayout.showEmpty(R.string.no_null, com.peltebex.schedule.R.drawable.ico_blank,
                    com.peltebex.schedule.R.string.no_data_boe);
        }
        notifyAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(ItemRemoveEvent event) {
        // Deselects the selected item whose record_id matches the event.
        for (PersonChooseItem item : selectedItems) {
            if (item.record_id.equals(event.recordId)) {
                updateSelection(item, false);
                // Stops right after the removal, so the for-each loop never moves on over the list
                // it just changed.
                break;
            }
        }
        notifyAdapter();
    }

    @Override
    public void loadMoreData() {

    }
}
