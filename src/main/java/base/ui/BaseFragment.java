/*
 * Base fragment for a list screen that pairs a RecyclerView, driven by a MultiTypeAdapter, with a
 * pull-to-refresh container and an optional end bar. initRecyclerViews finds the three views, sets
 * up the refresh container, builds the adapter over the items list and, when useEndLayout is true,
 * binds a load-more helper. Pull-down and pull-up gestures are delayed and then passed down chains
 * of overridable hooks, and successful requests pass down a hook chain in the same way. The add,
 * remove and clear helpers keep items and cachedItems in step unless told otherwise, and the
 * adapter redraws only after notifyAdapter.
 */
package base.ui;

import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import me.drakeet.multitype.MultiTypeAdapter;
import app.appbar.ScrollHelper;
import app.binding.RecyclerConfigurator;
import app.binding.ScheduleListener;
import app.listener.LoadMoreListener;
import app.listener.RefreshListener;
import app.loadmore.LoadMoreHelper;
import app.refresh.RefreshContainer;
import theme.ThemeStyles;
import app.util.CollectionUtils;
import viewutil.ViewFinder;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.hlokhttp.BaseHaloBean;
import com.peltebex.schedule.R;
import com.peltebex.schedule.homepage.bean.ListEndItem;
import com.peltebex.schedule.view.HLEndLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.LinkedList;
import java.util.List;

import library.base.DynamicTimeFormat;

import me.drakeet.multitype.Items;

/**
 * 带有刷新布局框架的基本Fragment
 */
public abstract class BaseFragment extends BaseFragment2 {
    /**
     * Found by id in initRecyclerViews and null when the layout has no such view;
     * setupRecyclerView and the animation helpers check for that.
     */
    public RecyclerView recyclerView;
    /**
     * Also found in initRecyclerViews; every method here that touches it checks for null first.
     */
    public RefreshContainer refreshLayout;
    // 分页数据
    public int pageIndex = 0;
    /**
     * Reported by getPageSize; nothing here changes it, so it is 20 unless a subclass assigns
     * another value.
     */
    public int pageSize = 20;

    // Recycler的绑定器
    public ScheduleListener dataRequest;
    /**
     * Set by createLayoutManager each time it runs, to the same object that is handed to the
     * RecyclerView.
     */
    public LinearLayoutManager layoutManager;
    // the list's manager where a subclass keeps its own layoutManager field
    public LinearLayoutManager recyclerLayoutManager;
    /**
     * Created anew by setupRecyclerView and null until then, which notifyAdapter checks for.
     */
    public MultiTypeAdapter adapter;

    // 列表数据
    public Items items = new Items();
    /**
     * Fed by the same add and remove helpers as items; each WithCache helper given false leaves it
     * out.
     */
    public List<Object> cachedItems = new LinkedList<>();

    //顶部刷新控件 和底部上拉加载控件
    public ClassicsHeader classicsHeader;
    /**
     * Like classicsHeader, taken from the container in setupRefreshLayout only when the footer is
     * a ClassicsFooter; otherwise it stays null and is not styled.
     */
    public ClassicsFooter classicsFooter;
    /**
     * Bar under the list that addEndItem shows or hides; null when the layout has no endLayout
     * view.
     */
    public HLEndLayout endLayout;

    /**
     * Pull-up: the next page. Each list names it its own way, so the first of loadNextPage,
     * loadNextDay and loadMoreData that a subclass overrides runs.
     */
    public void onLoadMore() {
        loadNextPage();
    }

    public void loadNextPage() {
        loadNextDay();
    }

    public void loadNextDay() {
        loadMoreData();
    }

    /**
     * End of the pull-up chain and empty by default; nothing on this path calls finishLoadMore.
     */
    public void loadMoreData() {
    }

    @Override
    public void loadData() {
        // Restarts paging: the index goes back to 0, both lists and the no-more-data flag are
        // cleared, and the adapter redraws empty before any new request.
        pageIndex = 0;
        clearItems();
        notifyAdapter();
    }

