/*
 * Base activity for a screen built around one vertical list. initView finds the list, the refresh
 * container and the end layout in rootView, then wires them in the order setupRecyclerView,
 * setupRefreshLayout, setupPaging. Rows live in two lists: items is handed to the adapter and
 * drawn, while itemList mirrors it for counting, except that the Optional add methods skip
 * itemList when isCarousel is false. Pull-to-refresh and load-more gestures are deferred 100 ms
 * and then routed to the abstract onRefresh and onLoadMore. The finish methods cancel requests and
 * then close both indicators.
 */
package com.peltebex.schedule.baserooter;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import app.appbar.ScrollHelper;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.schedule.R;
import com.peltebex.schedule.homepage.bean.ListEndItem;
import com.peltebex.schedule.view.HLEndLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.LinkedList;
import java.util.List;

import library.base.DynamicTimeFormat;

import me.drakeet.multitype.Items;

import me.drakeet.multitype.MultiTypeAdapter;

import app.refresh.RefreshContainer;

import app.listener.LoadMoreListener;
import app.listener.RefreshListener;

import app.util.CollectionUtils;

import app.loadmore.LoadMoreHelper;
import app.binding.RecyclerConfigurator;
import viewutil.ViewFinder;
import theme.ThemeStyles;

/**
 * Subclasses must implement onRefresh, onLoadMore and onBindAdapter. isPagingEnabled returns false
 * here, so paging stays off unless it is overridden.
 */
public abstract class HaloBaseRecyclerActivity extends HaloBaseShareActivity {

    /**
     * RecyclerView
     */
    public RecyclerView recyclerView;

    /**
     * 刷新布局
     */
    public RefreshContainer refreshLayout;
    /**
     * 下拉刷新头部
     */
    public ClassicsHeader header;
    /**
     * 上拉加载尾部
     */
    public ClassicsFooter footer;


    /**
     * Every use of this field checks it for null first.
     */
    public HLEndLayout endLayout;
    /**
     * 当前页码
     */
    public int page = 0;
    /**
     * 每页请求数据的数目
     */
    public int pageSize = 20;
    /**
     * 主列表：用于加载item
     */
    public Items items = new Items();
    /**
     * 主列表动画：可用于动画
     */
    public List<Object> itemList = new LinkedList<>();
    /**
     * Only setupRecyclerView assigns this field here. The other two setup methods use the adapter
     * passed in, so notifyAdapterChanged and setupPaging do not see that adapter.
     */
    public MultiTypeAdapter adapter;
    /**
     * Assigned only by createLayoutManager, so it is not set when setupRecyclerViewWithLayout
     * receives a custom manager.
     */
    public HLLinearLayoutManager linearLayoutManager;

