/*
 * Styles a picker's dialog so it spans the screen width at the bottom, without the dim background
 * and with a slide animation, then shows it. The two methods share the same layout steps. The
 * second method also registers a dismiss listener on the dialog before showing it.
 */
package com.peltebex.hlpickview;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bigkoo.pickerview.view.BasePickerView;

import screen.ScreenUtils;

public class PickerDialogHelper {

    public static void showAtBottom(Context context, BasePickerView pickerView) {
        Dialog dialog = pickerView.getDialog();
        if (dialog != null) {
            // The container gets full screen width, its content's height and bottom gravity. Zero
            // side margins keep it flush with both screen edges.
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//去除半透明背景
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//添加动画效果
                dialogWindow.setGravity(Gravity.BOTTOM);//设置dialog的位置在底部
            }
        }
        // Show runs even when there is no dialog, in which case the sizing and window changes are
        // skipped.
        pickerView.show();
    }

    public static void showAtBottomWithListener(Context context, BasePickerView pickerView, DialogInterface.OnDismissListener listener) {
        Dialog dialog = pickerView.getDialog();
        if (dialog != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ScreenUtils.getScreenWidth(context),
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            pickerView.getDialogContainerLayout().setLayoutParams(params);
            Window dialogWindow = dialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);//去除半透明背景
                dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);//添加动画效果
                dialogWindow.setGravity(Gravity.BOTTOM);//设置dialog的位置在底部
            }
        }
        // The listener is set before show, so it is in place from the first dismissal on.
        dialog.setOnDismissListener(listener);
        pickerView.show();
    }

}
