/*
 * Two-button prompt for upload errors, with a title, message and button labels supplied by the
 * caller. The constructor stores the four strings, initView binds the views, and initData copies
 * the strings onto them and wires the buttons. The left button calls onCancel and the right button
 * calls onConfirm on a RiskDialogListener.
 */
package com.peltebex.schedule.detail.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.schedule.R;

import dialog.RiskDialogListener;

import ui.click.NoDoubleClickListener;

/**
 * 上传错误提示
 */
public class UploadErrorDialog extends HLBaseCustomDialog {
    public TextView titleView;
    public TextView contentView;
    public TextView leftView;
    public TextView rightView;
    public String title;
    public String content;
    public String leftText;
    public String rightText;
    /**
     * Optional and set through setListener; while it is null the buttons do nothing.
     */
    public RiskDialogListener listener;

    /**
     * A null string shows as empty text in its view.
     */
    public UploadErrorDialog(Activity context, String title, String content, String leftText, String rightText) {
        super(context);
        this.title = title;
        this.content = content;
        this.leftText = leftText;
        this.rightText = rightText;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_upload_error;
    }

    @Override
    public void initView(View view) {
        titleView = view.findViewById(R.id.tv_title);
        contentView = view.findViewById(R.id.tv_content);
        leftView = view.findViewById(R.id.tv_left);
        rightView = view.findViewById(R.id.tv_right);
    }

    @Override
    public void initData() {
        titleView.setText(title);
        contentView.setText(content);
        leftView.setText(leftText);
        rightView.setText(rightText);
        // The listener is read at click time, not when the handlers are attached, so setListener
        // still takes effect if called after initData. The handlers do nothing besides forwarding.
        leftView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
        rightView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setListener(RiskDialogListener listener) {
        this.listener = listener;
    }
}
