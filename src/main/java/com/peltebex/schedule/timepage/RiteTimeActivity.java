/*
 * Lets the user pick a start and an end date-time for an order and sends both to the server.
 * initView reads the order id and type from the launching intent and builds two dialog time
 * pickers. The row click handlers open these pickers, and each picker's selection callback writes
 * the formatted text into startTime or endTime and the matching TextView. The end picker checks
 * its choice against selectedStartDate, which only the start picker sets, so the end row will not
 * open until a start exists. Submit sends both strings, and a successful reply posts two EventBus
 * events and closes the screen.
 */
package com.peltebex.schedule.timepage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import org.greenrobot.eventbus.EventBus;
import ui.click.NoDoubleClickListener;

import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.hlokhttp.HLRequestParamsEntity;
import com.peltebex.hlpickview.PickerDialogHelper;
import com.peltebex.schedule.PelteBexApplication;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseHttpAppActivity;

import app.core.ActivityLauncher;
import app.core.AppConfig;
import app.core.ScheduleRequestHelper;
import screen.ScreenUtils;
import screen.StatusBarUtil;
import event.DayListDataChangeEvent;
import event.SelectDateEvent;
import app.http2.HttpRequest;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import app.toast.ToastUtils;
import app.text.DateFormatter;

import java.util.Calendar;
import java.util.Date;

public class RiteTimeActivity extends HaloBaseHttpAppActivity {

    public FrameLayout titleLayout;
    public ImageView backButton;
    public LinearLayout startTimeLayout;
    public TextView startTimeView;
    public LinearLayout endTimeLayout;
    public TextView endTimeView;
    public TextView submitView;

    /**
     * Starts at 76 and is replaced in initView by the status bar height plus the dp_44 dimension.
     */
    public int titleBarHeight = 76;
    /**
     * Both come from the intent extras that start puts in; orderId is also a path part of the
     * update request, and both are sent back in SelectDateEvent on success.
     */
    public String orderId;
    public String type;
    /**
     * Held as text formatted with dateTimeSecFormat and null until picked; endTime is reset to
     * null when a newer start is not before it.
     */
    public String startTime;
    public String endTime;
    /**
     * Tags the update request so that onRequestSuccess can tell its reply apart.
     */
    public static final String REQUEST_DATA_UPDATE = "request_data_update";

    // 时间选择器
    public TimePickerView startPicker; // 开始时间选择器
    public TimePickerView endPicker; // 结束时间选择器
    /**
     * Used to place the wheels each time a picker opens; nothing here updates them after creation,
     * so every opening starts from the time the activity was created, not from the last choice.
     */
    public Calendar startCalendar = Calendar.getInstance(); // 开始时间 Calendar
    public Calendar endCalendar = Calendar.getInstance(); // 结束时间 Calendar
    /**
     * Set in the same callback as startTime, so a non-empty startTime means this is non-null.
     */
    public Date selectedStartDate;  // 存储用户选择的开始时间，用于确定结束时间的最小值
    /**
     * Date-only form of the chosen start, sent in SelectDateEvent after a successful update.
     */
    public String startDateText; // 开始时间的日期