    /**
     * On the first page it waits for the next layout pass, adds the item hidden and asks whether
     * the list can scroll either way. If it cannot, the item is dropped and endLayout is shown;
     * otherwise the item is made visible and endLayout is hidden. On later pages the item is
     * simply appended.
     */
    public void checkAddEndItem(final ListEndItem endItem) {
        // The page number becomes a string because isFirstPageKey compares key strings, so page 0
        // or 1 takes the deferred path.
        if (isFirstPageKey("" + page)) {
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener is removed first so the check runs only once; otherwise each
                    // later layout, including those caused by the notify calls below, would add
                    // the item again.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    endItem.visiable = View.INVISIBLE;
                    addItem(endItem);
                    notifyAdapterChanged();
                    Log.e("checkAddEndItem", ScrollHelper.canScroll(recyclerView, -1) + "|" + ScrollHelper.canScroll(recyclerView, 1));
                    // -1 tests scrolling up and 1 tests scrolling down. When neither works, the
                    // content fits on screen, so the end marker moves to the fixed endLayout
                    // instead of the list.
                    if (!ScrollHelper.canScroll(recyclerView, -1) && !ScrollHelper.canScroll(recyclerView, 1)) {
                        removeItem(endItem);
                        showEndLayout();
                    } else {
                        endItem.visiable = View.VISIBLE;
                        hideEndLayout();
                    }
                    // This second notify publishes either the removal or the visibility change.
                    notifyAdapterChanged();
                }
            });
        } else {
            addItem(endItem);
        }

    }

    /**
     * 每页请求的数目
     *
     * @return
     */
    public int getPageSize() {
        return pageSize;
    }

    /**
     * 创建布局管理器
     *
     * @return
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        // The manager is also stored in linearLayoutManager so subclasses can reach it; each call
        // builds a new one.
        linearLayoutManager = new HLLinearLayoutManager(this);
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        return linearLayoutManager;
    }

    /**
     * 创建适配器
     *
     * @return
     */
    public MultiTypeAdapter createAdapter() {
        // Override to supply another adapter; onBindAdapter registers row types on whatever this
        // returns.
        return new MultiTypeAdapter();
    }

    /**
     * 获取当前页
     *
     * @return
     */
    public int getPage() {
        return page;
    }

    /**
     * 隐藏加载界面
     */
    public void hideEndLayout() {
        if (endLayout != null) {
            endLayout.hide();
        }
    }

    /**
     * This only installs the fall-down controller; scheduleListAnimation asks the view to play it.
     */
    public void startLayoutAnimation() {
        if (recyclerView != null) {
            final LayoutAnimationController controller =
                    AnimationUtils.loadLayoutAnimation(getContext(), R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
        }
    }

    /**
     * 初始化recyclerView
     *
     * @param recyclerView
     */
    public void setupRecyclerView(RecyclerView recyclerView) {
        // Returning early leaves adapter unset, which notifyAdapterChanged tolerates.
        if (recyclerView == null) {
            return;
        }
        // The layout manager is set before onRecyclerViewReady so the hook sees a view that is
        // already configured.
        recyclerView.setLayoutManager(createLayoutManager());
        onRecyclerViewReady(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // onBindAdapter runs before setItems and setAdapter, so row types are registered before
        // the list first binds.
        adapter = createAdapter();
        onBindAdapter(adapter);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化recyclerView
     *
     * @param recyclerView
     */
    public void setupRecyclerViewWithAdapter(RecyclerView recyclerView, MultiTypeAdapter adapter) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(createLayoutManager());
        onRecyclerViewReady(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The adapter given here is configured but not stored in the adapter field.
        onBindAdapter(adapter);
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化recyclerView
     *
     * @param recyclerView
     */
    public void setupRecyclerViewWithLayout(RecyclerView recyclerView, MultiTypeAdapter adapter, RecyclerView.LayoutManager layoutManager, Items items) {
        if (recyclerView == null) {
            return;
        }
        recyclerView.setLayoutManager(layoutManager);
        onRecyclerViewReady(recyclerView);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        onBindAdapter(adapter);
        // The caller's items list goes to the adapter, so addItem and the other helpers, which
        // change the items field, do not affect what this list shows.
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Both gestures start disabled, so a subclass must re-enable refresh or load more for the
     * listeners below to fire.
     */
    public void setupRefreshLayout(final RefreshContainer refreshLayout) {
        if (refreshLayout == null) {
            return;
        }
        //关闭刷新
        refreshLayout.setEnableRefresh(false);
        //关闭上拉加载
        refreshLayout.setEnableLoadMore(false);
        //设置是否允许嵌套滚动
        refreshLayout.setEnableNestedScroll(true);

        refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
        refreshLayout.setPrimaryColors(0, 0xff666666);
        // The header is kept only when it is a ClassicsHeader; otherwise the field keeps its
        // earlier value.
        if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
            header = (ClassicsHeader) refreshLayout.getRefreshHeader();
        }
        footer = (ClassicsFooter) refreshLayout.getRefreshFooter();

        if (header != null) {
            // The header's last-updated label shows its time through this "updated at %s" pattern.
            header.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
            header.F(ThemeStyles.headerColor);
        }

        if (footer != null) {
            footer.F(ThemeStyles.footerColor);
        }
        //刷新
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh(final RefreshContainer refreshLayout) {
                // The 100 ms post runs onRefresh after the gesture callback has returned.
                // resetNoMoreData then lets load more fire again after the list was marked as
                // having no more data.
                refreshLayout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HaloBaseRecyclerActivity.this.onRefresh();
                        refreshLayout.resetNoMoreData();
                    }
                }, 100);
            }
        });
        refreshLayout.setLoadMoreListener(new LoadMoreListener() {
            @Override
            public void onLoadMore(RefreshContainer layout) {
                // This uses the same 100 ms deferral but no reset, so a no-more-data state lasts
                // until a refresh or clearItems.
                layout.getLayout().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        HaloBaseRecyclerActivity.this.onLoadMore();
                    }
                }, 100);
            }
        });
    }

    /**
     * 设置分页
     */
    public final void setupPaging() {
        // This must run after setupRecyclerView, because the helper takes the adapter field and
        // binds to recyclerView.
        if (isPagingEnabled()) {
            LoadMoreHelper loadMoreHelper = new LoadMoreHelper(this, adapter);
            RecyclerConfigurator.create().setHelper(loadMoreHelper).bind(recyclerView).start();
        }
    }

    public boolean isFirstPageKey(String first) {
        // Both "0" and "1" count as first; any other string, null included, gives false.
        return "0".equals(first) || "1".equals(first);
    }

    public void scheduleListAnimation() {
        if (recyclerView != null) {
            recyclerView.scheduleLayoutAnimation();
        }
    }

    public void autoRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    public void addItemAt(int position, Object object) {
        // position must be valid in both lists, and the two lists differ in length once an
        // Optional method adds a row with isCarousel false.
        items.add(position, object);
        itemList.add(position, object);
    }

    /**
     * items always gets the row, so it is shown either way; isCarousel only decides whether
     * itemList also holds it.
     */
    public void addItemAtOptional(int position, Object object, boolean isCarousel) {
        items.add(position, object);
        if (isCarousel) {
            itemList.add(position, object);
        }
    }

    public void addItem(Object object) {
        items.add(object);
        itemList.add(object);
    }

    public void addItemOptional(Object object, boolean isCarousel) {
        items.add(object);
        if (isCarousel) {
            itemList.add(object);
        }
    }

    public void addItemsAt(int position, List<?> objects) {
        items.addAll(position, objects);
        itemList.addAll(position, objects);
    }

    public void addItemsAtOptional(int position, List<?> objects, boolean isCarousel) {
        items.addAll(position, objects);
        if (isCarousel) {
            itemList.addAll(position, objects);
        }
    }

    public void addItems(List<?> objects) {
        items.addAll(objects);
        itemList.addAll(objects);
    }

    public void addItemsOptional(List<?> objects, boolean isCarousel) {
        items.addAll(objects);
        if (isCarousel) {
            itemList.addAll(objects);
        }
    }

    public void clearItems() {
        // Also clears the no-more-data flag, so load more can trigger again after a reset.
        items.clear();
        itemList.clear();
        if (refreshLayout != null) {
            refreshLayout.setNoMoreData(false);
        }
    }

    public void removeItem(Object object) {
        // remove(Object) drops only the first equal element from each list.
        items.remove(object);
        itemList.remove(object);
    }

    @Override
    public void resetPage() {
        // Clearing comes before the notify, so the adapter redraws an empty list.
        this.page = 0;
        clearItems();
        notifyAdapterChanged();
    }

    public void removeItems(List<Object> objects) {
        // removeAll drops every element equal to any element in objects, duplicates included.
        items.removeAll(objects);
        itemList.removeAll(objects);
    }

    public int getItemCount() {
        // This counts itemList, not the displayed items, so rows added with isCarousel false are
        // left out.
        return CollectionUtils.size(itemList);
    }

    public void stopLoadMore() {
        if (refreshLayout != null) {
            // This only sets no-more-data back to false, as clearItems does; it does not call
            // finishLoadMore.
            refreshLayout.setNoMoreData(false);
        }
    }

    public abstract void onLoadMore();

    public abstract void onRefresh();

    @Override
    public void initView() {
        recyclerView = (RecyclerView) ViewFinder.findView(rootView, R.id.recyclerView);
        refreshLayout = (RefreshContainer) ViewFinder.findView(rootView, R.id.refreshLayout);
        endLayout = (HLEndLayout) ViewFinder.findView(rootView, R.id.endLayout);
        // The order matters: setupPaging uses the adapter and recyclerView that setupRecyclerView
        // prepares.
        setupRecyclerView(recyclerView);
        setupRefreshLayout(refreshLayout);
        setupPaging();
    }

    /**
     * 创建好之后
     *
     * @param recyclerView
     */
    public void onRecyclerViewReady(RecyclerView recyclerView) {

    }

    public void showEndItem(ListEndItem endItem) {
        if (endLayout != null) {
            // This only hands the item to endLayout; it does not call show.
            endLayout.setEndItem(endItem);
        }
    }


    /**
     * 绑定适配器：绑定选项
     *
     * @param adapter
     */
    public abstract void onBindAdapter(MultiTypeAdapter adapter);


    /**
     * 1秒延迟刷新
     */
    public void refreshDelayed() {
        // Pending requests are cancelled before both indicators close. Refresh finishes at once,
        // and the 1000 passed to finishLoadMore matches the one-second delay named above.
        cancelRequests();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(1000);
        }
    }

    /**
     * 延迟time时间刷新
     */
    public void refreshAfter(int time) {
        cancelRequests();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(time);
        }
    }

    public void loadMoreAnimated(boolean animated) {
        cancelRequests();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            // The last argument here is false, while loadMoreDefault passes true with no delay.
            refreshLayout.finishLoadMore(800, animated, false);
        }
    }

    public void loadMoreDefault() {
        cancelRequests();
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore(0, true, true);
        }
    }

    public void notifyAdapterChanged() {
        if (adapter != null) {
            // This rebinds the whole list, so the item animator runs no per-item animations for
            // these changes.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 供子类重写
     */
    public void onLoadFinished() {
    }

    public void setPage(int page) {
        this.page = page;
    }


    public boolean isPagingEnabled() {
        // Returning false makes setupPaging do nothing; override this and return true to enable
        // paging.
        return false;
    }

    public void showEndLayout() {
        if (endLayout != null) {
            endLayout.show();
        }
    }
}
