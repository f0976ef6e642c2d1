/*
 * Screen that lists the people who can fill one schedule slot of an order, lets the user pick up
 * to scheduleItem.max_num of them, and saves the choice. initContentView reads the intent extras,
 * initView wires the views, and resetPage fetches the whole list in one request. onRequestSuccess
 * marks the people already in scheduleItem.select as chosen and calls filterPersons, which
 * rebuilds the adapter from the cached list by keyword and, for staff types, by the
 * internal/external picker. Item taps, the picker and ItemRemoveEvent all change the selection
 * through setItemSelected. submit decides whether the choice needs a confirmation before
 * requestSave posts it; a successful save broadcasts DayListDataChangeEvent and closes the screen.
 */
package com.peltebex.schedule.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ActivityLauncher;
import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.core.UserInfoCache;
import app.http2.HttpRequest;
import app.toast.ToastUtils;
import app.util.CollectionUtils;
import library.util.JsonUtil;
import library.util.ResultCallback;
import dialog.AlertDialogBuilder;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerViews;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.order.bean.PersonChooseBean;
import com.peltebex.schedule.order.bean.PersonChooseData;
import com.peltebex.schedule.order.bean.PersonChooseItem;
import com.peltebex.schedule.timepage.bean.ScheduleItem;

import dialog.ConfirmDialogFactory;
import com.peltebex.schedule.detail.dialog.UploadErrorDialog;
import dialog.RiskDialogListener;
import event.DayListDataChangeEvent;
import event.ItemRemoveEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import binder.ItemAdapterBuilder;

import me.drakeet.multitype.MultiTypeAdapter;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import app.log.Logger;

import ui.click.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

/**
 * @Description: App端---所有订单的人员列表页面[相机人员，化妆人员等等]
 */
public class PersonChooseActivity extends HaloBaseRecyclerActivity {

    /**
     * The tags tell the two requests apart in the shared onRequestSuccess and onRequestFailed
     * callbacks.
     */
    public static final String REQUEST_PERSON_LIST_TAG = "REQUEST_PERSON_LIST";
    public static final String REQUEST_PERSON_SAVE_TAG = "REQUEST_PERSON_SAVE";

    public ImageView backButton;
    public TextView titleText;
    public EditText searchEdit;
    public LinearLayout selectedLayout;
    public TextView selectedCountText;
    public TextView submitText;

    /**
     * Slot being edited; its type, title, max_num and select (people already assigned) drive the
     * list, the filters, the cap and change detection, and it is used without null checks, so
     * start must pass one.
     */
    public ScheduleItem.ItemBean scheduleItem;
    public PersonChooseBean personChooseBean;
    /**
     * Chosen people in the order they were picked, kept in step with each item's is_selected flag
     * by setItemSelected.
     */
    public List<PersonChooseItem> selectedItems = new ArrayList<>();
    public String date;
    public LinearLayout bottomLayout;
    public String orderId;
    public String orderType;
    public String plannerOnlineUuid;
    public String isSystemAssign;
    public String isEdit;
    public LinearLayout personTypeLayout;
    public TextView personTypeText;
    /**
     * personTypeValue defaults to "1", the value of the first option, which matches
     * personTypeIndex starting at 0.
     */
    public List<CommonData> personTypeOptions = new ArrayList<>();
    public String personTypeValue = "1";
    public int personTypeIndex;
    /**
     * Last search text; kept so that changing the person type refilters with the current keyword
     * still applied.
     */
    public String keyword;
    public UploadErrorDialog riskDialog;
    /**
     * Kept in a field so the dialog's own listener can dismiss it.
     */
    public UploadErrorDialog confirmDialog;

