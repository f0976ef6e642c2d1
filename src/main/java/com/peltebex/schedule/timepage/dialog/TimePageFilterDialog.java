/*
 * Lets the user pick a time-page filter through up to four side-by-side columns: a type, then up
 * to three nested levels, each listing the children of the item chosen in the level before. The
 * dialog works on its own copies of the choices, seeded from FilterManager's committed type, city,
 * venue and hall. It writes them back only in applySelection, which then dismisses and posts
 * TimePageFilterChangeEvent. A tap on a column resets every deeper level and calls the matching
 * select method with fromClick true. The show methods refill the next column and call select with
 * false, which cascades downward, restoring and scrolling to the current choices.
 */
package com.peltebex.schedule.timepage.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.HorizontalScrollView;

import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.schedule.R;
import com.peltebex.schedule.manager.FilterManager;
import com.peltebex.schedule.timepage.bean.FilterTypeItem;

import event.TimePageFilterChangeEvent;

import app.util.CollectionUtils;

import library.util.ResultCallback;

import me.drakeet.multitype.Items;

import me.drakeet.multitype.MultiTypeAdapter;

import filter.FilterItemBinder;

import org.greenrobot.eventbus.EventBus;

public class TimePageFilterDialog extends HLBaseCustomDialog {

    /**
     * These are the columns from left to right. filter1 to filter3 are shown or hidden depending
     * on whether the item chosen at the previous level has children.
     */
    public RecyclerView typeRecycler, filter1Recycler, filter2Recycler, filter3Recycler;

    public MultiTypeAdapter typeAdapter, filter1Adapter, filter2Adapter, filter3Adapter;

    public Items typeItems, filter1Items, filter2Items, filter3Items;

    /**
     * These are the working choices, where null means nothing is chosen at that level. They stay
     * separate from FilterManager's fields until applySelection copies them over.
     */
    public FilterTypeItem selectedType, selectedFilter1, selectedFilter2, selectedFilter3;

    public HorizontalScrollView scrollView;

    public TimePageFilterDialog(Activity activity) {
        super(activity);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_filter_time_page;
    }

    @Override
    public void initView(View view) {
        typeRecycler = (RecyclerView) view.findViewById(R.id.rv_type);
        filter1Recycler = (RecyclerView) view.findViewById(R.id.rv_filter_1);
        filter2Recycler = (RecyclerView) view.findViewById(R.id.rv_filter_2);
        filter3Recycler = (RecyclerView) view.findViewById(R.id.rv_filter_3);
        scrollView = (HorizontalScrollView) view.findViewById(R.id.sv_main);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
    }

    @Override
    public void initData() {
        typeAdapter = new MultiTypeAdapter();
        filter1Adapter = new MultiTypeAdapter();
        filter2Adapter = new MultiTypeAdapter();
        filter3Adapter = new MultiTypeAdapter();

        typeItems = new Items();
        filter1Items = new Items();
        filter2Items = new Items();
        filter3Items = new Items();

        typeItems.addAll(FilterManager.displayedFilters);

        selectedType = FilterManager.selectedType;
        selectedFilter1 = FilterManager.selectedCity;
        selectedFilter2 = FilterManager.selectedVenue;
        selectedFilter3 = FilterManager.selectedHall;

        setupList(R.color.F8F9FB, R.color.white, typeRecycler, typeAdapter, typeItems, new ResultCallback<FilterTypeItem>() {
            @Override
            public void onResult(FilterTypeItem result) {
                selectedType = result;
                // With no committed type, every deeper level starts empty.
                if (FilterManager.selectedType != null) {
                    // Tapping the committed type again restores its committed levels. For ids "2"
                    // and "1" all three levels come back; for any other id only the first does.
                    if (result.id.equals(FilterManager.selectedType.id)) {
                        if (result.id.equals("2") || result.id.equals("1")) {
                            selectedFilter1 = FilterManager.selectedCity;
                            selectedFilter2 = FilterManager.selectedVenue;
                            selectedFilter3 = FilterManager.selectedHall;
                        } else if (result.id.equals("1")) {
                            selectedFilter1 = FilterManager.selectedCity;
                            selectedFilter2 = FilterManager.selectedVenue;
                            selectedFilter3 = null;
                        } else {
                            selectedFilter1 = FilterManager.selectedCity;
                            selectedFilter2 = null;
                            selectedFilter3 = null;
                        }
                    } else {
                        // Switching to another type clears the deeper levels. Ids "2" and "1"
                        // instead preselect the first child of the new type, so that type's list
                        // must have at least one entry.
                        if (result.id.equals("2") || result.id.equals("1")) {
                            selectedFilter1 = result.list.get(0);
                        } else {
                            selectedFilter1 = null;
                        }
                        selectedFilter2 = null;
                        selectedFilter3 = null;
                    }
                } else {
                    selectedFilter1 = null;
                    selectedFilter2 = null;
                    selectedFilter3 = null;
                }
                // selectType(true) commits at once only when the chosen type has no children;
                // otherwise it opens the first nested column.
                selectType(true);
            }
        });

        // The three nested columns pass -1 for both colors, while the type column passes its two
        // color resources.
        setupList(-1, -1, filter1Recycler, filter1Adapter, filter1Items, new ResultCallback<FilterTypeItem>() {
            @Override
            public void onResult(FilterTypeItem result) {
                // Picking a first-level item discards the deeper picks, so a venue or hall chosen
                // under another city does not carry over.
                selectedFilter1 = result;
                selectedFilter2 = null;
                selectedFilter3 = null;
                selectFilter1(true);
            }
        });

        setupList(-1, -1, filter2Recycler, filter2Adapter, filter2Items, new ResultCallback<FilterTypeItem>() {
            @Override
            public void onResult(FilterTypeItem result) {
                selectedFilter2 = result;
                selectedFilter3 = null;
                selectFilter2(true);
            }
        });

        setupList(-1, -1, filter3Recycler, filter3Adapter, filter3Items, new ResultCallback<FilterTypeItem>() {
            @Override
            public void onResult(FilterTypeItem result) {
                selectedFilter3 = result;
                selectFilter3(true);
            }
        });
        // This runs the first cascade and must come after all four setupList calls, because it
        // reaches the nested adapters through selectType and showFilter1.
        showTypes();
    }

