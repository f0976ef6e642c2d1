/*
 * Lets the user pick the staff for one schedule item of an order and save the choice. start packs
 * the order data into the Intent and initData reads it back. resetPage requests the candidate
 * list, and a successful reply builds the tab pager in initTabs, marks people already in
 * scheduleItem.select as chosen and broadcasts that selection. The shared selectedItems list
 * changes through item clicks, SelectionChangedEvent (which replaces it) and ItemRemoveEvent from
 * PersonHasChooseActivity. The submit button runs confirmSave, which may stop or ask first, then
 * savePersonSelection, whose successful reply posts DayListDataChangeEvent and closes the screen.
 */
package com.peltebex.schedule.order;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import me.drakeet.multitype.MultiTypeAdapter;
import dialog.AlertDialogBuilder;
import binder.ItemAdapterBuilder;
import ui.click.NoDoubleClickListener;
import app.core.ActivityLauncher;
import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.core.UserInfoCache;
import dialog.ConfirmDialogFactory;
import com.peltebex.schedule.detail.dialog.UploadErrorDialog;
import dialog.RiskDialogListener;
import screen.ScreenUtils;
import event.DayListDataChangeEvent;
import event.ItemRemoveEvent;
import event.PersonListLoadedEvent;
import event.SearchEvent;
import event.SelectionChangedEvent;
import app.schedule.person.PersonChooseFragment;
import app.schedule.person.RemotePersonChooseFragment;
import app.http2.HttpRequest;
import app.log.Logger;
import app.pager2.FragmentListAdapter;
import app.toast.ToastUtils;
import app.util.CollectionUtils;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.schedule.homepage.view.DrawableIndicator;
import com.peltebex.schedule.homepage.view.ScaleTransitionPagerTitleView;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.order.bean.PersonChooseBean;
import com.peltebex.schedule.order.bean.PersonChooseItem;
import com.peltebex.schedule.timepage.bean.ScheduleItem;

