/*
 * Lets the user set the hotel and hall of one order. The order id comes in through the launch
 * intent. A hotel choice arrives as a HotelSelectEvent, and the halls of that hotel are then
 * fetched and offered in a picker. Both network calls report back to onRequestSuccess, which tells
 * them apart by the tag each request was built with. The hotel fields, the hall list and the
 * selected hall are shared by the event handler, the picker callback and the submit button.
 * Submitting goes ahead only once both a hotel id and a hall id are set, and a successful submit
 * posts DayListDataChangeEvent and closes the screen.
 */
package com.peltebex.schedule.timepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.ActivityLauncher;
import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import app.http2.HttpRequest;
import app.toast.ToastUtils;
import app.util.CollectionUtils;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.CommonData;
import com.peltebex.hlpickview.PickerViews;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseHttpAppActivity;
import com.peltebex.schedule.timepage.bean.FilterHallBean;
import com.peltebex.schedule.timepage.bean.ProposalChoiceItem;

import screen.StatusBarUtil;
import event.HotelSelectEvent;
import event.DayListDataChangeEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import ui.click.NoDoubleClickListener;
import org.greenrobot.eventbus.EventBus;

public class HotelHallActivity extends HaloBaseHttpAppActivity {

    /**
     * Tags given to setTag; onRequestSuccess switches on them to route the update answer and the
     * hall list answer.
     */
    public static final String REQUEST_DATA_UPDATE = "request_data_update";
    public static final String REQUEST_DATA_CONDITION = "request_data_condition";

    public int titleHeight = 76;
    public FrameLayout titleBar;
    public ImageView backButton;
    public TextView submitButton;
    public LinearLayout hotelLayout;
    public TextView hotelText;
    public LinearLayout hallLayout;
    public TextView hallText;

    public String orderId;
    public String hotelId;
    public String hotelName;
    /**
     * Picker rows for the current hotel's halls. The list is cleared and refilled on each
     * successful hall list answer, and it stays empty until a hotel is chosen and its halls load.
     */
    public List<CommonData> hallList = new ArrayList<>();
    /**
     * Index of the last picked row. It is handed back to the picker as its starting position and
     * reset to 0 on each hotel change.
     */
    public int selectedIndex;
    /**
     * selectedHallId and selectedHallName are what submit sends; the picked values are read from
     * the last picked row and copied into them right after.
     */
    public String selectedHallId;
    public String selectedHallName;
    public String pickedHallId;
    public String pickedHallName;

