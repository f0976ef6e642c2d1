/*
 * Shows a selectable person list built from a PersonChooseBean passed in the arguments. Only
 * entries whose is_self matches the index are kept: "1" for index 0 and "0" for any other index. A
 * tap toggles an item in selectedItems within the maxNum limit, and each change is posted as a
 * SelectionChangedEvent carrying the whole list. Incoming events keep the list in step with the
 * rest of the screen: SelectionChangedEvent adopts another list, SearchEvent re-filters by keyword
 * and ItemRemoveEvent deselects by record_id. Arguments are copied into the fields in
 * registerItems, so the fields hold their defaults until that runs.
 */
package app.schedule.person;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import app.toast.ToastUtils;
import app.util.CollectionUtils;

import com.peltebex.app.R;
import com.peltebex.schedule.order.bean.PersonChooseBean;
import com.peltebex.schedule.order.bean.PersonChooseItem;

import event.ItemRemoveEvent;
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
 * description ：人员选择页fragment，按 index 区分 is_self
 */
public class PersonChooseFragment extends BaseFragment {
    /**
     * Source data for the list; filterList walks personBean.data.list on every load and every
     * search.
     */
    public PersonChooseBean personBean;
    /**
     * Index 0 shows entries with is_self "1"; any other value shows entries with is_self "0".
     */
    public int index;
    /**
     * Current selection; it can be replaced wholesale by the list a SelectionChangedEvent carries,
     * and then it is that same list object.
     */
    public ArrayList<PersonChooseItem> selectedItems = new ArrayList<>();
    /**
     * Checked before each new selection; a missing "max_num" argument reads as 0, and then every
     * selection is refused.
     */
    public int maxNum;

    /**
     * Handed to the item binder through setIsEdit.
     */
    public String isEdit;

    /**
     * Packs the values into the arguments Bundle under the keys that registerItems reads back;
     * personBean goes in as a Serializable.
     */
    public static Fragment newInstance(int index, PersonChooseBean personBean, int max_num, String isEdit) {
        PersonChooseFragment fragment = new PersonChooseFragment();
        Bundle args = new Bundle();
        args.putInt("index", index);
        args.putInt("max_num", max_num);
        args.putString("is_edit", isEdit);
        args.putSerializable("data", personBean);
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
        // Loading is lazy, and pull-to-refresh and load-more are turned off because the whole list
        // comes from the arguments.
        this.setLazyLoad(true);
        refreshLayout.setRefreshEnabled(false);
        refreshLayout.setLoadMoreEnabled(false);
    }

    @Override
    public void loadData() {
        super.loadData();
        // A null query shows every entry for this index.
        filterList(null);
    }


    @Override
    public void refreshData() {

    }

    @Override
    public void registerItems(MultiTypeAdapter adapter) {
        // The arguments are copied here, before register, because the binder built below needs
        // isEdit when it is created.
        if (getArguments() != null) {
            personBean = (PersonChooseBean) getArguments().getSerializable("data");
            index = getArguments().getInt("index");
            maxNum = getArguments().getInt("max_num");
            isEdit = getArguments().getString("is_edit");
        }

        adapter.register(PersonChooseItem.class, new ItemAdapterBuilder()
                .setOnItemClickListener(new ResultCallback<PersonChooseItem>() {
                    @Override
                    public void onResult(PersonChooseItem value) {
                        // Taps do nothing while personBean is null.
                        if (personBean != null) {
                            if (value.is_selected) {
                                updateSelection(value, false);
                                notifyAdapter();
                            } else {
                                // Example: with maxNum 3 and three items already selected, a
                                // fourth tap only shows the toast and leaves the selection as it
                                // is; deselecting is never limited.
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
        // is_selected is set even when the item is not added because an entry with the same
        // record_id is already listed.
        item.is_selected = selected;
        if (selected) { // 选中
            // contains compares with equals, so the loop below also catches a different object
            // with the same record_id; this path never adds a second entry for a record_id that is
            // already present.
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
     * Adopts the list carried by a SelectionChangedEvent; a null event or an empty list leaves the
     * current list in place.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(SelectionChangedEvent event) {
        if (event != null && !CollectionUtils.isEmpty(event.selectedItems)) {
            selectedItems = event.selectedItems;
        }
    }

    /**
     * A null or empty keyword restores the full list for this index.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(SearchEvent event) {
        filterList(event.keyword);
    }

    /**
     * 列表过滤
     */
    private void filterList(String query) {
        // Clearing first makes each call rebuild the items from personBean instead of narrowing
        // the previous result.
        showContent();
        clearItems();
        // The match is a case-sensitive substring test on record_name, and entries with a null
        // name are skipped here but still shown when there is no query. Example: the query "Li" at
        // index 0 keeps "Li Wei" with is_self "1" and drops the same name with is_self "0".
        if (!TextUtils.isEmpty(query)) {
            for (int i = 0; i < personBean.data.list.size(); i++) {
                if (personBean.data.list.get(i).record_name != null && personBean.data.list.get(i).record_name.contains(query)) {
                    if (index == 0) {
                        if ("1".equals(personBean.data.list.get(i).is_self)) {
                            addItem(personBean.data.list.get(i));
                        }
                    } else {
                        if ("0".equals(personBean.data.list.get(i).is_self)) {
                            addItem(personBean.data.list.get(i));
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < personBean.data.list.size(); i++) {
                if (index == 0) {
                    if ("1".equals(personBean.data.list.get(i).is_self)) {
                        addItem(personBean.data.list.get(i));
                    }
                } else {
                    if ("0".equals(personBean.data.list.get(i).is_self)) {
                        addItem(personBean.data.list.get(i));
                    }
                }
            }
        }
        // Shows the empty state when no entry passed the filter.
        if (getVisibleItemCount() == 0) {
            stateLayout.showEmpty(R.string.no_null, com.peltebex.schedule.R.drawable.ico_blank,
                    com.peltebex.schedule.R.string.no_data_boe);
        }
        notifyAdapter();
    }

    /**
     * Deselects the selected item whose record_id matches the event, then redraws the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(ItemRemoveEvent event) {
        for (PersonChooseItem item : selectedItems) {
            if (item.record_id.equals(event.recordId)) {
                updateSelection(item, false);
                // Stops as soon as updateSelection has removed the item, so the for-each loop
                // never moves on over the list it just changed.
                break;
            }
        }
        notifyAdapter();
    }

    @Override
    public void loadMoreData() {

    }
}