    /**
     * 跳转
     */
    public static void start(Context context, ScheduleItem.ItemBean scheduleItemBean, String orderId, String date, String orderType, String plannerOnlineUuid, String isSystemAssign, String isEdit) {
        // Extra keys here must match those read back in initContentView.
        Intent start = new Intent(context, PersonChooseActivity.class);
        start.putExtra("scheduleItem", scheduleItemBean);
        start.putExtra("order_id", orderId);
        start.putExtra("date", date);
        start.putExtra("order_type", orderType);
        start.putExtra("planner_online_uuid", plannerOnlineUuid);
        start.putExtra("is_system_assign", isSystemAssign);
        start.putExtra("is_edit", isEdit);
        ActivityLauncher.startActivity(context, start, false);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_choose);
        // The slot arrives as a serialized extra, so this activity works on a copy of it.
        scheduleItem = (ScheduleItem.ItemBean) getIntent().getSerializableExtra("scheduleItem");
        orderId = getIntent().getStringExtra("order_id");
        date = getIntent().getStringExtra("date");
        orderType = getIntent().getStringExtra("order_type");
        plannerOnlineUuid = getIntent().getStringExtra("planner_online_uuid");
        isSystemAssign = getIntent().getStringExtra("is_system_assign");
        isEdit = getIntent().getStringExtra("is_edit");
    }

    @Override
    public void initView() {
        super.initView();
        setEventBusEnabled(true);
        backButton = findViewById(R.id.iv_back);
        titleText = findViewById(R.id.tv_title);
        searchEdit = findViewById(R.id.et_search);
        selectedLayout = findViewById(R.id.ll_selected);
        selectedCountText = findViewById(R.id.tv_selected);
        submitText = findViewById(R.id.tv_submit);
        personTypeLayout = findViewById(R.id.ll_person_type);
        personTypeText = findViewById(R.id.tv_person_type);

        // The list is fetched in a single request (per_page 9999), so pull-to-refresh and
        // load-more stay off and onRefresh/onLoadMore do nothing.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);

        bottomLayout = findViewById(R.id.ll_bottom);

        // Only the four staff types get the internal/external picker; for other types
        // filterPersons ignores is_self.
        if (isStaffType()) {
            initPersonTypePicker();
        } else {
            personTypeLayout.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });

        titleText.setText(scheduleItem.title);

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke refilters the cached list locally; no request is sent.
                keyword = s.toString();
                filterPersons(keyword);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        submitText.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // An empty selection on a slot that already has people means clearing it, so that
                // case asks for confirmation first; any other selection submits directly.
                if (selectedItems.size() == 0 && !CollectionUtils.isEmpty(scheduleItem.select)) {
                    new AlertDialogBuilder(PersonChooseActivity.this, AlertDialogBuilder.defaultStyle())
                        .setTitle(null, "确认清除" + scheduleItem.title + "?")
                        .setPositiveButton(null, "确认", dialog -> {
                            submit();
                            return null;
                        }).setNegativeButton(null, "取消", dialog -> {
                                dialog.dismiss();
                                return null;
                            }
                        ).show();
                } else {
                    submit();
                }
            }
        });
        // The selected-list screen gets the current selection; removals made there come back as
        // ItemRemoveEvent.
        selectedLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PersonHasChooseActivity.start(PersonChooseActivity.this, selectedItems);
            }
        });

        // Only is_edit "1" shows the bottom bar with the count and submit button; the same flag is
        // passed to the item binder in onBindAdapter.
        if ("1".equals(isEdit)) {
            bottomLayout.setVisibility(View.VISIBLE);
        } else {
            bottomLayout.setVisibility(View.GONE);
        }

    }

    public final void initPersonTypePicker() {
        // The option values "1" and "0" are compared with each person's is_self in filterPersons,
        // so "内部" keeps is_self "1" and "外部" keeps is_self "0".
        personTypeOptions.add(new CommonData(1L, "内部", "1"));
        personTypeOptions.add(new CommonData(2L, "外部", "0"));
        personTypeLayout.setVisibility(View.VISIBLE);
        personTypeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                PickerViews.showPickerWithWidth(getActivityContext(), R.layout.pickerview_my_option, "", personTypeOptions, personTypeIndex, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3, View v) {
                        // The index is stored so the picker reopens on the current choice, then
                        // the list is refiltered with the search keyword still applied.
                        if (personTypeOptions.get(options1) != null) {
                            personTypeIndex = options1;
                            personTypeValue = personTypeOptions.get(options1).getValue();
                            PersonChooseActivity.this.personTypeText.setText(personTypeOptions.get(options1).getName());
                            filterPersons(keyword);
                        }
                    }
                }, null);
            }
        });
    }

    public final boolean isStaffType() {
        // A switch on a String throws NullPointerException when scheduleItem.type is null; these
        // four types are the same ones submit checks by name.
        switch (scheduleItem.type) {
            case "host":
            case "cameraman":
            case "photographer":
            case "dresser":
                return true;
            default:
                return false;
        }
    }

    @SuppressLint("SetTextI18n")
    public final void updateSelectedCount() {
        // With 2 people chosen and max_num 3 the button reads "确认(2/3)".
        selectedCountText.setText("已选择：" + selectedItems.size());
        submitText.setText("确认(" + selectedItems.size() + "/" + scheduleItem.max_num + ")");
    }

    @Override
    public void resetPage() {
        // Shows the loading view and fetches the whole list again; the result arrives in
        // onRequestSuccess.
        super.resetPage();
        showLoadingView();
        requestPersonList();
    }


    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * 获取列表数据
     */
    public final void requestPersonList() {
        // Page 0 with 9999 per page asks for everyone in one response; type restricts the list to
        // this slot's kind of person.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
            .add("page", "0")
            .add("per_page", "9999")
            .add("date", date)
            .add("travel_order_id", orderId)
            .add("order_type", orderType)
            .add("type", scheduleItem.type);
        entity.build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
            .setCallback(this)
            .setMethod(2001).setUrl(AppConfig.scheduleOrderRecordsUrl)
            .setTag(REQUEST_PERSON_LIST_TAG)
            .setResponseClass(PersonChooseBean.class)
            .setParams(entity);
        // The response is delivered to this activity as callback under REQUEST_PERSON_LIST_TAG.
        ScheduleRequestHelper.requestAppScheduleAlt(getRequestOwner(), builder);
    }

    /**
     * 保存选择
     */
    public final void requestSave() {
        // The loading dialog is hidden again in onRequestSuccess for REQUEST_PERSON_SAVE_TAG.
        showLoadingDialog();
        // Each chosen person becomes a map of record_id, record_name and, when present, avatar. An
        // empty selection still sends a select value built from the empty list, which is how the
        // clearing confirmed in the submit handler is saved.
        List<Map<String, String>> list = new ArrayList<Map<String, String>>();
        if (!CollectionUtils.isEmpty(selectedItems)) {
            for (PersonChooseItem bean : selectedItems) {
                Map<String, String> map = new HashMap<>();
                map.put("record_id", bean.record_id);
                map.put("record_name", bean.record_name);
                if (!TextUtils.isEmpty(bean.avatar)) {
                    map.put("avatar", bean.avatar);
                }
                list.add(map);
            }
        }

        String json = JsonUtil.toJson(list);
        // The path is built from the order id plus "record", and the base URL comes from
        // FilterManager according to orderType.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
            .addUrlPart("order_id", orderId)
            .addUrlPart("record")
            .add("type", scheduleItem.type)
            .add("order_type", orderType)
            .add("select", json)
            .build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
            .setCallback(this)
            .setMethod(2004).setUrl(FilterManager.getUrlForType(orderType))
            .setTag(REQUEST_PERSON_SAVE_TAG)
            .setResponseClass(BaseHaloBean.class)
            .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getRequestOwner(), builder);

    }

    /**
     * 设置人员选择状态
     */
    public final void setItemSelected(PersonChooseItem item, boolean selected) {
        // Flag and list change together. The contains checks make repeated calls harmless:
        // selecting an item already in the list leaves the count as it is.
        item.is_selected = selected;
        if (selected) {
            if (!selectedItems.contains(item)) {
                selectedItems.add(item);
            }
        } else {
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            }
        }
        updateSelectedCount();
    }

    /**
     * 根据关键词过滤列表
     */
    public final void filterPersons(String keyword) {
        // The adapter is always rebuilt from the full cached list, and selection lives on the item
        // objects, so hidden people stay selected while filtered out.
        showContent();
        if (personChooseBean != null && personChooseBean.data != null && !CollectionUtils.isEmpty(personChooseBean.data.list)) {
            clearItems();
            // Matching is a plain substring test on record_name and skips null names; for staff
            // types the is_self filter applies as well. Example: keyword "张" with "内部" picked
            // keeps only names containing 张 whose is_self is "1".
            if (!TextUtils.isEmpty(keyword)) {
                for (int i = 0; i < personChooseBean.data.list.size(); i++) {
                    if (personChooseBean.data.list.get(i).record_name != null && personChooseBean.data.list.get(i).record_name.contains(keyword)) {
                        if (isStaffType()) {
                            if (personTypeValue.equals(personChooseBean.data.list.get(i).is_self)) {
                                addItem(personChooseBean.data.list.get(i));
                            }
                        } else {
                            addItem(personChooseBean.data.list.get(i));
                        }
                    }
                }
            } else {
                if (isStaffType()) {
                    for (int i = 0; i < personChooseBean.data.list.size(); i++) {
                        if (personTypeValue.equals(personChooseBean.data.list.get(i).is_self)) {
                            addItem(personChooseBean.data.list.get(i));
                        }
                    }
                } else {
                    addItems(personChooseBean.data.list);
                }

            }
            // A keyword or type that matches nobody shows the empty state instead of a blank list.
            if (getItemCount() == 0) {
                statusLayout.showEmpty(com.peltebex.schedule.R.string.no_null, com.peltebex.schedule.R.drawable.ico_blank, com.peltebex.schedule.R.string.no_data_boe);
            }
            notifyAdapterChanged();
        } else {
            // No list data at all: the empty state is shown and refreshDelayed is called.
            statusLayout.showEmpty(com.peltebex.schedule.R.string.no_null, com.peltebex.schedule.R.drawable.ico_blank, com.peltebex.schedule.R.string.no_data_boe);
            refreshDelayed();
        }

    }

    public final void submit() {
        // Logs the slot type, the current user's uuid and the planner uuid, joined by "|".
        Logger.log("submitSave", scheduleItem.type + "|" + UserInfoCache.getUserInfo(PersonChooseActivity.this).uuid + "|" + plannerOnlineUuid);
        // When is_system_assign is "1", the save goes out without any change check or
        // confirmation.
        if ("1".equals(isSystemAssign)) {
            requestSave();
        } else {
            if ("host".equals(scheduleItem.type) || "photographer".equals(scheduleItem.type) || "cameraman".equals(scheduleItem.type) || "dresser".equals(scheduleItem.type)) {
                //检测有没有变化
                if (UserInfoCache.getUserInfo(PersonChooseActivity.this).uuid.equals(plannerOnlineUuid)) {
                    // Unchanged means the same size and every chosen record_id also appears in
                    // select. Example: select {A,B} and chosen {B,A} is unchanged; chosen {A,C}
                    // finds no C and counts as changed; any size difference counts as changed at
                    // once.
                    boolean hasDifferent = true;
                    if (selectedItems.size() == scheduleItem.select.size()) {
                        hasDifferent = false;
                        label:
                        for (PersonChooseItem chooseItem : selectedItems) {
                            for (ScheduleItem.SelectBean selectBean : scheduleItem.select) {
                                if (selectBean.record_id.equals(chooseItem.record_id)) {
                                    // Moves on to the next chosen person as soon as a match is
                                    // found; reaching the lines after the inner loop means this
                                    // person is new.
                                    continue label;
                                }
                            }
                            hasDifferent = true;
                            break;
                        }
                    }
                    if (!hasDifferent) {
                        //没有任何人员修改的情况
                        ToastUtils.showWithoutContext("没有做任何人员修改~");
                        return;
                    } else {
                        //人员有变化的情况
                        boolean isInner = false;
                        // A single internal person (is_self "1") in the selection is enough to
                        // need the confirmation; a selection of external people only saves
                        // directly.
                        for (PersonChooseItem chooseItem : selectedItems) {
                            if ("1".equals(chooseItem.is_self)) {
                                //如果是内部人员
                                isInner = true;
                                break;
                            }
                        }
                        if (isInner) {
                            //内部人员的情况
                            confirmDialog = ConfirmDialogFactory.create(PersonChooseActivity.this, "提示", "确认指派后将扣除点数，一经提交不可以修改",
                                "取消", "确认", new RiskDialogListener() {
                                    @Override
                                    public void onConfirm() {
                                        confirmDialog.dismissDialog();
                                        requestSave();
                                    }

                                    @Override
                                    public void onCancel() {
                                        confirmDialog.dismissDialog();
                                    }
                                });
                            confirmDialog.showDialog();
                        } else {
                            //外部人员的情况
                            requestSave();
                        }
                    }
                } else {
                    requestSave();
                }

            } else {
                requestSave();
            }
        }

    }

    @Override
    public void onRequestFailed(String reqTag, int code, String error, BaseHaloBean baseBean) {
        // A failed save is reported here; failures of the list request go to the base class.
        if (reqTag.equals(REQUEST_PERSON_SAVE_TAG)) {
            showRequestError(code, error);
        } else {
            super.onRequestFailed(reqTag, code, error, baseBean);
        }
    }

    @Override
    public void onRequestSuccess(String reqTag, int page, String method, final BaseHaloBean baseBean) {
        // The base class handles the response first, then the tag decides what to do with it.
        super.onRequestSuccess(reqTag, page, method, baseBean);
        switch (reqTag) {
            case REQUEST_PERSON_LIST_TAG:
                //状态 1成功
                if ("1".equals(baseBean.iRet)) {
                    personChooseBean = (PersonChooseBean) baseBean;
                    if (personChooseBean.data != null && !CollectionUtils.isEmpty(personChooseBean.data.list)) {

                        // Marks every person whose record_id is in scheduleItem.select, so the
                        // existing assignment shows as selected and fills selectedItems; break
                        // stops after the first match.
                        for (PersonChooseItem bean : personChooseBean.data.list) {
                            for (ScheduleItem.SelectBean selectBean : scheduleItem.select) {
                                if (selectBean.record_id.equals(bean.record_id)) {
                                    setItemSelected(bean, true);
                                    break;
                                }
                            }
                        }
                        // null shows the full list, filtered only by person type, even if text is
                        // already in the search box.
                        filterPersons(null);
                        updateSelectedCount();
                    }
                } else {
                    // A list response with iRet other than "1" shows the error view and the
                    // server's message.
                    showErrorView();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
            case REQUEST_PERSON_SAVE_TAG:
                // Hides the dialog shown by requestSave, whether the save succeeded or not.
                hideLoadingDialog();
                //状态 1成功
                if ("1".equals(baseBean.iRet)) {
                    // Tells other screens that this order's day data changed, then closes this
                    // screen.
                    EventBus.getDefault().post(new DayListDataChangeEvent("0", date, orderId, orderType));
                    finish();
                } else {
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }

                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(ItemRemoveEvent event) {
        // The break is required: setItemSelected removes the item from selectedItems, and going on
        // with the for-each after that change would throw ConcurrentModificationException.
        for (PersonChooseItem bean : selectedItems) {
            if (bean.record_id.equals(event.recordId)) {
                setItemSelected(bean, false);
                break;
            }
        }
        // Redraws the list so the removed person no longer shows as selected.
        notifyAdapterChanged();
    }

    @Override
    public void onBindAdapter(MultiTypeAdapter adapter) {
        // A tap toggles the person. Taps are ignored until the list has loaded, and a new pick is
        // refused once max_num is reached.
        adapter.register(PersonChooseItem.class, new ItemAdapterBuilder().setOnItemClickListener(new ResultCallback<PersonChooseItem>() {
            @Override
            public void onResult(PersonChooseItem item) {
                if (personChooseBean == null) {
                    return;
                }
                if (item.is_selected) {
                    setItemSelected(item, false);
                    notifyAdapterChanged();
                } else {
                    // Example: with max_num 2 and two people chosen, a third tap only shows the
                    // toast; unselecting one first frees a place.
                    if (selectedItems.size() >= scheduleItem.max_num) {
                        ToastUtils.showWithoutContext("最多只能选择" + scheduleItem.max_num + "个");
                    } else {
                        setItemSelected(item, true);
                        notifyAdapterChanged();
                    }

                }
            }
        }).setIsEdit(isEdit));
    }
}
