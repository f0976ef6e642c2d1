/*
 * Builds and shows a full-screen drop-down filter popup under a title view, as either a flat
 * single-choice list or grouped lists with Reset and Confirm buttons. The Builder collects the
 * anchor view, the title text and arrow icon, the items and a callback. build() creates the
 * helper, and its constructor inflates the popup at once, so the items must be set before build().
 * Each option has a committed flag (is_selected) and a pending flag (is_checked): building copies
 * committed into pending, and closing recolours the title from the committed flags. show()
 * switches the title to its open style and plays the enter animation.
 */
package com.peltebex.schedule.homepage.helper;

import android.content.Context;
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

import app.choose.CheckableChooseAdapter;
import app.choose.ChooseTypeAdapter;

import library.base.popwindow.CustomPopWindow;
import library.util.ResultCallback;

import me.drakeet.multitype.Items;

import me.drakeet.multitype.MultiTypeAdapter;

import ui.click.NoDoubleClickListener;

public class HLFilterHelper {

    public Builder builder;
    public View contentView;
    public CustomPopWindow popWindow;
    /**
     * Only the flat-list popup writes this field; the grouped popup computes its own local flag on
     * dismiss.
     */
    public boolean selected; // 是否选择了非默认选项,用来控制筛选title的颜色

    /**
     * Mutable settings whose setters return this for chaining. mode stays -1 until a use method
     * runs, and setup() sends every mode other than TYPE_NORMAL down the grouped path, so one use
     * method must be called before build().
     */
    public static class Builder {

        /**
         * Popup forms: a flat list, one group, or several groups; the last two share
         * setupTypedPopup.
         */
        public static final int TYPE_NORMAL = 0;
        public static final int TYPE_SINGLE_TYPE = 1;
        public static final int TYPE_TYPED_LIST = 2;

        public View view;
        public Context context;

        public TextView textView;
        public ImageView imageView;

        public int mode = -1;
        public List<PopChooseNormalItem> items;

        public List<PopChooseTypeNormalItem> typeItems; // 多分组筛选
        public PopChooseTypeNormalItem typeItem; // 单分组筛选

        /**
         * Raw type because the element type depends on the mode; the callback receives the whole
         * list of items or groups, not only the chosen ones, so the receiver reads the flags.
         */
        public SelectCallback callback;

        public Builder(Context context) {
            this.context = context;
        }

        public static Builder create(Context context) {
            return new Builder(context);
        }

        public Context getContext() {
            return context;
        }

        public ImageView getImageView() {
            return imageView;
        }

        public List<PopChooseNormalItem> getItems() {
            return items;
        }

        public SelectCallback getCallback() {
            return callback;
        }

        public final PopChooseTypeNormalItem getTypeItem() {
            return typeItem;
        }

        public TextView getTextView() {
            return textView;
        }

        public int getMode() {
            return mode;
        }

        public List<PopChooseTypeNormalItem> getTypeItems() {
            return typeItems;
        }

        public View getView() {
            return view;
        }

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setTextView(TextView textView) {
            this.textView = textView;
            return this;
        }

        public Builder setImageView(ImageView imageView) {
            this.imageView = imageView;
            return this;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder useTypedItems(List<PopChooseTypeNormalItem> typeItems, SelectCallback<PopChooseTypeNormalItem> callback) {
            this.mode = TYPE_TYPED_LIST;
            this.typeItems = typeItems;
            this.callback = callback;
            return this;
        }

        /**
         * The single group is later wrapped in a new one-element list, so the callback receives a
         * list of size one.
         */
        public Builder useTypeItem(PopChooseTypeNormalItem typeItem, SelectCallback<PopChooseTypeNormalItem> callback) {
            this.mode = TYPE_SINGLE_TYPE;
            this.callback = callback;
            this.typeItem = typeItem;
            return this;
        }

        public Builder useItems(List<PopChooseNormalItem> items, SelectCallback<PopChooseNormalItem> callback) {
            this.mode = TYPE_NORMAL;
            this.items = items;
            this.callback = callback;
            return this;
        }

        /**
         * The adapter gets a copy of the item list here, so entries added to the list after
         * build() never appear in the popup.
         */
        public HLFilterHelper build() {
            return new HLFilterHelper(this);
        }

    }

    public interface SelectCallback<T> {
        void onSelect(List<T> t);
    }

    public HLFilterHelper(Builder builder) {
        this.builder = builder;
        setup();
    }

