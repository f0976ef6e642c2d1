package com.peltebex.hldialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.StyleRes;

import com.peltebex.app.R;

/**
 * Base of the app's custom dialogs: a subclass names its layout and fills it in initView and
 * initData; the caller sets the window with the setters and then calls showDialog.
 */
public abstract class HLBaseCustomDialog {

    public Context context;
    /**
     * The context when it is an Activity, else null.
     */
    public Activity activity;
    public Dialog dialog;
    public View dialogView;

    /**
     * -1 keeps the theme's window animation. Width and height take pixels or the
     * ViewGroup.LayoutParams constants.
     */
    public int animationStyle = -1;
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public int gravity = Gravity.CENTER;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public boolean fullScreen = false;
    public boolean dimBackground = true;

    public HLBaseCustomDialog(Context context) {
        this.context = context;
        // For any other context, such as the application, activity stays null.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    public abstract int getLayoutId();

    public abstract void initView(View view);

    public abstract void initData();

    public HLBaseCustomDialog setAnimationStyle(@StyleRes int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public HLBaseCustomDialog setWidth(int width) {
        this.width = width;
        return this;
    }

    public HLBaseCustomDialog setHeight(int height) {
        this.height = height;
        return this;
    }

    public HLBaseCustomDialog setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public HLBaseCustomDialog setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public HLBaseCustomDialog setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    /**
     * True lets the window reach the screen edges: the decor view keeps no padding.
     */
    public HLBaseCustomDialog setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
        return this;
    }

    public HLBaseCustomDialog setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    /**
     * The first call builds the dialog, inflates the layout and runs initView and initData; later
     * calls show the same dialog again with the current window settings.
     */
    public void showDialog() {
        if (dialog == null) {
            // dimBackground only picks the style here, on the first call; changing it after the
            // dialog exists has no effect.
            dialog = new Dialog(context, dimBackground ? R.style.ViewDialog : R.style.ViewDialogNoBlack);
            // With no parent the layout root's own layout params are dropped, so width and height
            // below size the window.
            dialogView = LayoutInflater.from(context).inflate(getLayoutId(), null, false);
            dialog.setContentView(dialogView);
            initView(dialogView);
            initData();
        }
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        // -1 leaves the window animation as it is; an animation set by an earlier call stays even
        // if the field goes back to -1.
        if (animationStyle != -1) {
            window.setWindowAnimations(animationStyle);
        }
        if (fullScreen) {
            // The padding is only ever cleared, so turning fullScreen off after a show does not
            // bring it back.
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        params.gravity = gravity;
        window.setAttributes(params);
        // A dialog already on screen takes the new window settings without being shown again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismissDialog() {
        // Does nothing before the first showDialog or when the dialog is already hidden.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
