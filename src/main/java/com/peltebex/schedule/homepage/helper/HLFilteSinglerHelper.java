/*
 * Builds a full-screen filter popup tied to a title text and arrow icon, in one of three modes set
 * by whichever Builder items setter ran last: a flat single-choice list, one option group, or
 * several groups. Creating the helper through Builder.build constructs the popup and styles the
 * title as open at once; the window appears only when updatePopupContent is called. Each option
 * carries two flags, is_selected for the committed choice and is_checked for the pending one; the
 * group modes copy selected into checked on opening and checked back into selected on confirm.
 * Results go to the builder's SelectCallback as the whole list.
 */
package com.peltebex.schedule.homepage.helper;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.haloui.view.HLLinearLayoutManager;
import com.peltebex.schedule.R;

import screen.ScreenUtils;

import java.util.ArrayList;
import java.util.List;

import app.choose.SingleChooseAdapter;
import app.choose.ChooseTypeAdapter;

import library.base.popwindow.CustomPopWindow;
import library.util.ResultCallback;

import me.drakeet.multitype.Items;

import me.drakeet.multitype.MultiTypeAdapter;

import ui.click.NoDoubleClickListener;

public class HLFilteSinglerHelper {
    /**
     * builder supplies the context, views, items and callback; popWindow and contentView are
     * created by the show methods and used by updatePopupContent.
     */
    public Builder builder;
    public CustomPopWindow popWindow;
    public View contentView;

    /**
     * Written only by the single-mode tap handler.
     */
    public boolean hasSelection;

    /**
     * The popup is built inside the constructor, so the builder must already hold the context,
     * title view, arrow view and items.
     */
    public HLFilteSinglerHelper(Builder builder) {
        this.builder = builder;
        showPopupByMode();
    }

    /**
     * MODE_SINGLE gets the flat list; every other mode value, including MODE_SINGLE_GROUP, takes
     * the grouped popup.
     */
    public final void showPopupByMode(){
        if (builder.getMode() == Builder.MODE_SINGLE){
            showSinglePopup();
        }else {
            showMultiTypePopup();
        }
    }

