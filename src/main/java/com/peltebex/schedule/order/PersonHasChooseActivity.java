/*
 * Shows the people chosen on the picking screen and lets the user drop them one by one. The list
 * arrives as a Serializable Intent extra. Each tap removes the entry here and posts
 * ItemRemoveEvent with its record_id, so PersonChooseForServiceActivity unselects the same person.
 */
package com.peltebex.schedule.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import me.drakeet.multitype.MultiTypeAdapter;
import binder.ItemAdapterBuilder;
import ui.click.NoDoubleClickListener;
import app.core.ActivityLauncher;
import event.ItemRemoveEvent;

import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.schedule.order.bean.PersonChooseItem;

import library.util.ResultCallback;

import org.greenrobot.eventbus.EventBus;

import java.io.Serializable;
import java.util.List;

public class PersonHasChooseActivity extends HaloBaseRecyclerActivity {
    public List<PersonChooseItem> selectedList;
    public TextView tv_title;
    public TextView tv_over;

    public static void start(Context context, List<PersonChooseItem> selectedItems) {
        Intent intent = new Intent(context, PersonHasChooseActivity.class);
        // The cast requires the list instance itself to be Serializable, as an ArrayList is.
        intent.putExtra("list", (Serializable) selectedItems);
        ActivityLauncher.startActivity(context, intent, false);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setContentView(R.layout.activity_person_has_choose);
        selectedList = (List<PersonChooseItem>) getIntent().getSerializableExtra("list");
    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void resetPage() {
        super.resetPage();
        // The list is local, so it is shown right away with no request.
        showContentView();
        showSelectedList();
    }

    @Override
    public void initView() {
        super.initView();
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_over = (TextView) findViewById(R.id.tv_over);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        tv_title.setText("已选择");
        tv_over.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onBindAdapter(MultiTypeAdapter adapter) {
        adapter.register(PersonChooseItem.class, new ItemAdapterBuilder().setOnItemClickListener(new ResultCallback<PersonChooseItem>() {
            @Override
            public void onResult(PersonChooseItem item) {
                // The item is removed here first; the empty state appears once the last one is
                // gone.
                removeItem(item);
                notifyAdapterChanged();
                if (getItemCount() == 0) {
                    statusLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data);
                }
                // Only record_id is sent, because the picking screen matches people by that field.
                EventBus.getDefault().post(new ItemRemoveEvent(item.record_id));
            }

        }));
    }

    public final void showSelectedList() {
        // Clearing first stops a repeated resetPage from adding the same entries twice.
        clearItems();
        if (selectedList.size() == 0) {
            statusLayout.showEmpty(R.string.no_null, R.drawable.ico_blank, R.string.no_data);
        } else {
            addItems(selectedList);
            notifyAdapterChanged();
        }
    }
}