    /**
     * Attaches a layout manager, registers FilterItemBinder for FilterTypeItem with the given
     * colors and click callback, and binds the Items list. That Items object stays the adapter's
     * backing list, so a later clear and addAll on it plus a notify call refresh the column.
     */
    public final void setupList(int normalColor, int selectedColor, RecyclerView recyclerView, MultiTypeAdapter adapter, Items items, ResultCallback<FilterTypeItem> callback) {
        recyclerView.setLayoutManager(new HLLinearLayoutManager(context));
        adapter.register(FilterTypeItem.class, new FilterItemBinder().setNormalColor(normalColor).setSelectedColor(selectedColor).setOnItemClickListener(callback));
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
    }

    public final void showTypes() {
        typeItems.clear();
        typeItems.addAll(FilterManager.displayedFilters);
        typeAdapter.notifyDataSetChanged();
        selectType(false);
    }

    public final void showFilter1() {
        // Type ids "3" and "5" get a 275dp first column and all others 100dp. The width is written
        // into the existing layout params before the column is made visible.
        if (selectedType.id.equals("3") || selectedType.id.equals("5")) {
            filter1Recycler.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.dp_275);
        } else {
            filter1Recycler.getLayoutParams().width = (int) context.getResources().getDimension(R.dimen.dp_100);
        }
        filter1Recycler.setVisibility(View.VISIBLE);
        filter1Items.clear();
        // This needs selectedType with a non-null list; selectType calls it only when that list is
        // non-empty.
        filter1Items.addAll(selectedType.list);
        filter1Adapter.notifyDataSetChanged();
        selectFilter1(false);
    }

    public final void showFilter2() {
        filter2Recycler.setVisibility(View.VISIBLE);
        filter2Items.clear();
        // selectFilter1 reaches this only when selectedFilter1 has a non-empty list.
        filter2Items.addAll(selectedFilter1.list);
        filter2Adapter.notifyDataSetChanged();
        selectFilter2(false);
    }

    public final void showFilter3() {
        filter3Recycler.setVisibility(View.VISIBLE);
        filter3Items.clear();
        filter3Items.addAll(selectedFilter2.list);
        filter3Adapter.notifyDataSetChanged();
        // The scroll to 120dp is posted with a 100 ms delay instead of running at once, so it runs
        // on a later turn of the UI message queue after the third column became visible.
        scrollView.postDelayed(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo((int) context.getResources().getDimension(R.dimen.dp_120), 0);
            }
        }, 100);
        selectFilter3(false);
    }

    // fromClick is true when the user tapped an item; then the choice may be committed,
    // otherwise the list only scrolls to the current selection
    public final void selectType(boolean fromClick) {
        // Marks the chosen type checked and every other type unchecked by matching ids, setting
        // the flag directly on the items in FilterManager.displayedFilters. For example, with
        // types 1, 2 and 3 and a tap on 2, only item 2 is checked, no scroll happens, and the
        // first nested column opens if item 2 has children.
        if (selectedType != null) {
            for (FilterTypeItem item : FilterManager.displayedFilters) {
                if (item.id.equals(selectedType.id)) {
                    if (!fromClick) {
                        typeRecycler.scrollToPosition(FilterManager.displayedFilters.indexOf(item));
                    }
                    item.is_checked = true;
                } else {
                    item.is_checked = false;
                }
            }
            typeAdapter.notifyDataSetChanged();
            // A type with children never commits here, so the commit waits for a tap at a deeper
            // level.
            if (!CollectionUtils.isEmpty(selectedType.list)) {
                showFilter1();
            } else {
                filter1Recycler.setVisibility(View.GONE);
                filter2Recycler.setVisibility(View.GONE);
                filter3Recycler.setVisibility(View.GONE);
                if (fromClick) {
                    applySelection();
                }
            }
        } else {
            // With no type chosen, all nested columns hide and nothing is committed.
            filter1Recycler.setVisibility(View.GONE);
            filter2Recycler.setVisibility(View.GONE);
            filter3Recycler.setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same pattern as selectType one level down, over selectedType.list, which must be
     * non-null here. A null selectedFilter1 unchecks every first-level item and hides the deeper
     * columns.
     */
    public final void selectFilter1(boolean fromClick) {
        if (selectedFilter1 != null) {
            for (FilterTypeItem item : selectedType.list) {
                if (item.id.equals(selectedFilter1.id)) {
                    if (!fromClick) {
                        filter1Recycler.scrollToPosition(selectedType.list.indexOf(item));
                    }
                    item.is_checked = true;
                } else {
                    item.is_checked = false;
                }
            }
            filter1Adapter.notifyDataSetChanged();
            if (!CollectionUtils.isEmpty(selectedFilter1.list)) {
                showFilter2();
            } else {
                filter2Recycler.setVisibility(View.GONE);
                filter3Recycler.setVisibility(View.GONE);
                if (fromClick) {
                    applySelection();
                }
            }
        } else {
            for (FilterTypeItem item : selectedType.list) {
                item.is_checked = false;
            }
            filter1Adapter.notifyDataSetChanged();
            filter2Recycler.setVisibility(View.GONE);
            filter3Recycler.setVisibility(View.GONE);
        }
    }

    public final void selectFilter2(boolean fromClick) {
        if (selectedFilter2 != null) {
            // A tapped second-level item with id "0" commits at once, skipping the check marks and
            // any third column. applySelection accepts it for type "2" without a third level.
            if ("0".equals(selectedFilter2.id) && fromClick) {
                applySelection();
                return;
            }
            for (FilterTypeItem item : selectedFilter1.list) {
                if (item.id.equals(selectedFilter2.id)) {
                    if (!fromClick) {
                        filter2Recycler.scrollToPosition(selectedFilter1.list.indexOf(item));
                    }
                    item.is_checked = true;
                } else {
                    item.is_checked = false;
                }
            }
            filter2Adapter.notifyDataSetChanged();
            if (!CollectionUtils.isEmpty(selectedFilter2.list)) {
                showFilter3();
            } else {
                filter3Recycler.setVisibility(View.GONE);
                if (fromClick) {
                    applySelection();
                }
            }
        } else {
            for (FilterTypeItem item : selectedFilter1.list) {
                item.is_checked = false;
            }
            filter2Adapter.notifyDataSetChanged();
            filter3Recycler.setVisibility(View.GONE);
        }
    }

    /**
     * This is the last level, so a tap always commits because there is no deeper column.
     */
    public final void selectFilter3(boolean fromClick) {
        if (selectedFilter3 != null) {
            for (FilterTypeItem item : selectedFilter2.list) {
                if (item.id.equals(selectedFilter3.id)) {
                    if (!fromClick) {
                        filter3Recycler.scrollToPosition(selectedFilter2.list.indexOf(item));
                    }
                    item.is_checked = true;
                } else {
                    item.is_checked = false;
                }
            }
            filter3Adapter.notifyDataSetChanged();
            if (fromClick) {
                applySelection();
            }
        } else {
            // This needs selectedFilter2 to be non-null, which holds whenever showFilter3 opened
            // the third column.
            for (FilterTypeItem item : selectedFilter2.list) {
                item.is_checked = false;
            }
            filter3Adapter.notifyDataSetChanged();
        }
    }

    // Commits the selection only once every level the chosen type needs is set
    public final void applySelection() {
        if (selectedType != null) {
            // Type "2" needs a third level unless the second level is "0" or absent. Type "1"
            // needs at least a first level.
            if (selectedType.id.equals("2") && selectedFilter2 != null && !"0".equals(selectedFilter2.id) && selectedFilter3 == null) {
                // Returning here leaves the dialog open with the working choices intact, so the
                // user can keep picking. For example, type "2" with second level "7" and no third
                // level stops here.
                return;
            } else if (selectedType.id.equals("1") && selectedFilter1 == null) {
                return;
            }
            // All four working choices are written back in one step, nulls for unchosen levels
            // included, so FilterManager keeps no deeper pick from an earlier filter.
            FilterManager.selectedType = selectedType;
            FilterManager.selectedCity = selectedFilter1;
            FilterManager.selectedVenue = selectedFilter2;
            FilterManager.selectedHall = selectedFilter3;
            dismissDialog();
            // The event is posted after FilterManager is updated, so a handler that reads
            // FilterManager sees the new choices.
            EventBus.getDefault().post(new TimePageFilterChangeEvent());
        }
    }
}
