/*
 * Abstract base for dialogs built around one inflated layout. The constructor inflates the layout
 * into contentView and hands it to the subclass's initView. Each show variant wraps that same view
 * in a Dialog, sets style, cancel rules, animation, size and gravity, then shows it; every variant
 * except show() also calls onShown. Sizes other than MATCH_PARENT, and the 300, 200 and 280
 * fallbacks, are dp values converted with ScreenUtils.dip2px. The dialog field holds only the most
 * recent Dialog, so the listener setters need a show call first; the ImmersionBar helpers set up
 * the status bar separately.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.gyf.immersionbar.ImmersionBar;
import com.peltebex.app.R;

import app.log.Logger;
import screen.ScreenUtils;

/**
 * Implements View.OnClickListener so a subclass can pass this as the click listener for its views;
 * the default onClick below does nothing.
 */
public abstract class BaseDialog implements View.OnClickListener {

    public LayoutInflater inflater;
    /**
     * One view shared by every Dialog this object creates. Each show variant passes it to
     * setContentView, and a view can have only one parent, so it must not still be attached to an
     * earlier dialog's window. setDismissListenerAndDetach removes it from its parent.
     */
    public View           contentView;
    public Context        context;
    /**
     * Null before the first show. Every show variant except show() replaces it without looking at
     * the previous Dialog, and dismissDialog sets it back to null after a successful dismiss.
     */
    public Dialog         dialog;
    /**
     * Null until one of the initImmersionBar methods runs.
     */
    public ImmersionBar immersionBar;

    /**
     * Holds a copy of the listener last passed to the dialog; BaseDialog itself never reads it
     * back.
     */
    public DialogInterface.OnDismissListener dismissListener;
    /**
     * Set only by the three-argument constructor; null when the two-argument one is used.
     */
    public String                            tag;

