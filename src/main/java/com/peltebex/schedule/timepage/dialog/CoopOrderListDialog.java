/*
 * Shows the orders held by one OrderMonthItem in a dialog and lets the user open one of them.
 * initData fills the list from the item's day entries, writes the header from its date and
 * optional description, and wires the close text and the tag icon, which opens
 * CalendarIconDescDialog. It uses the views found in initView, so initView must run first. Tapping
 * a row shows a refusing toast in year mode; otherwise it posts date-selection and page-switch
 * events on the default EventBus and closes the dialog.
 */
package com.peltebex.schedule.timepage.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.peltebex.haloui.view.NestScrollRecyclerView;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.schedule.R;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.timepage.bean.OrderMonthDayItem;
import com.peltebex.schedule.timepage.bean.OrderMonthItem;

import app.home.OrderDayBinder;

import app.toast.ToastUtils;

import app.log.Logger;

import event.PageSwitchEvent;

import event.SelectDateEvent;

import library.util.ResultCallback;

import me.drakeet.multitype.Items;

import me.drakeet.multitype.MultiTypeAdapter;

import ui.click.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class CoopOrderListDialog extends HLBaseCustomDialog {

    public NestScrollRecyclerView recyclerView;
    public TextView closeView;
    public TextView dateView1;
    public TextView dateView2;
    /**
     * Its list and its date must be non-null, because initData reads both without checks.
     */
    public OrderMonthItem orderMonth;
    public MultiTypeAdapter adapter;
    public Items items;
    public ImageView tagIcon;
    public Context dialogContext;

    public CoopOrderListDialog(Context context, OrderMonthItem orderMonth) {
        super(context);
        this.orderMonth = orderMonth;
        dialogContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_coop_order_list;
    }

    @Override
    public void initView(View view) {
        recyclerView = (NestScrollRecyclerView) view.findViewById(R.id.recyclerView);
        closeView = (TextView) view.findViewById(R.id.tv_close);
        dateView1 = (TextView) view.findViewById(R.id.tv_date_1);
        dateView2 = (TextView) view.findViewById(R.id.tv_date_2);
        tagIcon = (ImageView) view.findViewById(R.id.iv_tag);
    }

    @Override
    public void initData() {
        recyclerView.setLayoutManager(new LinearLayoutManager(dialogContext, LinearLayoutManager.VERTICAL, false));
        adapter = new MultiTypeAdapter();
        adapter.register(OrderMonthDayItem.class, new OrderDayBinder().setItemClickListener(new ResultCallback<OrderMonthDayItem>() {
            @Override
            public void onResult(OrderMonthDayItem result) {
                Logger.log("isHight", "---travel_order_id--" + result.travel_order_id);
                // In year mode a toast says the external order cannot be opened, and the dialog
                // stays open.
                if (FilterManager.isYearMode()) {
                    ToastUtils.showWithoutContext("外部订单不支持跳转");
                } else {
                    // Posts the tapped item's date, its travel_order_id turned into text and its
                    // order_type, then PageSwitchEvent(2), before dismissing.
                    EventBus.getDefault().post(new SelectDateEvent(result.date, result.travel_order_id + "", result.order_type));
                    EventBus.getDefault().post(new PageSwitchEvent(2));
                    dismissDialog();
                }
            }
        }));
        items = new Items();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        items.clear();
        items.addAll(orderMonth.list);
        adapter.notifyDataSetChanged();

        closeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissDialog();
            }
        });

        // Stamps each day item with the parent's date, which the click handler later sends as
        // result.date. This runs inside initData, before any row can be tapped.
        for (OrderMonthDayItem item : orderMonth.list) {
            item.date = orderMonth.date;
        }
        // A value with exactly two dashes splits into three parts, which are rejoined with the
        // year, month and day characters; any other shape is shown unchanged.
        String[] dateSplit = orderMonth.date.split("-");
        if (dateSplit.length == 3) {
            dateView1.setText(dateSplit[0] + "年" + dateSplit[1] + "月" + dateSplit[2] + "日");
        } else {
            dateView1.setText(orderMonth.date);
        }
        if (!TextUtils.isEmpty(orderMonth.desc)) {
            dateView2.setVisibility(View.VISIBLE);
            dateView2.setText(orderMonth.desc);
        } else {
            dateView2.setVisibility(View.GONE);
        }

        tagIcon.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                CalendarIconDescDialog.show(dialogContext);
            }
        });
    }
}
