package com.peltebex.schedule.detail.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.schedule.R;

import app.toast.ToastUtils;

import viewutil.EditTextUtils;

import listener.CommentListener;

import ui.click.NoDoubleClickListener;

/**
 * Comment box that shows a live character counter, sends non-empty text to a CommentListener and
 * brings up the soft keyboard. initView binds the input, the counter and the send button, and
 * initData requests the keyboard. The listener is set separately through setListener and is read
 * only at tap time, so it may be attached after the views exist.
 */
public class CommentSendDialog extends HLBaseCustomDialog {
    public EditText commentEdit;
    public TextView countView;
    public TextView sendView;
    public CommentListener listener;

    public CommentSendDialog(Activity context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_comment_send;
    }

    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    @Override
    public void initView(View view) {
        commentEdit = view.findViewById(R.id.et_content);
        EditTextUtils.setCursorToEnd(commentEdit, commentEdit.getText().toString());
        // The watcher reads countView only when the text changes, and by then it is bound a few
        // lines below; for example, 37 characters show as "37/100".
        commentEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                countView.setText(s.length() + "/100");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        countView = view.findViewById(R.id.tv_num);
        sendView = view.findViewById(R.id.tv_send);
        sendView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Without a listener the tap is ignored silently. The emptiness test runs on the
                // raw text, so whitespace-only input still counts as content.
                if (listener == null) {
                    return;
                }
                String content = commentEdit.getText().toString();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.show(activity, "不能为空");
                    return;
                }
                listener.onSend(content);
            }
        });
    }

    @Override
    public void initData() {
        // The keyboard is requested now and again once the dialog is shown, because the first
        // request may come before the window is visible; setting the show listener replaces any
        // earlier one on this dialog.
        InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.showSoftInput(dialogView, InputMethodManager.SHOW_FORCED);
        // 弹窗显示后再次请求软键盘
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                InputMethodManager manager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.showSoftInput(dialogView, InputMethodManager.SHOW_FORCED);
            }
        });
    }
}