    /**
     * Serves both MODE_SINGLE_GROUP, by wrapping the one group in a one-element list, and
     * MODE_MULTI_TYPE, which uses the builder's list directly.
     */
    public final void showMultiTypePopup() {
        setFilterTitleStyle(builder.getContext(), builder.getTitleView(), builder.getArrowView(), true);
        final List<PopChooseTypeNormalItem> typeItems;
        if (builder.getMode() == Builder.MODE_SINGLE_GROUP){
            typeItems = new ArrayList<>();
            typeItems.add(builder.peekSingleGroup());
        }else {
            typeItems = builder.getMultiItems();
        }
        // 将先前选择的筛选列表记录一下
        for (PopChooseTypeNormalItem t : typeItems) {
            for (PopChooseNormalItem item : t.list) {
                // Pending state restarts from the committed state, so toggles from an earlier
                // opening that were never confirmed are dropped.
                item.is_checked = item.is_selected;
            }
        }

        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.pop_choose_normal, null, false);
        contentView = view.findViewById(R.id.ll_content);
        View background = view.findViewById(R.id.background);
        ImageView topBack = (ImageView) view.findViewById(R.id.topBack);
        LinearLayout ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        TextView tv_reset = (TextView) view.findViewById(R.id.tv_reset);
        TextView tv_sure = (TextView) view.findViewById(R.id.tv_sure);
        View line = view.findViewById(R.id.line);
        RecyclerView rv_main = (RecyclerView) view.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(builder.getContext(), R.anim.bg_in));
        // The reset and confirm bar is made visible here; showSinglePopup never touches it.
        ll_bottom.setVisibility(View.VISIBLE);
        // Full-screen, focusable and outside-touchable, so a touch anywhere either lands in the
        // popup or closes it.
        popWindow = new CustomPopWindow.PopupWindowBuilder(builder.getContext())
                .setContentView(view)
                .size(ScreenUtils.getScreenWidth(builder.getContext()), ScreenUtils.getScreenHeight(builder.getContext()))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // 是否有已选择的item
                        boolean hasSelected = false;
                        // Stops at the first committed option in any group; e.g. two groups where
                        // only the second has one selected option give true after scanning the
                        // first group fully.
                        for (PopChooseTypeNormalItem t : typeItems) {
                            for (PopChooseNormalItem normalItem : t.list) {
                                if (normalItem.is_selected) {
                                    hasSelected = true;
                                    break;
                                }
                            }
                            if (hasSelected) {
                                break;
                            }
                        }
                        // Uses is_selected, so closing through the background or back button
                        // without confirming keeps the title showing the earlier committed state.
                        setFilterTitleStyleAlt(builder.getContext(), builder.getTitleView(), builder.getArrowView(), hasSelected);
                    }
                })
                .build();

        // Dismissing here leaves both flags as they are; the next opening resets is_checked from
        // is_selected.
        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        topBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                popWindow.dismiss();
            }
        });
        rv_main.setLayoutManager(new HLLinearLayoutManager(builder.getContext()));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        // The adapter holds the same group objects as typeItems, which the reset and confirm
        // handlers later read.
        adapter.register(PopChooseTypeNormalItem.class, new ChooseTypeAdapter());
        Items items = new Items();
        items.addAll(typeItems);
        adapter.setItems(items);
        rv_main.setAdapter(adapter);
        tv_reset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clears both flags in every group, then dismisses before reporting, so the
                // dismiss listener finds nothing selected and restores the normal title style.
                for (PopChooseTypeNormalItem t : typeItems) {
                    for (PopChooseNormalItem item : t.list) {
                        item.is_selected = false;
                        item.is_checked = false;
                    }
                }
                adapter.notifyDataSetChanged();
                popWindow.dismiss();
                if (builder.getCallback() != null) {
                    builder.getCallback().onSelected(typeItems);
                }
            }
        });
        tv_sure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Confirm commits each pending flag into is_selected, then refreshes, dismisses
                // and reports the groups.
                for (PopChooseTypeNormalItem t : typeItems) {
                    for (PopChooseNormalItem item : t.list) {
                        item.is_selected = item.is_checked;
                    }
                }
                adapter.notifyDataSetChanged();
                popWindow.dismiss();
                if (builder.getCallback() != null) {
                    builder.getCallback().onSelected(typeItems);
                }
            }
        });

    }

    /**
     * Flat-list mode has no confirm step: a single tap commits the choice and closes the popup.
     */
    public final void showSinglePopup() {
        setFilterTitleStyle(builder.getContext(), builder.getTitleView(), builder.getArrowView(), true);
        // 将先前选择的筛选列表记录一下
        List<PopChooseNormalItem> typeItems = builder.getSingleItems();
        for (PopChooseNormalItem item : typeItems) {
            // Pending state starts from the committed state, as in the grouped popup.
            item.is_checked = item.is_selected;
        }
        View view = LayoutInflater.from(builder.getContext()).inflate(R.layout.pop_choose_normal, null, false);
        contentView = view.findViewById(R.id.ll_content);
        View background = view.findViewById(R.id.background);
        View line_top = view.findViewById(R.id.view_line_top);
        // The top divider is shown only in this mode.
        line_top.setVisibility(View.VISIBLE);
        ImageView topBack = (ImageView) view.findViewById(R.id.topBack);
        View line = view.findViewById(R.id.line);
        RecyclerView rv_main = (RecyclerView) view.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(builder.getContext(), R.anim.bg_in));
        popWindow = new CustomPopWindow.PopupWindowBuilder(builder.getContext())
                .setContentView(view)
                .size(ScreenUtils.getScreenWidth(builder.getContext()), ScreenUtils.getScreenHeight(builder.getContext()))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Always restores the normal title style on close, whatever is selected.
                        setFilterTitleStyle(builder.getContext(), builder.getTitleView(), builder.getArrowView(), false);
                    }
                })
                .build();

        background.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });
        topBack.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                popWindow.dismiss();
            }
        });
        rv_main.setLayoutManager(new HLLinearLayoutManager(builder.getContext()));
        MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(PopChooseNormalItem.class, new SingleChooseAdapter()
                .setListener(new ResultCallback<PopChooseNormalItem>() {
                    @Override
                    public void onResult(PopChooseNormalItem item) {
                        // Starts false and becomes true only when the tapped item ends up checked
                        // with a non-empty value; an item with value "" turned on leaves it false.
                        hasSelection = false;
                        for (PopChooseNormalItem model : builder.getSingleItems()) {
                            // Matches by reference, so the tapped item must be the same instance
                            // held in singleItems.
                            if (model == item) {
                                // The tapped item flips and every other item is cleared, so at
                                // most one stays selected; tapping the selected item again leaves
                                // none selected.
                                model.is_selected = !model.is_selected;
                                model.is_checked = !model.is_checked;
                                if (model.is_checked) {
                                    hasSelection = !TextUtils.isEmpty(model.value);
                                }
                            } else {
                                model.is_selected = false;
                                model.is_checked = false;
                            }
                        }
                        // Refreshes the rows, closes the popup, then reports the full list so the
                        // caller reads is_selected itself.
                        adapter.notifyDataSetChanged();
                        popWindow.dismiss();
                        if (builder.getCallback() != null) {
                            builder.getCallback().onSelected(builder.getSingleItems());
                        }
                    }
                }));
        Items items = new Items();
        items.addAll(builder.getSingleItems());
        adapter.setItems(items);
        rv_main.setAdapter(adapter);

    }

    /**
     * true gives the bold, open-arrow style with the a323038 color; false gives the regular style,
     * closed arrow and a68676c color.
     */
    public final void setFilterTitleStyle(Context context, TextView titleView, ImageView iv, boolean selected) {
        if (selected) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.a323038));
            iv.setImageResource(R.drawable.classify_ico_more_open);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.a68676c));
            iv.setImageResource(R.drawable.classify_ico_more);
            titleView.setTypeface(Typeface.DEFAULT);
        }
    }

    /**
     * Applies the same two styles as setFilterTitleStyle; the grouped popup's dismiss listener
     * passes it whether any option is committed.
     */
    public final void setFilterTitleStyleAlt(Context context, TextView titleView, ImageView iv, boolean selected) {
        if (selected) {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.a323038));
            iv.setImageResource(R.drawable.classify_ico_more_open);
            titleView.setTypeface(Typeface.DEFAULT_BOLD);
        } else {
            titleView.setTextColor(ContextCompat.getColor(context, R.color.a68676c));
            iv.setImageResource(R.drawable.classify_ico_more);
            titleView.setTypeface(Typeface.DEFAULT);
        }
    }


    /**
     * Must run after construction, since popWindow and contentView are created there; shows the
     * popup below the anchor view and plays the list entry animation on the content.
     */
    public void updatePopupContent() {
        popWindow.showAsDropDown(builder.getAnchorView());
        contentView.startAnimation(AnimationUtils.loadAnimation(builder.getContext(), R.anim.list_in));
    }


    /**
     * Collects the inputs for the popup; each items setter also sets mode and callback, so the
     * last one called decides the mode.
     */
    public static class Builder {

        public Context context;
        public ImageView arrowView;
        public TextView titleView;
        public View anchorView;
        public SelectCallback callback;

        public static final int MODE_SINGLE = 0;
        public static final int MODE_SINGLE_GROUP = 1;
        public static final int MODE_MULTI_TYPE = 2;
        /**
         * Stays -1 until one of the three items setters runs.
         */
        public int mode = -1;

        /**
         * single item
         */
        public List<PopChooseNormalItem> singleItems;
        /**
         * multi type item
         */
        public List<PopChooseTypeNormalItem> multiItems;
        /**
         * 用于单选的分类数据
         */
        public PopChooseTypeNormalItem singleGroup;

        /**
         * Returns the stored group itself, so flag changes in the popup are visible to whoever
         * passed it in.
         */
        public final PopChooseTypeNormalItem peekSingleGroup() {
            return singleGroup;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Builder(Context context) {
            this.context = context;
        }

        public Context getContext() {
            return context;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public int getMode() {
            return mode;
        }

        public ImageView getArrowView() {
            return arrowView;
        }

        public Builder setArrowView(ImageView arrowView) {
            this.arrowView = arrowView;
            return this;
        }

        public TextView getTitleView() {
            return titleView;
        }

        public Builder setTitleView(TextView titleView) {
            this.titleView = titleView;
            return this;
        }

        public List<PopChooseNormalItem> getSingleItems() {
            return singleItems;
        }

        /**
         * Sets MODE_SINGLE along with the flat list and its callback.
         */
        public Builder setSingleItems(List<PopChooseNormalItem> singleItems, SelectCallback<PopChooseNormalItem> callback) {
            mode = MODE_SINGLE;
            this.singleItems = singleItems;
            this.callback = callback;
            return this;
        }

        public SelectCallback getCallback() {
            return callback;
        }

        /**
         * Sets MODE_MULTI_TYPE along with the groups and their callback.
         */
        public Builder setMultiItems(List<PopChooseTypeNormalItem> multiItems, SelectCallback<PopChooseTypeNormalItem> callback) {
            mode = MODE_MULTI_TYPE;
            this.multiItems = multiItems;
            this.callback = callback;
            return this;
        }

        public List<PopChooseTypeNormalItem> getMultiItems() {
            return multiItems;
        }

        /**
         * Sets MODE_SINGLE_GROUP; the grouped popup wraps this group in a one-element list.
         */
        public Builder setSingleGroup(PopChooseTypeNormalItem chooseTypeNormalItem, SelectCallback<PopChooseTypeNormalItem> callback){
            mode = MODE_SINGLE_GROUP;
            this.callback = callback;
            this.singleGroup = chooseTypeNormalItem;
            return this;
        }

        public View getAnchorView() {
            return anchorView;
        }

        public Builder setAnchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        /**
         * Constructs the helper, which builds the popup and styles the title immediately; call
         * updatePopupContent on the result to show it.
         */
        public HLFilteSinglerHelper build() {
            return new HLFilteSinglerHelper(this);
        }
    }


    /**
     * Receives the whole list rather than only the chosen entries; callers check is_selected on
     * each.
     */
    public interface SelectCallback<T> {
        void onSelected(List<T> list);
    }

}
