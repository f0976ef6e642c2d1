/*
 * Lists several OrderMonthItem entries in one dialog, each drawn by HomeDayTypeViewBinder, and
 * handles a tap on any day inside them. A day tap follows the same rule as the single-list dialog:
 * in year mode a toast refuses navigation; otherwise a SelectDateEvent and PageSwitchEvent(2) go
 * to the default EventBus and the dialog closes. initData uses the views found in initView, so
 * that order is required.
 */
package com.peltebex.schedule.timepage.dialog;

import android.content.Context;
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

import app.log.Logger;

import event.PageSwitchEvent;

import event.SelectDateEvent;

import java.util.List;

import library.util.ResultCallback;

import me.drakeet.multitype.Items;

import me.drakeet.multitype.MultiTypeAdapter;

import app.home.HomeDayTypeViewBinder;

import app.toast.ToastUtils;

import ui.click.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;

public class CoopOrderListDialogV2 extends HLBaseCustomDialog {

    public NestScrollRecyclerView recyclerView;
    public TextView closeView;
    public TextView dateView1;
    public TextView dateView2;
    /**
     * These are the entries shown as rows; the list must be non-null, because initData adds all of
     * it without a check.
     */
    public List<OrderMonthItem> orderList;
    public MultiTypeAdapter adapter;
    public Items items;
    public ImageView tagIcon;
    public Context dialogContext;

    public CoopOrderListDialogV2(Context context, List<OrderMonthItem> orderList) {
        super(context);
        this.orderList = orderList;
        dialogContext = context;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_coop_order_list_v2;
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
        // The binder is registered for the month item type. Taps on days inside a row come back
        // through setDayClickListener as OrderMonthDayItem.
        adapter.register(OrderMonthItem.class, new HomeDayTypeViewBinder().setDayClickListener(new ResultCallback<OrderMonthDayItem>() {
            @Override
            public void onResult(OrderMonthDayItem result) {
                Logger.log("isHight", "---travel_order_id--" + result.travel_order_id);
                if (FilterManager.isYearMode()) {
                    ToastUtils.showWithoutContext("外部订单不支持跳转");
                } else {
                    // Unlike CoopOrderListDialog, this class stamps no date onto the day items
                    // itself, so result.date is whatever the item already carries.
                    EventBus.getDefault().post(new SelectDateEvent(result.date, result.travel_order_id + "", result.order_type));
                    EventBus.getDefault().post(new PageSwitchEvent(2));
                    dismissDialog();
                }
            }
        }));
        items = new Items();
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        // items was just created, so clearing it changes nothing, and notifyDataSetChanged then
        // draws the full list.
        items.clear();
        items.addAll(orderList);
        adapter.notifyDataSetChanged();

        // The close text dismisses the dialog without posting any event.
        closeView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissDialog();
            }
        });
    }
}
