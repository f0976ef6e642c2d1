/*
 * Sample screen that shows one tab pager as a single row of a pull-to-refresh recycler list.
 * initView turns off refresh and load-more, adds a touch interceptor and waits for the first
 * layout to size the pager row; initData fills the row with five sample fragments and titles;
 * onBindAdapter maps each row type to its binder. The lifecycle overrides wrap every super call in
 * tracing begin and end calls.
 */
package com.peltebex.schedule.rvrsample;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewTreeObserver;

import androidx.fragment.app.Fragment;

import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.HaloBaseRecyclerActivity;
import com.peltebex.schedule.homepage.bean.ListEndItem;
import com.huawei.agconnect.apms.instrument.AppInstrumentation;
import com.huawei.agconnect.apms.instrument.Instrumented;
import com.huawei.agconnect.apms.instrument.TraceManager;

import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import binder.ListEndViewBinder;

import app.core.ActivityLauncher;

import sample.SampleFragment;

import tabpager.TabPagerBinder;
import tabpager.TabPagerItem;

import touch.ItemTouchInterceptor;

@Instrumented
public class RVRTestActivity extends HaloBaseRecyclerActivity {
    public TabPagerItem tabData;

    /**
     * Opens this screen through ActivityLauncher, passing false as its flag.
     */
    public static void start(Activity activity) {
        Intent intent = new Intent(activity, RVRTestActivity.class);
        ActivityLauncher.start(activity, intent, false);
    }

    @Override
    public void initContentView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_base_smart_pull_to_refresh_rvr);
    }

    @Override
    public void onRefresh() {
        refreshDelayed();
    }

    @Override
    public void initData() {
        super.initData();
        // Clearing first keeps a repeated initData from adding a second pager row.
        clearItems();
        List<Fragment> fragments = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            fragments.add(new SampleFragment());
            // Titles run from "标题0" to "标题4", one per SampleFragment, in the same order as the
            // fragments.
            titles.add("标题" + i);
        }
        // A new TabPagerItem replaces the one made in initView, so the layout listener sizes
        // whichever item the field holds when it runs.
        tabData=new TabPagerItem();
        tabData.fragments = fragments;
        tabData.titles = titles;
        addItem(tabData);
        notifyAdapterChanged();
    }

    @Override
    public void initView() {
        super.initView();
        // Gives tabData a value before the layout listener can read it.
        tabData=new TabPagerItem();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadMore(false);
        recyclerView.addOnItemTouchListener(new ItemTouchInterceptor());

        // 首次布局完成后，用列表高度加上额外间距作为分页区域高度
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes this run for the first layout pass only.
                recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // Only an item still at -1 gets sized; e.g. a 1600 px list plus a 300 px dp_100
                // dimension gives 1900, and the adapter is notified so the pager row rebinds at
                // that height.
                if (tabData.height==-1){
                    tabData.height= (int)(recyclerView.getHeight()+RVRTestActivity.this.getResources().getDimension(R.dimen.dp_100));
                    notifyAdapterChanged();
                }
            }
        });
    }

    @Override
    public void onLoadMore() {
        refreshDelayed();
    }



    @Override
    public void onBindAdapter(MultiTypeAdapter adapter) {
        adapter.register(ListEndItem.class, new ListEndViewBinder());
        // The pager binder is given this activity's support fragment manager.
        adapter.register(TabPagerItem.class, new TabPagerBinder(getSupportFragmentManager()));
    }

    @Override
    public void onCreate(Bundle bundle) {
        // The trace starts before super.onCreate, so everything super.onCreate does falls inside
        // it.
        TraceManager.startActivityTrace(getClass().getName());
        super.onCreate(bundle);
        AppInstrumentation.onActivityCreateEnd();
    }

    @Override
    public void onRestart() {
        // Each lifecycle override brackets its super call with begin and end markers in the same
        // way.
        AppInstrumentation.onActivityRestartBegin(getClass().getName());
        super.onRestart();
        AppInstrumentation.onActivityRestartEnd();
    }

    @Override
    public void onResume() {
        AppInstrumentation.onActivityResumeBegin(getClass().getName());
        super.onResume();
        AppInstrumentation.onActivityResumeEnd();
    }

    @Override
    public void onStart() {
        AppInstrumentation.onActivityStartBegin(getClass().getName());
        super.onStart();
        AppInstrumentation.onActivityStartEnd();
    }

}
