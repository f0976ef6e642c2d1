/*
 * Appointment dialog that collects a name and a phone number and hands them to an AppointListener.
 * initView binds the two inputs and the confirm button, and initData prefills them from the cached
 * user when logged in. Confirm validates the input in order and calls submit only when every check
 * passes.
 */
package com.peltebex.schedule.detail.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import app.core.UserInfoCache;

import com.peltebex.hldialog.HLBaseCustomDialog;
import com.peltebex.schedule.R;
import com.peltebex.schedule.baserooter.login.bean.UserBean;

import listener.AppointListener;

import app.toast.ToastUtils;

import app.text.StringUtils;

import library.base.bean.BaseLoginBean;

import ui.click.NoDoubleClickListener;

/**
 * 预约弹窗
 */
public class AppointDialog extends HLBaseCustomDialog {
    public TextView nameView;
    public TextView phoneView;
    public TextView confirmView;
    public AppointListener callback;

    /**
     * The callback is required, because the confirm handler calls it without a null check.
     */
    public AppointDialog(Activity context, AppointListener callback) {
        super(context);
        this.callback = callback;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_appoint;
    }

    @Override
    public void initView(View view) {
        nameView = view.findViewById(R.id.et_name);
        phoneView = view.findViewById(R.id.et_phone);
        confirmView = view.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new NoDoubleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Checks run in the order name empty, phone empty, phone format; the first failure
                // shows its toast and returns, so at most one message appears per tap.
                String name = nameView.getText().toString();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(v.getContext(), "请输入称呼");
                    return;
                }
                String phone = phoneView.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    ToastUtils.show(v.getContext(), "请输入手机号");
                    return;
                }
                if (!StringUtils.isPhoneNumber(phone)) {
                    ToastUtils.show(v.getContext(), "手机号不正确 ，请重新输入");
                    return;
                }
                callback.submit(name, phone);
            }
        });
    }

    @Override
    public void initData() {
        // Prefill happens only when logged in and the cache returns a user; otherwise both fields
        // keep their layout defaults.
        if (BaseLoginBean.isLogin()) {
            UserBean userBean = UserInfoCache.getUserInfo(activity);
            if (null != userBean) {
                nameView.setText(userBean.name);
                phoneView.setText(userBean.phone);
            }
        }
    }
}