    public final void setup() {
        if (builder.mode == Builder.TYPE_NORMAL) {
            setupSimplePopup();
        } else {
            setupTypedPopup();
        }
    }

    /**
     * Flat single-choice list: tapping a row commits it at once and closes the popup, with no
     * confirm step.
     */
    public final void setupSimplePopup() {
        // Sync pending to committed so the list opens showing the current choice.
        for (PopChooseNormalItem item : builder.items) {
            item.is_checked = item.is_selected;
        }

        View v = LayoutInflater.from(builder.context).inflate(R.layout.pop_choose_normal, null, false);
        contentView = v.findViewById(R.id.ll_content);
        View background = v.findViewById(R.id.background);
        ImageView topBack = (ImageView) v.findViewById(R.id.topBack);
        v.findViewById(R.id.line);
        RecyclerView rvMain = (RecyclerView) v.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(builder.context, R.anim.bg_in));

        // Screen-sized so the dimmed background covers everything; outside-touchable lets a tap
        // outside close it.
        popWindow = new CustomPopWindow.PopupWindowBuilder(builder.context)
                .setContentView(v)
                .size(ScreenUtils.getScreenWidth(builder.context), ScreenUtils.getScreenHeight(builder.context))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Derived from the committed items, so a preselected non-default item
                        // shows red even before the first tap.
                        selected = false;
                        // Example: with options All (value "") and Open (value "1"), a committed
                        // All gives the gray title and a committed Open gives the red one.
                        for (PopChooseNormalItem item : builder.items) {
                            if (item.is_selected && !TextUtils.isEmpty(item.value)) {
                                selected = true;
                            }
                        }
                        styleFilterTitleDown(builder.context, builder.textView, builder.imageView, selected);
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

        rvMain.setLayoutManager(new HLLinearLayoutManager(builder.context));

        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(PopChooseNormalItem.class, new CheckableChooseAdapter().setCheckedColor(R.color.F4375B)
                .setCheckIconRes(R.drawable.enter_intention_red)
                .setListener(new ResultCallback<PopChooseNormalItem>() {
                    @Override
                    public void onResult(PopChooseNormalItem item) {
                        // Single choice: the tapped item, matched by identity, becomes both
                        // selected and checked, and every other item is cleared. The flag turns
                        // true only when that item's value is non-empty.
                        selected = false;
                        for (PopChooseNormalItem normalItem : builder.items) {
                            if (normalItem == item) {
                                normalItem.is_selected = true;
                                normalItem.is_checked = true;
                                selected = !TextUtils.isEmpty(normalItem.value);
                            } else {
                                normalItem.is_selected = false;
                                normalItem.is_checked = false;
                            }
                        }
                        adapter.notifyDataSetChanged();

                        // Flags are updated before dismiss so that the dismiss listener styles the
                        // title from the new choice; the callback runs after the popup has closed.
                        popWindow.dismiss();

                        if (builder.callback != null) {
                            // The full list is passed; the chosen entry is the one whose
                            // is_selected is true.
                            builder.callback.onSelect(builder.items);
                        }
                    }
                }));

        Items items = new Items();
        items.addAll(builder.items);
        adapter.setItems(items);
        rvMain.setAdapter(adapter);
    }