import library.util.JsonUtil;
import library.util.ResultCallback;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PersonChooseForServiceActivity extends HaloBaseRecyclerActivity {

    public ImageView iv_back;
    public TextView tv_title;
    public EditText et_search;
    public LinearLayout ll_selected;
    public TextView tv_selected;
    public TextView tv_submit;
    public LinearLayout ll_person_type;
    public TextView tv_person_type;
    public MagicIndicator magicIndicator;
    public ViewPager viewPager;
    public LinearLayout ll_bottom;
    public int typeIndex;
    /**
     * Current selection, read by the counters, the submit checks and the save request;
     * onChangeEvent(SelectionChangedEvent) can swap it for another list instance.
     */
    public ArrayList<PersonChooseItem> selectedItems = new ArrayList<PersonChooseItem>();
    public ScheduleItem.ItemBean scheduleItem;
    public String orderId;
    public String date;
    public String orderType;
    public PersonChooseBean personChooseBean;
    public List<CommonData> commonDataList = new ArrayList<>();
    public String defaultFlag = "1";
    public String keyword;
    public ArrayList<PersonChooseItem> cachedItems;
    public CommonNavigator commonNavigator;
    public ArrayList<String> tabTitles = new ArrayList<>();
    public ArrayList<Fragment> fragments = new ArrayList<>();
    public FragmentListAdapter pagerAdapter;
    /**
     * 规划师的uuid
     */
    public String plannerUuid;
    /**
     * 是否系统分配
     */
    public String isSystemAssign;
    public UploadErrorDialog confirmDialog;
    public static final String REQUEST_LIST_KEY = "REQUEST_PERSON_LIST";
    public static final String REQUEST_SAVE_KEY = "REQUEST_PERSON_SAVE";
    public UploadErrorDialog loadingDialog;
    /**
     * Only "1" shows the bottom bar with the counter and submit button.
     */
    public String isEdit;
    public boolean pendingFlag;


    /**
     * The extra keys written here must match the ones initData reads.
     */
    public static void start(Context context, ScheduleItem.ItemBean scheduleItem, String order_id, String date, String order_type, String planner_online_uuid, String is_system_assign, String isEdit) {
        Intent intent = new Intent(context, PersonChooseForServiceActivity.class);
        intent.putExtra("scheduleItem", scheduleItem);
        intent.putExtra("order_id", order_id);
        intent.putExtra("date", date);
        intent.putExtra("order_type", order_type);
        intent.putExtra("planner_online_uuid", planner_online_uuid);
        intent.putExtra("is_system_assign", is_system_assign);
        intent.putExtra("is_edit", isEdit);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_choose_for_service);
        // initView reads scheduleItem.title without a null check, so this extra is required.
        scheduleItem = (ScheduleItem.ItemBean) getIntent().getSerializableExtra("scheduleItem");
        orderId = getIntent().getStringExtra("order_id");
        date = getIntent().getStringExtra("date");
        orderType = getIntent().getStringExtra("order_type");
        plannerUuid = getIntent().getStringExtra("planner_online_uuid");
        isSystemAssign = getIntent().getStringExtra("is_system_assign");
        isEdit = getIntent().getStringExtra("is_edit");
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRequestFailed(String flag, int id, String url, BaseHaloBean bean) {
        // Save failures go to showRequestError instead of the base handler; list failures keep the
        // base behaviour.
        if (flag.equals(REQUEST_SAVE_KEY)) {
            showRequestError(id, url);
            return;
        }
        super.onRequestFailed(flag, id, url, bean);
    }


    @Override
    public void onRequestSuccess(String flag, int id, String url, BaseHaloBean bhb) {
        // The tag set on each request picks the branch below, and an iRet of "1" is treated as
        // success in both.
        super.onRequestSuccess(flag, id, url, bhb);
        switch (flag) {
            case REQUEST_LIST_KEY:
                if ("1".equals(bhb.iRet)) {
                    // The cast holds because requestPersonList sets PersonChooseBean as the
                    // response class.
                    personChooseBean = (PersonChooseBean) bhb;
                    initTabs();
                } else {
                    showErrorView();
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), bhb.info);
                }
                break;
            case REQUEST_SAVE_KEY:
                // The loading dialog is closed before the result check, so it goes away on both
                // success and error replies.
                hideLoadingDialog();
                if ("1".equals(bhb.iRet)) {
                    // Tells other screens that the day's data for this date and order changed,
                    // then leaves.
                    EventBus.getDefault().post(new DayListDataChangeEvent("0", date, orderId, orderType));
                    finish();
                } else {
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), bhb.info);
                }
                break;
        }
    }


    @Override
    public void resetPage() {
        super.resetPage();
        // The content view is shown only in the PersonListLoadedEvent handler, not when this
        // request returns.
        showLoadingView();
        requestPersonList();
    }

    @Override
    public void initView() {
        super.initView();
        setRegisterEventBus(true);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        tv_title = (TextView) findViewById(R.id.tv_title);
        et_search = (EditText) findViewById(R.id.et_search);
        ll_selected = (LinearLayout) findViewById(R.id.ll_selected);
        tv_selected = (TextView) findViewById(R.id.tv_selected);
        tv_submit = (TextView) findViewById(R.id.tv_submit);
        ll_person_type = (LinearLayout) findViewById(R.id.ll_person_type);
        tv_person_type = (TextView) findViewById(R.id.tv_person_type);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        magicIndicator = (MagicIndicator) findViewById(R.id.magicIndicator);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll_bottom = (LinearLayout) findViewById(R.id.ll_bottom);
        iv_back.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        tv_title.setText(scheduleItem.title);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit, including clearing the box, broadcasts the whole current text as a
                // SearchEvent.
                keyword = s.toString();
                EventBus.getDefault().post(new SearchEvent(keyword));
                Logger.log("keyword", "--" + keyword);
            }
        });
        tv_submit.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Submitting nothing while the item already had assignments first asks to confirm
                // clearing them; if both are empty the save goes ahead with no prompt.
                if (selectedItems.size() == 0 && !CollectionUtils.isEmpty(scheduleItem.select)) {
                    new AlertDialogBuilder(getContext(), AlertDialogBuilder.defaultStyle())
                            .setMessage(null, "确认清除" + scheduleItem.title + "?")
                            .setPositiveButton(null, "确认", dialog -> {
                                confirmSave();
                                return null;
                            }).setNegativeButton(null, "取消", dialog -> {
                                dialog.dismiss();
                                return null;
                            }).show();
                } else {
                    confirmSave();
                }
            }
        });
        ll_selected.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Removals made on that screen return through ItemRemoveEvent.
                PersonHasChooseActivity.start(PersonChooseForServiceActivity.this, selectedItems);
            }
        });
        if ("1".equals(isEdit)) {
            ll_bottom.setVisibility(View.VISIBLE);
        } else {
            ll_bottom.setVisibility(View.GONE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(ItemRemoveEvent event) {
        // Finds the first selected person with the removed record_id and unselects them. The break
        // is needed because selectPerson removes from the list being iterated, and going on could
        // throw ConcurrentModificationException.
        for (PersonChooseItem item : selectedItems) {
            if (item.record_id.equals(event.recordId)) {
                selectPerson(item, false);
                break;
            }
        }
        notifyAdapterChanged();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onBindAdapter(MultiTypeAdapter adapter) {
        adapter.register(PersonChooseItem.class, new ItemAdapterBuilder().setOnItemClickListener(new ResultCallback<PersonChooseItem>() {
            @Override
            public void onResult(PersonChooseItem item) {
                // Clicks are ignored until the list request has succeeded.
                if (personChooseBean == null) {
                    return;
                }
                if (item.is_selected) {
                    selectPerson(item, false);
                    notifyAdapterChanged();
                } else {
                    // Adding is blocked at the limit: with max_num 2 and two chosen, a third tap
                    // shows a toast and changes nothing, while tapping a chosen person still
                    // unselects them.
                    if (selectedItems.size() >= scheduleItem.max_num) {
                        ToastUtils.showWithoutContext("最多只能选择" + scheduleItem.max_num + "个");
                    } else {
                        selectPerson(item, true);
                        notifyAdapterChanged();
                    }

                }

            }

        }));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(SelectionChangedEvent selectionChangedEvent) {
        if (selectionChangedEvent != null) {
            // Takes over the sender's list itself, so later changes here act on that same list.
            selectedItems = selectionChangedEvent.selectedItems;
            updateSelectedCount();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(PersonListLoadedEvent personListLoadedEvent) {
        showContentView();
        if (personListLoadedEvent != null) {
            // Keeps the loaded candidates, which arrive with the event.
            cachedItems = personListLoadedEvent.items;
        }
    }

    @SuppressLint("SetTextI18n")
    private void updateSelectedCount() {
        tv_selected.setText(
                "已选择：" + selectedItems.size()
        );
        tv_submit.setText(
                "确认(" + selectedItems.size() + "/" + scheduleItem.max_num + ")"
        );
    }


    /**
     * 初始化tabs
     */
    public final void initTabs() {
        // Tab titles and fragments are matched by position, and the first number given to each
        // fragment is its tab index.
        tabTitles.clear();
        // Types listed in isSpecialPersonType get three tabs, with the remote list third; the rest
        // get two, with the remote list second.
        if (isSpecialPersonType()) {
            tabTitles.add("内部");
            tabTitles.add("外部");
            tabTitles.add("第二职业");
            fragments.add(PersonChooseFragment.newInstance(0, personChooseBean, scheduleItem.max_num, isEdit));
            fragments.add(PersonChooseFragment.newInstance(1, personChooseBean, scheduleItem.max_num, isEdit));
            fragments.add(RemotePersonChooseFragment.newInstance(2, personChooseBean, scheduleItem, scheduleItem.max_num, orderId, date, scheduleItem.type, isEdit));
        } else {
            tabTitles.add("内部");
            tabTitles.add("第二职业");
            fragments.add(PersonChooseFragment.newInstance(0, personChooseBean, scheduleItem.max_num, isEdit));
            fragments.add(RemotePersonChooseFragment.newInstance(1, personChooseBean, scheduleItem, scheduleItem.max_num, orderId, date, scheduleItem.type, isEdit));
        }
        pagerAdapter = new FragmentListAdapter(getSupportFragmentManager(), tabTitles, fragments);
        viewPager.setAdapter(pagerAdapter);
        // Keeping every page alive preserves each fragment's state when switching tabs.
        viewPager.setOffscreenPageLimit(
                CollectionUtils.getSize(tabTitles)
        );
        commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                DrawableIndicator indicator = new DrawableIndicator(context);
                indicator.setMode(2);
                indicator.setDrawableWidth(
                        context.getResources().getDimension(R.dimen.dp_16)
                );
                indicator.setDrawableHeight(
                        context.getResources().getDimension(R.dimen.dp_3)
                );
                indicator.setIndicatorDrawable(
                        ContextCompat.getDrawable(context, R.drawable.btn_3daf5b_bg_c3)
                );
                indicator.setYOffset(
                        (int) context.getResources().getDimension(R.dimen.dp_4)
                );
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int index) {
                ScaleTransitionPagerTitleView simplePagerTitleView = new ScaleTransitionPagerTitleView(context);
                // Tabs share the screen width equally, for example 1080 / 3 = 360 pixels each.
                simplePagerTitleView.setWidth(ScreenUtils.getScreenWidth(context) / tabTitles.size());
                simplePagerTitleView.setText(tabTitles.get(index));
                simplePagerTitleView.setTextSize(0, getResources().getDimension(R.dimen.dp_16));
                simplePagerTitleView.setTypeface(Typeface.DEFAULT_BOLD);
                int dp_10 = (int) context.getResources().getDimension(R.dimen.dp_10);
                simplePagerTitleView.setPadding(dp_10, 0, dp_10, 0);
                simplePagerTitleView.setMinScale(0.88f);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(context, R.color.a697280));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(context, R.color.a373C42));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        viewPager.setCurrentItem(0);

        /*已指派的人员初始化为选中*/
        for (PersonChooseItem personChooseItem : personChooseBean.data.list) {
            for (ScheduleItem.SelectBean selectBean : scheduleItem.select) {
                if (selectBean.record_id.equals(personChooseItem.record_id)) {
                    selectPerson(personChooseItem, true);
                    break;
                }

            }
        }
        // Broadcasts the starting selection with null as the first argument.
        EventBus.getDefault().post(new SelectionChangedEvent(null, selectedItems));
    }


    /*判断岗位是否显示内部、外部、第二职业三个标签*/
    private boolean isSpecialPersonType() {
        boolean flag = false;
        // A switch on a String throws NullPointerException when it is null, so scheduleItem.type
        // must be set; seven types return true.
        switch (scheduleItem.type) {
            case "host":
            case "photographer":
            case "cameraman":
            case "dresser":
            case "flower_art":
            case "planner_manager":
            case "perform":
                flag = true;
                break;
        }
        return flag;
    }

    /*请求人员列表*/
    private void requestPersonList() {
        // Page 0 with 9999 per page asks for the whole list in one reply.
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
                .setMethod(2001)
                .setUrl(AppConfig.scheduleOrderRecordsUrl)
                .setTag(REQUEST_LIST_KEY)
                .setResponseClass(PersonChooseBean.class)
                .setParams(entity);
        // The REQUEST_LIST_KEY tag sends the reply to the first branch of onRequestSuccess.
        ScheduleRequestHelper.requestAppScheduleAlt(getRequestContext(), builder);
    }

    /**
     * 设置人员选中状态并更新已选列表
     */
    private void selectPerson(PersonChooseItem item, boolean is_selected) {
        // The item's flag is set first in both directions, so its view reflects the request even
        // when the list does not change.
        item.is_selected = is_selected;
        if (is_selected) {
            if (!selectedItems.contains(item)) {
                // Adds only if the item is not already in the list and no entry with the same
                // record_id exists. This blocks a second object for the same person, for instance
                // from another tab.
                if (!CollectionUtils.isEmpty(selectedItems)) {
                    boolean isAdd = true;
                    for (PersonChooseItem itemBean : selectedItems) {
                        if (item.record_id.equals(itemBean.record_id)) {
                            isAdd = false;
                        }
                    }
                    if (isAdd) {
                        selectedItems.add(item);
                    }
                } else {
                    selectedItems.add(item);
                }

            }
        } else {
            // Removal relies on contains and remove, which match by equals, not by record_id.
            if (selectedItems.contains(item)) {
                selectedItems.remove(item);
            }
        }
        // Every change refreshes both counters.
        updateSelectedCount();

    }

    private void confirmSave() {
        Logger.log("submitSave", scheduleItem.type + "|" + UserInfoCache.getUserInfo(this).uuid + "|" + plannerUuid);
        // The extra checks apply only when the assignment is not system-made, the type is host,
        // photographer, cameraman or dresser, and the logged-in user is this order's planner; all
        // other cases save at once.
        if (!"1".equals(isSystemAssign) && ("host".equals(scheduleItem.type) || "photographer".equals(scheduleItem.type) || "cameraman".equals(scheduleItem.type) || "dresser".equals(scheduleItem.type)) && UserInfoCache.getUserInfo(this).uuid.equals(plannerUuid)) {

            // Stops when nothing changed: the same count and every chosen record_id already
            // assigned. For example, select [A, B] with chosen [B, A] shows the toast, while
            // chosen [A, C] goes on.
            if (selectedItems.size() == scheduleItem.select.size()) {
                boolean pendingFlag = true;
                for (PersonChooseItem personChooseItem : selectedItems) {
                    boolean flag = false;
                    for (ScheduleItem.SelectBean selectBean : scheduleItem.select) {
                        if (selectBean.record_id.equals(personChooseItem.record_id)) {
                            flag = true;
                            break;
                        }
                    }
                    if (!flag) {
                        pendingFlag = false;
                        break;
                    }
                }
                if (pendingFlag) {
                    ToastUtils.showWithoutContext("没有做任何人员修改~");
                    return;
                }
            }
            // Checks whether anyone chosen has is_self equal to "1". If so, the user must confirm
            // the points deduction first; otherwise the save goes ahead directly.
            boolean pendingFlag = true;
            for (PersonChooseItem personChooseItem : selectedItems) {
                if ("1".equals(personChooseItem.is_self)) {
                    pendingFlag = false;
                }
            }
            if (pendingFlag) {
                savePersonSelection();
            } else {
                confirmDialog = ConfirmDialogFactory.create(this, "提示", "确认指派后将扣除点数，一经提交不可以修改", "取消", "确认", new RiskDialogListener() {
                    @Override
                    public void onConfirm() {
                        // The dialog is closed before saving so it does not stay on top of the
                        // loading dialog.
                        confirmDialog.dismissDialog();
                        savePersonSelection();
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismissDialog();
                    }
                });
                confirmDialog.showDialog();
            }

        } else {
            savePersonSelection();
        }
    }

    private void savePersonSelection() {
        // The loading dialog is hidden in the REQUEST_SAVE_KEY branch of onRequestSuccess.
        showLoadingDialog();
        List<Map<String, String>> selectMaps = new ArrayList<>();
        // An empty selection still sends the request with an empty list, which is how a confirmed
        // clear is saved.
        if (!CollectionUtils.isEmpty(selectedItems)) {
            for (PersonChooseItem personChooseItem : selectedItems) {
                Map<String, String> itemMap = new HashMap<>();
                itemMap.put("record_id", personChooseItem.record_id);
                itemMap.put("record_name", personChooseItem.record_name);
                itemMap.put("is_second_job", personChooseItem.is_second_job);
                // The avatar key is left out when there is no avatar, instead of sending an empty
                // value.
                if (!TextUtils.isEmpty(personChooseItem.avatar)) {
                    itemMap.put("avatar", personChooseItem.avatar);
                }
                selectMaps.add(itemMap);
            }
        }
        String selectRecord = JsonUtil.toJson(selectMaps);
        // order_id and "record" are added as URL parts, and the JSON list goes in the "select"
        // parameter.
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart("order_id", orderId)
                .addUrlPart("record")
                .add("type", scheduleItem.type)
                .add("order_type", orderType)
                .add("select", selectRecord)
                .build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2004)
                .setUrl(FilterManager.getUrlForType(orderType))
                .setTag(REQUEST_SAVE_KEY)
                .setResponseClass(BaseHaloBean.class)
                .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getRequestContext(), builder);
    }

}