    /**
     * initView runs inside this constructor, before the subclass's own field initializers. A
     * subclass field that has an initial value in its declaration is therefore reset after
     * initView has assigned it.
     */
    public BaseDialog(Context context, int layoutId) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // Inflating with a null parent gives a detached view whose root layout_ attributes are not
        // applied; the size of the dialog comes from the window params set in the show methods
        // instead.
        this.contentView = inflater.inflate(layoutId, null, false);
        this.initView(contentView);
    }

    public BaseDialog(Context context, String tag, int layoutId) {
        this.context = context;
        this.tag = tag;
        this.inflater = LayoutInflater.from(context);
        this.contentView = inflater.inflate(layoutId, null, false);
        this.initView(contentView);
    }

    /**
     * Called exactly once, from the constructor, with the inflated contentView, while dialog is
     * still null.
     */
    public abstract void initView(View view);

    /**
     * Acts only on a showing dialog: a Dialog that exists but is hidden is left in the field. If
     * dismiss throws, the exception is logged and swallowed, and the null assignment is skipped,
     * so dialog keeps its old reference.
     */
    public void dismissDialog() {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
                this.dialog = null;
            }
        } catch (Exception e) {
            Logger.error("dialog", "dialog dismiss error", e);
        }
    }


    /**
     * Binds the status bar helper to the activity window and applies it as is.
     */
    public void initImmersionBar(Activity activity) {
        immersionBar = ImmersionBar.with(activity);
        immersionBar
                .init();
    }

    /**
     * Binds the status bar helper to targerDialog's window within activity, so targerDialog must
     * already exist, for example the dialog field after a show variant.
     */
    public void initImmersionBarWithDialog(Activity activity, Dialog targerDialog) {
        immersionBar = ImmersionBar.with(activity, targerDialog);
        immersionBar
                .init();
    }

    /**
     * Needs a prior show call, because dialog is null before the first show and again after
     * dismissDialog. The listener goes only to the current Dialog; a later show variant builds a
     * new Dialog that does not get it.
     */
    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
        this.dialog.setOnDismissListener(dismissListener);
    }

    /**
     * Removes contentView from its current parent first, so the view can be given to a new Dialog
     * later. contentView must be attached when this runs, because the parent returned by
     * getParent() is used directly. dialog must also be non-null, as in setOnDismissListener.
     */
    public void setDismissListenerAndDetach(DialogInterface.OnDismissListener dismissListener) {
        if (this.contentView != null) {
            ViewGroup viewGroup = (ViewGroup) this.contentView.getParent();
            viewGroup.removeView(this.contentView);
        }
        this.dismissListener = dismissListener;
        this.dialog.setOnDismissListener(dismissListener);
    }

    /**
     * No-op default; a subclass that registers this object as a click listener overrides it to
     * handle clicks.
     */
    @Override
    public void onClick(View view) {

    }

    /**
     * Fixed 300 × 200 dp centred window, not dismissed by outside touch. Each call builds a new
     * Dialog, unless the last one is still showing.
     */
    public void show() {
        // This check keeps at most one visible Dialog from this method. A Dialog that exists but
        // is hidden does not stop a new one from being built.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new Dialog(context, R.style.ViewDialog);
        // FLAG_TRANSLUCENT_STATUS lets the dialog window extend under a translucent status bar.
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ScreenUtils.dip2px(context, 300);
        params.height = ScreenUtils.dip2px(context, 200);
        window.setGravity(Gravity.CENTER);
        window.setAttributes(params);
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Builds a new Dialog on every call, without checking the previous one. Dismiss or detach
     * first, because contentView can sit in only one window. Back never closes this variant.
     */
    public void showCenteredWithAnimation(int width,
                                          int height,
                                          boolean useAnim,
                                          int anim,
                                          boolean canceledOnTouchOutside,
                                          int gravity,
                                          boolean isStatusBarTextColorBlack

    ) {
        // true picks ViewDialog and false picks ViewDialogNoBlack; the other variants choose
        // between the same two styles.
        this.dialog = new Dialog(context, isStatusBarTextColorBlack ? R.style.ViewDialog : R.style.ViewDialogNoBlack);
        dialog.setContentView(contentView);
        // Back is blocked in two ways: by setCancelable(false) here, and by the key listener
        // below.
        dialog.setCancelable(false);
        // On Dialog, setCanceledOnTouchOutside(true) turns cancelable back on. When
        // canceledOnTouchOutside is true, an outside touch closes the dialog and only the key
        // listener still stops back.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // Dialog consults the OnKeyListener before its own key handling. Returning true for
        // KEYCODE_BACK consumes both the down and up events, so back never cancels the dialog;
        // other keys return false and pass through.
        dialog.setOnKeyListener((d, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK);
        Window window = dialog.getWindow();
        if (useAnim) window.setWindowAnimations(anim);
        WindowManager.LayoutParams params = window.getAttributes();
        // Only MATCH_PARENT is passed through unchanged; every other width, WRAP_CONTENT included,
        // is converted as dp. The height check below follows the same rule.
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ScreenUtils.dip2px(context, width);
        }
        if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = ScreenUtils.dip2px(context, height);
        }
        // -1 is the sentinel for the default CENTER; any other value goes to setGravity as given.
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        window.setAttributes(params);
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
        // onShown runs after dialog.show() has returned, so the subclass hook sees a dialog that
        // is already showing.
        onShown();
    }

    /**
     * Same sizing and gravity rules as showCenteredWithAnimation, but no key listener is set, back
     * follows cancelable, and FLAG_TRANSLUCENT_STATUS is added.
     */
    public void showCustomSize(int width,
                               int height,
                               boolean useAnim,
                               int anim,
                               boolean cancelable,
                               boolean canceledOnTouchOutside,
                               int gravity,
                               boolean colorBlack) {
        this.dialog = new Dialog(context, colorBlack ? R.style.ViewDialog : R.style.ViewDialogNoBlack);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        // Order matters: this runs after setCancelable. Example: cancelable false with
        // canceledOnTouchOutside true ends cancelable again, so back also closes the dialog.
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (useAnim) {
            window.setWindowAnimations(anim);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ScreenUtils.dip2px(context, width);
        }
        if (height == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.height = ScreenUtils.dip2px(context, height);
        }
        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        window.setAttributes(params);
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
        onShown();
    }


    /**
     * Only width is configurable: wrap selects WRAP_CONTENT height, otherwise the height is fixed
     * at 200 dp. setCancelable is never called, so the Dialog default applies and back closes it.
     */
    @Deprecated
    public void showWithHeightOption(int width, boolean wrap, boolean useAnim, int anim, boolean canceledOnTouchOutside, int gravity, boolean colorBlack) {
        this.dialog = new Dialog(context, colorBlack ? R.style.ViewDialog : R.style.ViewDialogNoBlack);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (useAnim) {
            window.setWindowAnimations(anim);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ScreenUtils.dip2px(context, width);
        }
        if (wrap) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = ScreenUtils.dip2px(context, 200);
        }

        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        window.setAttributes(params);
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
        onShown();
    }

    /**
     * Same sizing as showWithHeightOption, with cancelable set first.
     * setCanceledOnTouchOutside(true) then makes the dialog cancelable, whatever value cancelable
     * had.
     */
    public void showWithCancelable(int width, boolean wrap, boolean useAnim, int anim, boolean cancelable, boolean canceledOnTouchOutside, int gravity, boolean colorBlack) {
        this.dialog = new Dialog(context, colorBlack ? R.style.ViewDialog : R.style.ViewDialogNoBlack);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (useAnim) {
            window.setWindowAnimations(anim);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ScreenUtils.dip2px(context, width);
        }
        if (wrap) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = ScreenUtils.dip2px(context, 200);
        }

        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        window.setAttributes(params);
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
        onShown();
    }


    public void showNoCancelWithHeight(int width, boolean wrap, boolean useAnim, int anim, boolean canceledOnTouchOutside, int gravity, boolean colorBlack) {
        this.dialog = new Dialog(context, colorBlack ? R.style.ViewDialog : R.style.ViewDialogNoBlack);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        // This runs after setCanceledOnTouchOutside and leaves the dialog non-cancelable. Dialog
        // closes on an outside touch only while cancelable, so neither back nor an outside touch
        // closes it, whatever canceledOnTouchOutside is.
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        if (useAnim) {
            window.setWindowAnimations(anim);
        }
        WindowManager.LayoutParams params = window.getAttributes();
        if (width == ViewGroup.LayoutParams.MATCH_PARENT) {
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        } else {
            params.width = ScreenUtils.dip2px(context, width);
        }
        if (wrap) {
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            params.height = ScreenUtils.dip2px(context, 200);
        }

        if (gravity != -1) {
            window.setGravity(gravity);
        } else {
            window.setGravity(Gravity.CENTER);
        }
        window.setAttributes(params);
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
        onShown();
    }

    /**
     * Fills the screen with MATCH_PARENT on both axes. FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS takes the
     * place of the translucent-status flag the other variants add.
     */
    public void showFullScreen(boolean useAnim,
                               int anim,
                               int gravity,
                               boolean canceledOnTouchOutside,
                               boolean cancelable,
                               boolean colorBlack
    ) {
        this.dialog = new Dialog(context, colorBlack ? R.style.ViewDialog : R.style.ViewDialogNoBlack);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (useAnim) window.setWindowAnimations(anim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // gravity goes straight to setGravity; this variant has no -1 fallback to CENTER.
        window.setGravity(gravity);
        window.setAttributes(params);
        // In both full-screen variants onShown runs before dialog.show(), so the hook sees a
        // dialog that is not yet showing.
        onShown();
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * Same as showFullScreen except that gravity is never set, so the window keeps its style's or
     * default gravity.
     */
    public void showFullScreenSimple(boolean useAnim,
                                     int anim,

                                     boolean canceledOnTouchOutside,
                                     boolean cancelable,
                                     boolean colorBlack
    ) {
        this.dialog = new Dialog(context, colorBlack ? R.style.ViewDialog : R.style.ViewDialogNoBlack);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        Window window = dialog.getWindow();
        if (useAnim) window.setWindowAnimations(anim);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        onShown();
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
    }

    /**
     * @param matchParentOrWrappedParent   true is match parent width, otherwise 300dp
     * @param wrappedParent                true wraps the content height, otherwise 200dp
     * @param useAnim                                                       whether to apply the window animation
     * @param pickerDialogAnimation                                         anim
     * @param dialogCanceledOnTouchOutsideOutsideTouchDismiss               can I dismiss this dialog when I click outside
     * @param dialogAttributesGravity                                       gravity, -1 for center
     * @param isFromRight                                                   true uses the dimmed dialog style
     */
    public void showBottomSheet(boolean matchParentOrWrappedParent,
                                boolean wrappedParent,
                                boolean useAnim,
                                int pickerDialogAnimation,
                                boolean dialogCanceledOnTouchOutsideOutsideTouchDismiss,
                                int dialogAttributesGravity,
                                boolean isFromRight
    ) {
        // Per the parameter docs, isFromRight true picks the dimmed ViewDialog style.
        this.dialog = new Dialog(context, isFromRight ? R.style.ViewDialog : R.style.ViewDialogNoBlack);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(dialogCanceledOnTouchOutsideOutsideTouchDismiss);
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The dialog is shown before its window is configured. Animation, size and gravity then
        // reach the already showing window through setAttributes.
        dialog.show();
        Window window = dialog.getWindow();
        if (useAnim) window.setWindowAnimations(pickerDialogAnimation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (matchParentOrWrappedParent) layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        else layoutParams.width = ScreenUtils.dip2px(context, 300);

        if (wrappedParent) layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        else layoutParams.height = ScreenUtils.dip2px(context, 200);

        if (dialogAttributesGravity != -1) window.setGravity(dialogAttributesGravity);
        else window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        // Clears the decor view's padding so contentView can span the full window size set above.
        window.getDecorView().setPadding(0, 0, 0, 0);
        onShown();
    }

    /**
     * @param matchParentOrWrappedParent   true is match parent width, otherwise 300dp
     * @param wrappedParent                true wraps the content height, otherwise 280dp
     * @param useAnim                                                       whether to apply the window animation
     * @param pickerDialogAnimation                                         anim
     * @param dialogCanceledOnTouchOutsideOutsideTouchDismiss               can I dismiss this dialog when I click outside
     * @param cancelable                                                    can the dialog be cancelled with back
     * @param dialogAttributesGravity                                       gravity, -1 for center
     * @param isFromRight                                                   true uses the dimmed dialog style
     */
    public void showFixedHeight(boolean matchParentOrWrappedParent,
                                boolean wrappedParent,
                                boolean useAnim,
                                int pickerDialogAnimation,
                                boolean dialogCanceledOnTouchOutsideOutsideTouchDismiss,
                                boolean cancelable,
                                int dialogAttributesGravity,
                                boolean isFromRight
    ) {
        // Same show-then-configure order as showBottomSheet, plus an explicit cancelable set
        // before setCanceledOnTouchOutside. It leaves the decor padding unchanged.
        this.dialog = new Dialog(context, isFromRight ? R.style.ViewDialog : R.style.ViewDialogNoBlack);
        dialog.setContentView(contentView);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(dialogCanceledOnTouchOutsideOutsideTouchDismiss);
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog.show();
        Window window = dialog.getWindow();
        if (useAnim) window.setWindowAnimations(pickerDialogAnimation);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        if (matchParentOrWrappedParent) layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        else layoutParams.width = ScreenUtils.dip2px(context, 300);

        if (wrappedParent) {
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            // Example: wrappedParent false gives a fixed 280 dp height, while showBottomSheet
            // falls back to 200 dp.
            layoutParams.height = ScreenUtils.dip2px(context, 280);
        }

        if (dialogAttributesGravity != -1) window.setGravity(dialogAttributesGravity);
        else window.setGravity(Gravity.CENTER);
        window.setAttributes(layoutParams);
        onShown();
    }


    /**
     * Subclass hook. Every show variant except show() calls it: after dialog.show() in most
     * variants, and before it in the two full-screen ones.
     */
    public abstract void onShown();
}
