/*
 * Fluent dialog helper. Setters record window options and return this so they can be chained, and
 * show() applies them to a new Dialog around the view inflated in the constructor. Width and
 * height set explicitly are used as raw values (pixels, MATCH_PARENT or WRAP_CONTENT); the -100
 * default stands for 300 dp. show() first detaches contentView from any earlier parent, so the
 * same builder can be shown again after a dismissal.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.StyleRes;

import com.peltebex.app.R;

import screen.ScreenUtils;
import app.util.AppInstallUtils;

public abstract class DialogBuilder implements View.OnClickListener {

    /**
     * These match ViewGroup.LayoutParams.MATCH_PARENT and WRAP_CONTENT, so they can be passed to
     * setWidth and setHeight directly.
     */
    public static final int MATCH_PARENT = -1;
    public static final int WRAP_CONTENT = -2;
    /**
     * -100 means unset, and show() then uses 300 dp. Example: setWidth(MATCH_PARENT) stores -1 and
     * fills the width; setWidth(600) gives 600 pixels, not 600 dp.
     */
    public int width = -100;
    public int height = -100;
    /**
     * -1 leaves the window animations given by the theme.
     */
    public int animationStyle = -1;
    /**
     * -1 makes show() use CENTER.
     */
    public int gravity = -1;
    public boolean cancelable = true;
    public boolean canceledOnTouchOutside = true;
    public boolean dimBackground = true;

    public Activity             activity;
    public InputMethodManager   inputMethodManager;
    public LayoutInflater       inflater;
    public View                 contentView;
    public Dialog               dialog;
    public DialogInterface.OnDismissListener dismissListener;

    public DialogBuilder(Activity activity, int layoutId) {
        this.activity = activity;
        inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inflater = LayoutInflater.from(activity);
        contentView = inflater.inflate(layoutId, null, false);
        // Runs before subclass field initializers, as in BaseDialog, and before any dialog exists.
        initView(contentView);
    }

    public abstract void initView(View view);

    /**
     * Keeps the dismissed Dialog in the field. It no longer reports isShowing, so the next show()
     * builds a new one.
     */
    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public DialogBuilder setAnimationStyle(@StyleRes int animationStyle) {
        this.animationStyle = animationStyle;
        return this;
    }

    public DialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    public DialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        this.canceledOnTouchOutside = canceledOnTouchOutside;
        return this;
    }

    public DialogBuilder setGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public DialogBuilder setHeight(int height) {
        this.height = height;
        return this;
    }

    public DialogBuilder setDimBackground(boolean dimBackground) {
        this.dimBackground = dimBackground;
        return this;
    }

    /**
     * Needs a prior show(), because dialog is null until then. A later show() creates a Dialog
     * that does not get this listener.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        dialog.setOnDismissListener(dismissListener);
    }

    public void setDismissListenerAndDetach(DialogInterface.OnDismissListener dismissListener) {
        if (this.contentView != null) {
            ViewGroup viewGroup = (ViewGroup) this.contentView.getParent();
            viewGroup.removeView(this.contentView);
        }
        this.dismissListener = dismissListener;
        dialog.setOnDismissListener(dismissListener);
    }

    public DialogBuilder setWidth(int width) {
        this.width = width;
        return this;
    }

    public DialogBuilder show() {
        if (dialog != null && dialog.isShowing()) {
            // Returns null rather than this while a dialog is showing, so callers that chain on
            // the result must handle null.
            return null;
        }
        int theme = dimBackground ? R.style.ViewDialog : R.style.ViewDialogNoBlack;
        dialog = new Dialog(activity, theme);
        // Detaching from the previous dialog's window lets the same contentView be set again;
        // setContentView on a view that still has a parent would fail.
        if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (this.animationStyle != -1) {
            window.setWindowAnimations(this.animationStyle);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (width == -100) {
            params.width = ScreenUtils.dip2px(activity, 300);
        } else {
            params.width = width;
        }
        if (height == -100) {
            params.height = ScreenUtils.dip2px(activity, 300);
        } else {
            params.height = height;
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        window.setAttributes(params);
        // Clears the decor view's padding so contentView spans the full window size.
        window.getDecorView().setPadding(0, 0, 0, 0);
        dialog.show();
        onShown();
        return this;
    }

    public abstract void onShown();

    @Override
    public void onClick(View v) {
        // Calls AppInstallUtils.checkClickInterval(800) and ignores any result. A subclass that
        // overrides onClick skips this call unless it calls super.
        AppInstallUtils.checkClickInterval(800);
    }
}