    /**
     * Grouped multi-choice: changes made in the list stay pending in is_checked until Confirm
     * copies them to is_selected. Reset clears every group and closes the popup.
     */
    public final void setupTypedPopup() {
        final List<PopChooseTypeNormalItem> typeItems;

        // Turns a single group into a one-element list so that the rest of the method handles both
        // forms the same way.
        if (builder.mode == Builder.TYPE_SINGLE_TYPE) {
            typeItems = new ArrayList<>();
            typeItems.add(builder.getTypeItem());
        } else {
            typeItems = builder.typeItems;
        }

        // Each group's list must be non-null; this loop and every later one iterate it without a
        // check.
        for (PopChooseTypeNormalItem item : typeItems) {
            for (PopChooseNormalItem child : item.list) {
                child.is_checked = child.is_selected;
            }
        }

        View v = LayoutInflater.from(builder.context).inflate(R.layout.pop_choose_normal, null, false);
        contentView = v.findViewById(R.id.ll_content);
        View background = v.findViewById(R.id.background);
        ImageView topBack = (ImageView) v.findViewById(R.id.topBack);
        LinearLayout llBottom = (LinearLayout) v.findViewById(R.id.ll_bottom);
        TextView tvReset = (TextView) v.findViewById(R.id.tv_reset);
        TextView tvSure = (TextView) v.findViewById(R.id.tv_sure);
        v.findViewById(R.id.line);
        RecyclerView rvMain = (RecyclerView) v.findViewById(R.id.rv_main);

        background.startAnimation(AnimationUtils.loadAnimation(builder.context, R.anim.bg_in));
        // Only the grouped form shows the Reset/Confirm bar.
        llBottom.setVisibility(View.VISIBLE);

        popWindow = new CustomPopWindow.PopupWindowBuilder(builder.context)
                .setContentView(v)
                .size(ScreenUtils.getScreenWidth(builder.context), ScreenUtils.getScreenHeight(builder.context))
                .setFocusable(true)
                .setOutsideTouchable(true)
                .setOnDissmissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Any close, such as an outside tap or the back arrow, discards pending
                        // changes by resetting is_checked from is_selected; after Confirm the two
                        // flags already match.
                        for (PopChooseTypeNormalItem item : typeItems) {
                            for (PopChooseNormalItem child : item.list) {
                                child.is_checked = child.is_selected;
                            }
                        }
                        // Refreshes the list so the next opening shows the committed state.
                        rvMain.getAdapter().notifyDataSetChanged();
                        // The title turns red if any child in any group is committed, whatever its
                        // value, unlike the flat list, which ignores empty values. The two breaks
                        // stop the search at the first hit.
                        boolean selected = false;
                        for (PopChooseTypeNormalItem item : typeItems) {
                            for (PopChooseNormalItem child : item.list) {
                                if (child.is_selected) {
                                    selected = true;
                                    break;
                                }
                            }
                            if (selected) {
                                break;
                            }
                        }
                        styleFilterTitleDown(builder.context, builder.textView, builder.imageView, selected);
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

        rvMain.setLayoutManager(new HLLinearLayoutManager(builder.context));

        final MultiTypeAdapter adapter = new MultiTypeAdapter();
        adapter.register(PopChooseTypeNormalItem.class, new ChooseTypeAdapter());

        Items items = new Items();
        items.addAll(typeItems);
        adapter.setItems(items);
        rvMain.setAdapter(adapter);

        tvReset.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Clears both flags in every group, so the callback receives groups with nothing
                // selected.
                for (PopChooseTypeNormalItem item : typeItems) {
                    for (PopChooseNormalItem child : item.list) {
                        child.is_selected = false;
                        child.is_checked = false;
                    }
                }
                adapter.notifyDataSetChanged();

                popWindow.dismiss();

                if (builder.callback != null) {
                    builder.callback.onSelect(typeItems);
                }
            }
        });
        tvSure.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Commits the pending choices; the dismiss listener then recolours the title from
                // them.
                for (PopChooseTypeNormalItem item : typeItems) {
                    for (PopChooseNormalItem child : item.list) {
                        child.is_selected = child.is_checked;
                    }
                }
                adapter.notifyDataSetChanged();

                popWindow.dismiss();

                if (builder.callback != null) {
                    builder.callback.onSelect(typeItems);
                }
            }
        });
    }

    /**
     * Closed-state title: red text with a red down arrow when a filter is active, otherwise dark
     * text with a gray down arrow.
     */
    public final void styleFilterTitleDown(Context context, TextView tv, ImageView iv, boolean selected) {
        if (selected) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.F4375B));
            iv.setImageResource(R.drawable.follow_icon_listdown_red_image);
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.a323038));
            iv.setImageResource(R.drawable.follow_icon_listdown_gray_image_v2);
        }
    }

    /**
     * Open-state variant: the red case uses an up arrow, and the unselected case reuses the gray
     * down arrow.
     */
    public final void styleFilterTitleUp(Context context, TextView tv, ImageView iv, boolean selected) {
        if (selected) {
            tv.setTextColor(ContextCompat.getColor(context, R.color.F4375B));
            iv.setImageResource(R.drawable.follow_icon_listup_red_image);
        } else {
            tv.setTextColor(ContextCompat.getColor(context, R.color.a323038));
            iv.setImageResource(R.drawable.follow_icon_listdown_gray_image_v2);
        }
    }

    /**
     * Forces the title to the red up-arrow style while the popup is open, whatever the selection;
     * dismissing restores it. The Builder's view, textView and imageView must all be set.
     */
    public void show() {
        styleFilterTitleUp(builder.context, builder.textView, builder.imageView, true);
        popWindow.showAsDropDown(builder.view);
        // 启动动画
        contentView.startAnimation(AnimationUtils.loadAnimation(builder.context, R.anim.list_in));
    }
}
