/*
 * Wraps a platform Dialog around a layout that each subclass supplies, and adds a separate text
 * loading dialog on top of it. The constructor inflates the layout, lets the subclass bind its
 * views, then builds the dialog. The window setters act on the window of whichever dialog was
 * built last. show() refreshes the content through initData before it displays the dialog.
 */
package library.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import dialog.AlertDialogBuilder;

import com.peltebex.app.R;

import loading.LoadingDialogUtil;

import screen.ScreenUtils;

import app.util.AppInstallUtils;

/**
 * 基础对话框
 *
 */

public abstract class BaseDialog implements View.OnClickListener {
    public Context context;
    public LayoutInflater layoutInflater;
    //布局
    public View contentView;
    //创建基础对话框
    public Dialog dialog;
    //创建文字加载
    public AlertDialogBuilder loadingDialog;

    //布局
    public abstract void bindView(View view);

    public abstract int getLayoutId();

    //初始化显示内容
    public abstract void initData();

    public Window window;

    public BaseDialog(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        // getLayoutId and bindView run inside this constructor, before a subclass's own field
        // initializers and constructor body, so they cannot rely on subclass fields.
        contentView = layoutInflater.inflate(getLayoutId(), null, false);
        bindView(contentView);
        // By default, touching outside the dialog does not close it.
        createDialog(false, R.style.ViewDialog);
    }

    public void hideDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 关闭文字加载loading
     */
    public void dismissLoading() {

        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog.cancel();
            // Cleared so that setLoadingMessage does nothing until showLoading creates a new
            // dialog.
            loadingDialog = null;
        }

    }

    /**
     * Replaces both dialog and window with new ones in the given style, so any gravity, size,
     * animation or key listener set earlier must be applied again.
     */
    public final void createStyledDialog(int style_id) {
        createDialog(false, style_id);
    }

    public void createDialog(boolean isCancelable, int style_id) {
        dialog = new Dialog(context, style_id);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(isCancelable);
        window = dialog.getWindow();
    }


    public void setWindowAnimations(int style) {
        window.setWindowAnimations(style);
    }

    public void setCanceledOnTouchOutside(boolean isCancelable) {
        dialog.setCanceledOnTouchOutside(isCancelable);
    }

    public void setGravity(int gravity) {
        window.setGravity(gravity);
    }


    public void setOnKeyListener(DialogInterface.OnKeyListener keyListener) {
        dialog.setOnKeyListener(keyListener);
    }

    public void setLoadingMessage(String msg) {
        if (loadingDialog != null) {
            loadingDialog.setMessage(null, msg);
        }
    }

    public void setSize(int width, int height) {
        WindowManager.LayoutParams params = window.getAttributes();
        // Arguments are in dp and are converted to pixels; for example, setSize(300, 200) gives a
        // 300dp by 200dp window at any screen density.
        params.width = ScreenUtils.dp2px(context, width);
        params.height = ScreenUtils.dp2px(context, height);
        window.setAttributes(params);
    }

    public void show() {
        // initData runs on every call, including when the dialog is already showing.
        initData();
        if (dialog != null && dialog.isShowing()) {

        } else {
            dialog.show();
        }
    }

    /**
     * 打开文字加载loading
     */
    public void showLoading() {
        // A new loading dialog replaces the field each time; an earlier one is closed first.
        dismissLoading();
        loadingDialog = LoadingDialogUtil.createLoading(context,context.getResources().getString(R.string.common_please_wait));
        if (loadingDialog != null && loadingDialog.isShowing()) {

        } else {
            loadingDialog.show();
        }
    }
    @Override
    public void onClick(View v) {
        if (!AppInstallUtils.checkFastClick(800)) {
            return;
        }
    }


    /**
     * 自定义文字加载loading
     */
    public void showLoading(String msg) {
        dismissLoading();
        // Same as showLoading() but shows the caller's message instead of the common_please_wait
        // text.
        loadingDialog = LoadingDialogUtil.createLoading(context, msg);
        if (loadingDialog != null && loadingDialog.isShowing()) {

        } else {
            loadingDialog.show();
        }
    }
}