    public void addEndItem(ListEndItem endItem) {
        // pageIndex is turned into a string for isCacheTag, so only pages 0 and 1 take the
        // deferred path; on page 2, for example, the item is appended at once and the end bar is
        // left as it is.
        if (isCacheTag(pageIndex + "")) {
            // 布局完成后，根据列表能否滚动决定是否保留底部栏
            recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removed on the first call, so the check runs once per addEndItem and not on
                    // every later layout pass.
                    recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The row goes in invisible and becomes visible only if the list can scroll up
                    // or down; a list that fits on screen has the row removed again and the end
                    // bar hidden.
                    endItem.visiable = View.INVISIBLE;
                    addItem(endItem);
                    notifyAdapter();
                    Log.e("checkAddEndItem", ScrollHelper.canScroll(recyclerView, -1) + "|" + ScrollHelper.canScroll(recyclerView, 1));
                    if (ScrollHelper.canScroll(recyclerView, -1) || ScrollHelper.canScroll(recyclerView, 1)) {
                        endItem.visiable = View.VISIBLE;
                        showEndLayout();
                    } else {
                        removeItem(endItem);
                        hideEndLayout();
                    }
                    // This second redraw picks up the visibility change or the removal made after
                    // the first one.
                    notifyAdapter();
                }
            });
        } else {
            addItem(endItem);
        }
    }

    /** Each list registers its binders under one of these names. */
    public void onAdapterCreated(MultiTypeAdapter adapter) {
        // The hooks run in this fixed order, all before setupRecyclerView gives the adapter its
        // items, so every binder is registered before the first bind.
        registerViewBinders(adapter);
        registerTypes(adapter);
        registerItems(adapter);
        registerItemBinders(adapter);
        registerAdapterTypes(adapter);
        bindAdapters(adapter);
    }

    public void registerViewBinders(MultiTypeAdapter adapter) {
    }

    public void registerTypes(MultiTypeAdapter adapter) {
    }

    public void registerItems(MultiTypeAdapter adapter) {
    }

    public void registerItemBinders(MultiTypeAdapter adapter) {
    }

    public void registerAdapterTypes(MultiTypeAdapter adapter) {
    }

    public void bindAdapters(MultiTypeAdapter adapter) {
    }

    /**
     * Runs after the layout manager is set; an item animator or fixed-size setting made here is
     * replaced by the lines that follow it in setupRecyclerView.
     */
    public void onRecyclerViewCreated(RecyclerView recyclerView) {

    }

    public boolean isCacheTag(String pageIndex) {
        // Exact string match, so only "0" and "1" count.
        return "0".equals(pageIndex) || "1".equals(pageIndex);
    }

    public void hideEndLayout() {
        if (endLayout != null)
            endLayout.hide();
    }

    public void stopRefreshing() {
        // Only resets the no-more-data flag to false; the header is finished by finishRefresh.
        if (refreshLayout != null)
            refreshLayout.setNoMoreData(false);
    }

    public void showEndLayout() {

        if (endLayout != null)
            endLayout.show();
    }

    /**
     * Hands the item to the end bar only; unlike addEndItem it touches neither list.
     */
    public void bindEndItem(ListEndItem item) {
        if (endLayout != null)
            endLayout.setEndItem(item);
    }

    /**
     * addEndItem reads pageIndex when it is called, so the order of these two calls decides which
     * path it takes.
     */
    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getPageSize() {
        return pageSize;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void applyFallDownAnimation() {
        if (recyclerView != null) {
            // Only sets the animation on the list; scheduleListAnimation schedules it to play.
            LayoutAnimationController controller = AnimationUtils.
                    loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
            recyclerView.setLayoutAnimation(controller);
        }
    }

    public void setupRecyclerView(RecyclerView recyclerView) {
        // 不能为空，为空的话是未完成绑定
        if (recyclerView != null) {
            // 设置布局管理器
            recyclerView.setLayoutManager(createLayoutManager());
            onRecyclerViewCreated(recyclerView);
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            // Tells RecyclerView that adapter changes don't alter its own size.
            recyclerView.setHasFixedSize(true);
            // 绑定adpter
            adapter = new MultiTypeAdapter();
            onAdapterCreated(adapter);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
        }
    }

    public RecyclerView.LayoutManager createLayoutManager() {
        // Every call makes a new manager and overwrites the field, so the field holds the manager
        // from the latest setup.
        layoutManager = new HLLinearLayoutManager(getActivity());
        return layoutManager;
    }

    /**
     * 为 true 时在初始化时给列表绑定 LoadMoreHelper
     */
    public boolean useEndLayout() {
        return false;
    }

    /**
     * Runs last in initRecyclerViews because LoadMoreHelper is built on the adapter that
     * setupRecyclerView creates; when useEndLayout is false, dataRequest stays null.
     */
    private void requestData() {
        if (useEndLayout()) {
            LoadMoreHelper refHolderHelper = new LoadMoreHelper(getActivity(), adapter);
            // 绑定到列表
            dataRequest = RecyclerConfigurator.create()
                    .setHelper(refHolderHelper)
                    .bind(recyclerView);
            dataRequest.start();
        }
    }

    public void setupRefreshLayout(RefreshContainer refreshLayout) {
        if (refreshLayout != null) {
            // Refresh and load-more start enabled for subclasses to turn off; auto-load starts
            // disabled. Overscroll drag stays on.
            refreshLayout.setRefreshEnabled(true);
            refreshLayout.setLoadMoreEnabled(true);
            refreshLayout.setAutoLoadEnabled(false);
            refreshLayout.setOverScrollDragEnabled(true);

            refreshLayout.getLayout().setBackgroundResource(android.R.color.transparent);
            //设置 Header 主题颜色
            int color = 0;
            refreshLayout.setPrimaryColors(color, 0xff666666);
            // The casts are guarded, so a container with other header or footer kinds is still set
            // up, just without the time format and styles below.
            if (refreshLayout.getRefreshHeader() instanceof ClassicsHeader) {
                this.classicsHeader = (ClassicsHeader) refreshLayout.getRefreshHeader();
            }
            if (refreshLayout.getRefreshFooter() instanceof ClassicsFooter) {
                this.classicsFooter = (ClassicsFooter) refreshLayout.getRefreshFooter();
            }
            if (classicsHeader != null) {
                classicsHeader.setTimeFormat(new DynamicTimeFormat("更新于 %s"));
                classicsHeader.F(ThemeStyles.HEADER);
            }
            if (classicsFooter != null) {
                classicsFooter.F(ThemeStyles.FOOTER);
            }
            refreshLayout.setFooterEnabled(true);
            refreshLayout.setRefreshListener(new RefreshListener() {
                @Override
                public void onRefresh(RefreshContainer refreshLayout) {
                    // After 100 ms the header is finished first, then onRefresh runs.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            refreshLayout.finishRefresh();
                            BaseFragment.this.onRefresh();
                        }
                    }, 100 /*延迟0.1秒*/);
                }
            });
            refreshLayout.setLoadMoreListener(new LoadMoreListener() {
                @Override
                public void onLoadMore(RefreshContainer refreshLayout) {
                    // 800 ms after a load-more gesture, onLoadMore runs. The footer is not finished
                    // here.
                    refreshLayout.getLayout().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BaseFragment.this.onLoadMore();
                        }
                    }, 800 /*延迟0.8秒*/);
                }
            });
        }
    }

    //刷新数据: pull-down, handed on like onLoadMore (loadFrontPage, loadPreviousDay, refreshData,
    // reloadData)
    public void onRefresh() {
        loadFrontPage();
    }

    public void loadFrontPage() {
        loadPreviousDay();
    }

    public void loadPreviousDay() {
        refreshData();
    }

    public void refreshData() {
        reloadData();
    }

    /**
     * End of the pull-down chain and empty by default; onFirstLoad also lands here through
     * reloadCurrentDate.
     */
    public void reloadData() {
    }

    /** A lazy list's first load starts from its current date. */
    @Override
    public void onFirstLoad() {
        reloadCurrentDate();
    }

    public void reloadCurrentDate() {
        reloadData();
    }

    /** Data set-up of the month pages, after their views exist. */
    @Override
    public void initData() {
        super.initData();
        setupCalendar();
        initMonths();
    }

    public void setupCalendar() {
    }

    public void initMonths() {
    }

    /** Whether day titles stay pinned at the top of the list. */
    public boolean isTitleSticky() {
        return true;
    }

    /**
     * A successful answer goes to the hook the subclass names (onRequestResult, onHttpResult or
     * onHttpResponse); onDataEmpty follows while the list is still empty.
     */
    @Override
    public void onRequestSuccess(String url, int errorCode, String message, BaseHaloBean result) {
        // super runs first, so BaseFragment2 may show its no-network toast before the subclass
        // hook runs.
        super.onRequestSuccess(url, errorCode, message, result);
        onRequestResult(url, errorCode, message, result);
        // Checked after the hook so that rows it added count; if the hook adds nothing to an empty
        // list, onDataEmpty fires. Only items is checked, not cachedItems.
        if (items.isEmpty()) {
            onDataEmpty();
        }
    }

    public void onRequestResult(String tag, int code, String msg, BaseHaloBean result) {
        onHttpResult(tag, code, msg, result);
    }

    public void onHttpResult(String tag, int code, String msg, BaseHaloBean result) {
        onHttpResponse(tag, code, msg, result);
    }

    public void onHttpResponse(String tag, int code, String msg, BaseHaloBean result) {
    }

    public void onDataEmpty() {
    }

    /** A failed request stops the header and footer. */
    @Override
    public void hideProgress() {
        finishRefresh();
        finishLoadMore();
    }

    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    public void scheduleListAnimation() {
        if (recyclerView != null) {
            recyclerView.scheduleLayoutAnimation();
        }
    }

    @Override
    public void initRecyclerViews() {
        // 绑定recycleview
        recyclerView = (RecyclerView) ViewFinder.findView(getView(), R.id.recyclerView);
        // 绑定刷新框架
        refreshLayout = (RefreshContainer) ViewFinder.findView(getView(), R.id.refreshLayout);
        // 绑定下面的end view,根据是否在debug来显示
        endLayout = (HLEndLayout) ViewFinder.findView(getView(), R.id.endLayout);
        // The refresh layout is set up first, so the switches a subclass sets while registering
        // its binders stay.
        setupRefreshLayout(refreshLayout);
        setupRecyclerView(recyclerView);
        requestData();
    }

    public void notifyAdapter() {
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    public void finishLoadMore() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();

        }
    }

    /**
     * Appends to both lists without telling the adapter; notifyAdapter has to follow.
     */
    public void addItem(Object item) {
        items.add(item);
        cachedItems.add(item);
    }

    /**
     * With needCache false the item is shown but left out of cachedItems, and so out of
     * getVisibleItemCount.
     */
    public void addItemWithCache(Object item, boolean needCache) {
        items.add(item);
        if (needCache)
            cachedItems.add(item);
    }


    /**
     * The same index is used for both lists; LinkedList.add throws IndexOutOfBoundsException when
     * it exceeds the size of cachedItems, which can happen once items were added without cache.
     */
    public void addItemAt(int index, Object item) {
        items.add(index, item);
        cachedItems.add(index, item);
    }

    public void addItemAtWithCache(int index, Object item, boolean needCache) {
        items.add(index, item);
        if (needCache)
            cachedItems.add(index, item);
    }

    public void addItems(List<?> newItems) {
        items.addAll(newItems);
        cachedItems.addAll(newItems);
    }

    public void addItemsWithCache(List<?> newItems, boolean needCache) {
        items.addAll(newItems);
        if (needCache)
            cachedItems.addAll(newItems);
    }

    /**
     * The same index rule as addItemAt applies: it must fit cachedItems as well as items.
     */
    public void addItemsAt(int index, List<?> newItems) {
        items.addAll(index, newItems);
        cachedItems.addAll(index, newItems);
    }

    public void addItemsAtWithCache(int index, List<?> newItems, boolean needCache) {
        items.addAll(index, newItems);
        if (needCache)
            cachedItems.addAll(index, newItems);
    }

    /**
     * Also resets the container's no-more-data flag.
     */
    public void clearItems() {
        items.clear();
        cachedItems.clear();
        if (refreshLayout != null)
            refreshLayout.setNoMoreData(false);
    }

    /**
     * Counts cachedItems, not items, so rows added with needCache false are not counted.
     */
    public int getVisibleItemCount() {
        return CollectionUtils.size(cachedItems);
    }


    /**
     * remove(Object) drops the first equal element from each list; an item that isn't there is
     * ignored.
     */
    public void removeItem(Object item) {
        items.remove(item);
        cachedItems.remove(item);
    }

    public void removeItemWithCache(Object item, boolean needCache) {
        items.remove(item);
        if (needCache)
            cachedItems.remove(item);
    }

    /**
     * hideProgress first finishes any running header and footer, then the container is reset and
     * refreshed; the three auto-refresh methods differ only in the arguments they pass to the
     * container.
     */
    public void autoRefresh() {
        hideProgress();
        if (refreshLayout != null) {
            refreshLayout.resetState();
            refreshLayout.autoRefresh(100);
        }
    }

    public void autoRefreshWithAnimation(boolean timeLineMode) {
        hideProgress();
        if (refreshLayout != null) {
            refreshLayout.resetState();
            refreshLayout.autoRefreshAnimated(800, timeLineMode, false);
        }
    }

    public void autoRefreshNow() {
        hideProgress();
        if (refreshLayout != null) {
            refreshLayout.resetState();
            refreshLayout.autoRefreshAnimated(0, true, true);
        }
    }
}
