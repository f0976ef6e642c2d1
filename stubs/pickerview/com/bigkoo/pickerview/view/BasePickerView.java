// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.BasePickerView (not served by any
// registry): a picker shown at the bottom, in a dialog (isDialog) or over the activity's content,
// holding the app's own layout (setLayoutRes) above the wheels.
package com.bigkoo.pickerview.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.configure.PickerOptions;

/**
 * The constructor builds a full-size frame with a white panel at the bottom and inflates the app's
 * layout into that panel. It then either wraps the frame in an untitled dialog or gives it a
 * dimmed backdrop that dismisses the picker when clicked. Subclasses add their wheels to
 * contentContainer after super returns. Submit calls their returnData before dismissing.
 */
public abstract class BasePickerView {

    protected final PickerOptions mPickerOptions;
    protected final Context context;
    protected final ViewGroup contentContainer;
    private final FrameLayout rootView;
    private Dialog dialog;
    /** The button that submitted, handed to the select listener. */
    protected View clickView;

    BasePickerView(PickerOptions options) {
        mPickerOptions = options;
        context = options.context;
        rootView = new FrameLayout(context);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.setClickable(true);
        rootView.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        contentContainer = content;
        // With layoutRes 0 the panel holds only the wheels, with no title, submit or cancel
        // button, so nothing here calls returnData. The library instead inflates its own default
        // layout with those buttons.
        if (options.layoutRes != 0) {
            View custom = LayoutInflater.from(context).inflate(options.layoutRes, contentContainer, false);
            contentContainer.addView(custom);
            if (options.customListener != null) {
                options.customListener.customLayout(custom);
            } else {
                bindButtons(custom);
            }
        }
        if (options.isDialog) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(rootView);
        } else {
            rootView.setBackgroundColor(0x60000000);
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    /** Reports the selection to the select listener. */
    abstract void returnData();

    /** Without a CustomListener, the picker binds the layout's tvTitle, btnSubmit and btnCancel itself. */
    private void bindButtons(View layout) {
        TextView title = layout.findViewById(id("tvTitle"));
        TextView submit = layout.findViewById(id("btnSubmit"));
        TextView cancel = layout.findViewById(id("btnCancel"));
        if (title != null && mPickerOptions.textContentTitle != null) {
            title.setText(mPickerOptions.textContentTitle);
        }
        if (submit != null) {
            if (mPickerOptions.textContentConfirm != null) {
                submit.setText(mPickerOptions.textContentConfirm);
            }
            if (mPickerOptions.textColorConfirm != 0) {
                submit.setTextColor(mPickerOptions.textColorConfirm);
            }
            submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clickView = v;
                    returnData();
                    dismiss();
                }
            });
        }
        if (cancel != null) {
            if (mPickerOptions.textContentCancel != null) {
                cancel.setText(mPickerOptions.textContentCancel);
            }
            if (mPickerOptions.textColorCancel != 0) {
                cancel.setTextColor(mPickerOptions.textColorCancel);
            }
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
    }

    private int id(String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** The dialog the picker shows in, or null when it shows over the activity's content. */
    public Dialog getDialog() {
        return dialog;
    }

    /** The picker's panel: the app's layout and the wheels. */
    public ViewGroup getDialogContainerLayout() {
        return contentContainer;
    }

    public void show() {
        if (dialog != null) {
            dialog.show();
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        } else if (rootView.getParent() == null && context instanceof Activity) {
            ((ViewGroup) ((Activity) context).findViewById(android.R.id.content)).addView(rootView,
                    new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
    }
}
