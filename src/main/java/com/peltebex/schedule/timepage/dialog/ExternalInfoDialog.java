/*
 * Shows a centered popup with an optional title, an optional list of strings, and an optional
 * subtitle and content block. show() and showWithDetails() apply the same setup: cancelable, 300dp
 * wide, wrapped height and closing on an outside tap. They differ only in whether subtitle and
 * content are passed; with show() both stay null and their views are hidden. initData decides each
 * part's visibility from the stored fields, using the views found in initView.
 */
package com.peltebex.schedule.timepage.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.schedule.R;

import ui.click.NoDoubleClickListener;

import java.util.List;

import app.util.CollectionUtils;

import me.drakeet.multitype.Items;

import me.drakeet.multitype.MultiTypeAdapter;

import app.home.ExternalInfoItemBinder;

public class ExternalInfoDialog extends HLBaseCustomDialog {
    public TextView titleView;
    public RecyclerView dataView;
    public MultiTypeAdapter adapter;
    public Items items;
    /**
     * These lines are drawn one per row by ExternalInfoItemBinder; if the list is null or empty,
     * the RecyclerView gets no adapter.
     */
    public List<String> dataList;
    public String title;
    public TextView subtitleView;
    public TextView contentView;
    /**
     * subtitle and content stay null unless the five-argument constructor is used.
     */
    public String subtitle;
    public String content;

    public ExternalInfoDialog(Context context, List<String> dataList, String title) {
        super(context);
        this.dataList = dataList;
        this.title = title;
    }

    public static ExternalInfoDialog show(Context context, List<String> dataList, String title) {
        ExternalInfoDialog dialog = (ExternalInfoDialog) new ExternalInfoDialog(context, dataList, title).setCancelable(true).setFullScreen(false).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth((int) context.getResources().getDimension(R.dimen.dp_300)).setCanceledOnTouchOutside(true).setGravity(Gravity.CENTER);
        dialog.showDialog();
        return dialog;
    }

    public static ExternalInfoDialog showWithDetails(Context context, List<String> dataList, String title, String subtitle, String content) {
        ExternalInfoDialog dialog = (ExternalInfoDialog) new ExternalInfoDialog(context, dataList, title, subtitle, content).setCancelable(true).setFullScreen(false).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).setWidth((int) context.getResources().getDimension(R.dimen.dp_300)).setCanceledOnTouchOutside(true).setGravity(Gravity.CENTER);
        dialog.showDialog();
        return dialog;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_ecternal_info;
    }

    @Override
    public void initView(View view) {
        view.findViewById(R.id.tv_close).setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                dismissDialog();
            }
        });
        dataView = (RecyclerView) view.findViewById(R.id.rv_data);
        titleView = (TextView) view.findViewById(R.id.tv_title);
        subtitleView = (TextView) view.findViewById(R.id.tv_title_2);
        contentView = (TextView) view.findViewById(R.id.tv_content_2);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void initData() {
        // When dataList is null or empty, no adapter or layout manager is attached, so the list
        // area shows nothing.
        if (!CollectionUtils.isEmpty(dataList)) {
            adapter = new MultiTypeAdapter();
            adapter.register(String.class, new ExternalInfoItemBinder());
            items = new Items();
            items.addAll(dataList);
            adapter.setItems(items);
            // context here is the field from the base dialog, because this method takes no context
            // parameter.
            dataView.setLayoutManager(new LinearLayoutManager(context));
            dataView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        // Title, subtitle and content all follow one rule: shown with their text when non-empty,
        // otherwise GONE so they take no space. For example, show(ctx, list, "") hides the title
        // and both detail views.
        if (!TextUtils.isEmpty(title)) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(subtitle)) {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subtitle);
        } else {
            subtitleView.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(content)) {
            contentView.setVisibility(View.VISIBLE);
            contentView.setText(content);
        } else {
            contentView.setVisibility(View.GONE);
        }
    }

    /**
     * This full constructor is the one showWithDetails uses; the three-argument constructor leaves
     * subtitle and content null.
     */
    public ExternalInfoDialog(Context context, List<String> dataList, String title, String subtitle, String content) {
        super(context);
        this.dataList = dataList;
        this.title = title;
        this.subtitle = subtitle;
        this.content = content;
    }
}