    /**
     * Opens the screen for the given order under the order_id extra, which initView reads back;
     * when started from an Activity it also plays a slide-up transition.
     */
    public static void start(Context context, String orderId) {
        Intent intent = new Intent(context, HotelHallActivity.class);
        intent.putExtra("order_id", orderId);
        ActivityLauncher.startActivity(context, intent, false);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        }
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_hotel_hall);
    }

    @Override
    public void initView() {
        super.initView();
        // Event bus registration is what lets onChangeEvent receive hotel choices.
        setEventBusEnabled(true);
        setTranslucentStatus(true);
        titleBar = findViewById(R.id.fl_title);
        backButton = findViewById(R.id.iv_back);
        submitButton = findViewById(R.id.tv_submit);
        hotelLayout = findViewById(R.id.ll_hotel);
        hotelText = findViewById(R.id.tv_hotel);
        hallLayout = findViewById(R.id.ll_hall);
        hallText = findViewById(R.id.tv_hall);
        // The status bar height plus the dp_44 dimension, e.g. a 72px status bar and a 132px
        // dimension give 204.
        titleHeight = (int) (StatusBarUtil.getStatusBarHeight(getContext()) + getResources().getDimension(com.peltebex.schedule.R.dimen.dp_44));
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
        }
    }

    @Override
    public void initListener() {
        super.initListener();
        backButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                finish();
            }
        });
        hotelLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // The hotel is chosen in SearchHotelActivity; this screen learns the result only
                // through onChangeEvent.
                SearchHotelActivity.start(getActivity());
            }
        });
        hallLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Halls depend on the hotel, so without a hotel id the picker is refused with a
                // toast.
                if (TextUtils.isEmpty(hotelId)) {
                    ToastUtils.showWithoutContext("请先选择订单酒店");
                    return;
                }
                // An empty list means the halls have not loaded yet or the hotel has none; the tap
                // then does nothing.
                if (CollectionUtils.isEmpty(hallList)) {
                    return;
                }
                // The picker opens at selectedIndex, so reopening it after a pick shows that row
                // again.
                PickerViews.showPickerWithWidth(getContext(), R.layout.pickerview_my_option, "订单场地", hallList, selectedIndex, new OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int options2, int options3, View v) {
                        selectedIndex = options1;
                        // A row's value is taken as the hall id and its name as the text shown and
                        // sent.
                        if (hallList.get(options1) != null) {
                            pickedHallId = hallList.get(options1).getValue();
                            pickedHallName = hallList.get(options1).getName();
                        }
                        selectedHallName = pickedHallName;
                        selectedHallId = pickedHallId;
                        hallText.setText(pickedHallName);
                    }
                }, null);
            }
        });
        submitButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Submit needs both ids. The hotel is checked first, so a missing hotel is
                // reported even when the hall is also missing.
                if (TextUtils.isEmpty(hotelId)) {
                    ToastUtils.showWithoutContext("请选择订单酒店");
                    return;
                }
                if (TextUtils.isEmpty(selectedHallId)) {
                    ToastUtils.showWithoutContext("请选择订单场地");
                    return;
                }
                submitHallUpdate();
            }
        });
    }

    /**
     * Requests the halls of hotelId, with hotelId and "halls" as path parts after the hotel URL.
     * The answer arrives in onRequestSuccess under REQUEST_DATA_CONDITION, which also hides the
     * loading dialog shown here.
     */
    private void loadHalls() {
        showLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart(hotelId)
                .addUrlPart("halls")
                .build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2001)
                .setUrl(AppConfig.scheduleHotelUrl)
                .setTag(REQUEST_DATA_CONDITION)
                .setResponseClass(FilterHallBean.class)
                .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getActivity(), builder);
    }

    /**
     * Sends the chosen hotel and hall for orderId, with orderId and "hotel" as path parts and the
     * ids and names as parameters; the submit button checks hotelId and selectedHallId before
     * calling this.
     */
    public final void submitHallUpdate() {
        showLoadingDialog();
        HLRequestParamsEntity entity = new HLRequestParamsEntity()
                .addUrlPart(orderId)
                .addUrlPart("hotel")
                .add("hotel_id", hotelId)
                .add("hotel_name", hotelName)
                .add("hall_id", selectedHallId)
                .add("hall_name", selectedHallName)
                .build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder()
                .setCallback(this)
                .setMethod(2004)
                .setUrl(AppConfig.scheduleOrderV2Url)
                .setTag(REQUEST_DATA_UPDATE)
                .setResponseClass(BaseHaloBean.class)
                .setParams(entity);
        ScheduleRequestHelper.requestAppScheduleAlt(getActivity(), builder);
    }

    @Override
    public void onRequestSuccess(String url, int statusCode, String str, BaseHaloBean baseBean) {
        super.onRequestSuccess(url, statusCode, str, baseBean);
        // url holds the tag given to setTag rather than an address, so each case matches one
        // request.
        switch (url) {
            case REQUEST_DATA_UPDATE:
                hideLoadingDialog();
                // "1" in iRet marks success; any other value shows the server's info text and
                // keeps the screen open.
                if ("1".equals(baseBean.iRet)) {
                    // The event is posted before finishing so subscribers learn of the changed
                    // hotel and hall.
                    EventBus.getDefault().post(new DayListDataChangeEvent());
                    finish();
                } else {
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
            case REQUEST_DATA_CONDITION:
                hideLoadingDialog();
                if ("1".equals(baseBean.iRet)) {
                    FilterHallBean bean = (FilterHallBean) baseBean;
                    // An empty or missing list leaves no halls to pick.
                    hallList.clear();
                    if (bean.data != null && !CollectionUtils.isEmpty(bean.data.list)) {
                        for (ProposalChoiceItem item : bean.data.list) {
                            // Each row gets a 1-based id from its position (the first hall gets
                            // 1), the hall name as its label and its type as its value. The picker
                            // later hands that value back as the hall id.
                            CommonData data = new CommonData(bean.data.list.indexOf(item) + 1, item.name, item.type);
                            hallList.add(data);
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onChangeEvent(HotelSelectEvent event) {
        // Any hotel change clears the hall selection; a non-empty hotel reloads halls, an empty
        // one clears the hotel and hall text.
        selectedIndex = 0;
        selectedHallId = "";
        selectedHallName = "";
        hallText.setText("");
        if (!TextUtils.isEmpty(event.hotelId)) {
            hotelId = event.hotelId;
            hotelName = event.hotelName;
            hotelText.setText(event.hotelName);
            loadHalls();
        } else {
            // With hotelId empty, both the hall picker and submit refuse until another hotel is
            // chosen, even though hallList keeps its old rows.
            hotelId = "";
            hotelName = "";
            hotelText.setText("");
            hallText.setText("");
        }
    }
}