    @Override
    public void initListener() {
        super.initListener();

        backButton.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
        startTimeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                startPicker.setDate(startCalendar);
                PickerDialogHelper.showAtBottomWithListener(v.getContext(), startPicker, null);
            }
        });
        endTimeLayout.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The end picker's callback calls date.after(selectedStartDate), which throws on a
                // null argument, so opening it before a start is chosen is blocked here.
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showWithoutContext("请选择开始时间");
                    return;
                }
                endPicker.setDate(endCalendar);
                PickerDialogHelper.showAtBottomWithListener(v.getContext(), endPicker, null);
            }
        });
        submitView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // The pickers already keep the end after the start, so only presence is checked
                // before sending.
                if (TextUtils.isEmpty(startTime)) {
                    ToastUtils.showWithoutContext("请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(endTime)) {
                    ToastUtils.showWithoutContext("请选择结束时间");
                    return;
                }
                requestUpdate();
            }
        });
    }

    /**
     * Sends the chosen start_time and end_time to the order's "time" sub-path. Both are formatted
     * with DateFormatter.dateTimeSecFormat. The response is handled in onRequestSuccess under
     * REQUEST_DATA_UPDATE.
     */
    private void requestUpdate() {
        // Shown here and hidden in onRequestSuccess when the REQUEST_DATA_UPDATE reply arrives.
        showLoadingDialog();
        HLRequestParamsEntity hashMap = new HLRequestParamsEntity()
                .addUrlPart(orderId)
                .addUrlPart("time")
                .add("start_time", startTime)
                .add("end_time", endTime)
                .build();
        HttpRequest.HttpRequestBuilder builder = new HttpRequest.HttpRequestBuilder().setCallback(this)
                .setMethod(2004).setUrl(AppConfig.scheduleOrderV2Url).setTag(REQUEST_DATA_UPDATE).setResponseClass(BaseHaloBean.class).setParams(hashMap);
        ScheduleRequestHelper.requestAppScheduleAlt(getRequestContext(), builder);
    }


    @Override
    public void initLayout(Bundle savedInstanceState) {
        setContentView(R.layout.activity_rite_time);
    }

    @Override
    public void initView() {
        super.initView();
        titleLayout = (FrameLayout) findViewById(R.id.fl_title);
        backButton = (ImageView) findViewById(R.id.iv_back);
        startTimeLayout = (LinearLayout) findViewById(R.id.ll_start_time);
        startTimeView = (TextView) findViewById(R.id.tv_start_time);
        endTimeLayout = (LinearLayout) findViewById(R.id.ll_end_time);
        endTimeView = (TextView) findViewById(R.id.tv_end_time);
        submitView = (TextView) findViewById(R.id.tv_submit);
        float dp = getResources().getDimension(R.dimen.dp_44);
        // The status bar height in pixels is added to the dp_44 dimension, also in pixels, and the
        // sum is truncated to an int.
        titleBarHeight = (int) (StatusBarUtil.getStatusBarHeight(getContext()) + dp);

        // Extras are read before initTimePickers runs and stay null when they are absent.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
            type = getIntent().getStringExtra("type");
        }

        // Must run after the TextViews are found, because the picker callbacks write into
        // startTimeView and endTimeView.
        initTimePickers();
    }


    public final void initTimePickers() {

        // 当前时间
        final Calendar selectedCalendar = Calendar.getInstance();
        // The range runs from today's month and day in 2020 up to 31 December five years from now.
        // The month index is 0-based, so 11 means December.
        Calendar startDate = Calendar.getInstance();  // 起始时间
        Calendar endDate = Calendar.getInstance();    // 结束时间


        // 设置起始时间（2020年，月和日取当前日期）
        startDate.set(2020, startDate.get(Calendar.MONTH), startDate.get(Calendar.DAY_OF_MONTH));
        // 设置结束时间（五年后的12月31日）
        endDate.set(endDate.get(Calendar.YEAR) + 5, 11, 31);

        // selectedCalendar is passed to both pickers as their initial date and is updated on each
        // accepted selection.
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                selectedCalendar.setTime(date);
                selectedStartDate = date;  // 存储选择的开始时间
                startTime = DateFormatter.formatDate(date, DateFormatter.dateTimeSecFormat);
                // A new start that is not before the chosen end clears endTime, so the end must
                // be chosen again against the new start.
                if (endTime != null && endTime.compareTo(startTime) <= 0) {
                    endTime = null;
                    endTimeView.setText("");
                }
                startDateText = DateFormatter.formatDate(date, DateFormatter.dateFormat);
                startTimeView.setText(startTime);
            }
        })
                // 这里控制显示哪些时间字段（是否显示年月日时分等）
                .setType(new boolean[]{true, true, true, true, true, true})  // 控制显示的日期时间
                .setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                        tvTitle.setText("开始时间");

                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect. Dismiss only hides the
                                // dialog, so cancelling leaves startTime unchanged.
                                startPicker.returnData();
                                startPicker.dismiss();
                            }
                        });

                        //取消按钮
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                startPicker.dismiss();
                            }
                        });
                    }
                })
                .isDialog(true)
                .setDate(selectedCalendar)
                .setRangDate(startDate, endDate)
                .setContentTextSize(ScreenUtils.pxToSp(getContext(), getResources().getDimension(R.dimen.dp_18)))
                //设置“年”“月”“日”的文字
                .setLabel("", "", "", "", "", "")
                .isCyclic(false) //是否循环滚动
                .setDividerVisible(true)// 是否显示分割线
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.eeeeee));

        // 构建开始时间选择器
        startPicker = timePickerBuilder.build();
        ((TextView) startPicker.getDialogContainerLayout().findViewById(R.id.btnSubmit)).setText("确定");

        // 构建结束时间选择器
        TimePickerBuilder timePickerBuilder2 = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {

                // An equal or earlier time is rejected with a toast, and endTime and its view keep
                // their old value; the submit button has already dismissed the dialog either way.
                if (date.after(selectedStartDate)) { // 结束时间要晚于开始时间
                    selectedCalendar.setTime(date);
                    endTime = DateFormatter.formatDate(date, DateFormatter.dateTimeSecFormat);
                    endTimeView.setText(endTime);
                } else {
                    ToastUtils.showWithoutContext("结束时间不能早于开始时间");
                }
            }
        });
        // Built with the same layout and range as the start picker, but its callback tests the
        // choice against selectedStartDate.
        endPicker = timePickerBuilder2
                .setType(new boolean[]{true, true, true, true, true, true})  // 控制显示的日期时间
                .setLayoutRes(R.layout.pickerview_my_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {

                        Button btnSubmit = (Button) v.findViewById(R.id.btnSubmit);
                        Button btnCancel = (Button) v.findViewById(R.id.btnCancel);
                        TextView tvTitle = (TextView) v.findViewById(R.id.tvTitle);
                        tvTitle.setText("结束时间");

                        btnSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData runs the end callback, which may reject the value,
                                // and the dialog closes in both cases.
                                endPicker.returnData();
                                endPicker.dismiss();
                            }
                        });

                        //取消按钮
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                endPicker.dismiss();
                            }
                        });
                    }
                })
                .isDialog(true)
                .setDate(selectedCalendar)
                .setRangDate(startDate, endDate)
                .setContentTextSize(ScreenUtils.pxToSp(getContext(), getResources().getDimension(R.dimen.dp_18)))
                .setLabel("", "", "", "", "", "")
                .isCyclic(false) //是否循环滚动
                .setDividerVisible(true)// 是否显示分割线
                .setDividerColor(ContextCompat.getColor(getContext(), R.color.eeeeee))
                .build();
        ((TextView) endPicker.getDialogContainerLayout().findViewById(R.id.btnSubmit)).setText("确定");
    }

    @Override
    public void onRequestSuccess(String tag, int id, String s, BaseHaloBean baseBean) {
        super.onRequestSuccess(tag, id, s, baseBean);
        switch (tag) {
            case REQUEST_DATA_UPDATE:
                hideLoadingDialog();
                // On "1" the events carry the date-only startDateText with orderId and type,
                // DayListDataChangeEvent is posted after it, and the screen closes; any other code
                // shows the server message and leaves the screen open so the user can submit
                // again.
                if ("1".equals(baseBean.iRet)) {
                    EventBus.getDefault().post(new SelectDateEvent(startDateText, orderId, type));
                    EventBus.getDefault().post(new DayListDataChangeEvent("1"));
                    finish();
                } else {
                    ToastUtils.show(PelteBexApplication.getApplicationInstance(), baseBean.info);
                }
                break;
        }
    }

    /**
     * Puts orderId and type under the extra keys that initView reads; the bottom slide-in
     * animation is applied only when c is an Activity, since overridePendingTransition belongs to
     * Activity.
     */
    public static void start(Context c, String orderId, String type) {
        Intent in = new Intent(c, RiteTimeActivity.class);
        in.putExtra("order_id", orderId);
        in.putExtra("type", type);
        ActivityLauncher.startActivity(c, in, false);
        if (c instanceof Activity) {
            ((Activity) c).overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_out_to_top);
        }
    }
}
