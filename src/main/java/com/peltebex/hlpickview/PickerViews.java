package com.peltebex.hlpickview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import java.util.List;

import screen.ScreenUtils;
import r2.d_2;
import r2.e_2;

/**
 * Builds and shows bottom option pickers; only the latest picker is kept in a static field.
 */
public class PickerViews {
    /**
     * Overwritten by every show call; the shared button handlers act on whatever this holds when
     * clicked.
     */
    public static t2.a_2 picker;


    //单独获取以便 dismiss
    public static t2.a_2 getPicker() {
        // Gives the picker built most recently, which can differ from the one whose buttons were
        // pressed if several are open.
        return picker;
    }

    //底部弹出 带分割线，获取宽高
    public static t2.a_2 showStyledPicker(Context context, int layout, String title, List<CommonData> items, int initialSelection, String submitText, int submitTextColor, String cancelText, int cancelTextColor, e_2 listener, DialogInterface.OnDismissListener onDismissListener
    ) {
        // Custom layout with caller-supplied button texts and colours; the colour arguments are
        // resource ids, resolved here.
        picker = createBuilder(context, listener)
                .r(layout, layoutListener)
                .I(title)
                .i(ContextCompat.getColor(context, submitTextColor))
                .B(cancelText)
                .A(ContextCompat.getColor(context, cancelTextColor))
                .j(submitText)
                .w(initialSelection)
                .b();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    //自定义布局，底部弹出, 带分割线，获取宽高
    public static t2.a_2 showPickerWithWidth(Context context, int layout, String title, List<CommonData> items, int initialSelection, e_2 listener, DialogInterface.OnDismissListener onDismissListener
    ) {
        // Same as showStyledPicker but keeps the default button texts and colours.
        picker = createBuilder(context, listener)
                .r(layout, layoutListener)
                .I(title)
                .w(initialSelection)
                .b();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    /**
     * No initial selection is set here, so the builder's default applies.
     */
    public static t2.a_2 showPickerWithLayout(Context context, int layout, String title, List<CommonData> items, e_2 listener, DialogInterface.OnDismissListener onDismissListener) {
        picker = createBuilder(context, listener)
                .I(title)
                .r(layout, layoutListener)
                .b();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    public static t2.a_2 showCustomOptionsPicker(Context context, String title, List<CommonData> items, int initialSelection, String submitText, int submitTextColor, String cancelText, int cancelTextColor, e_2 listener, DialogInterface.OnDismissListener onDismissListener
    ) {

        // Uses the library's custom options layout with a null layout listener, so
        // layoutListener's button wiring is not attached.
        picker = createBuilder(context, listener)
                .r(R.layout.pickerview_custom_options, null)
                .I(title)
                .i(ContextCompat.getColor(context, submitTextColor))
                .B(cancelText)
                .A(ContextCompat.getColor(context, cancelTextColor))
                .j(submitText)
                .w(initialSelection)
                .b();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    public static t2.a_2 showCustomOptionsPickerWithWidth(Context context, String title, List<CommonData> items, int initialSelection, e_2 listener, DialogInterface.OnDismissListener onDismissListener
    ) {

        picker = createBuilder(context, listener)
                .I(title)
                .w(initialSelection)
                .r(R.layout.pickerview_custom_options, null)
                .b();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    public static t2.a_2 showCustomOptionsPickerDefault(Context context, String title, List<CommonData> items, e_2 listener, DialogInterface.OnDismissListener onDismissListener
    ) {

        picker = createBuilder(context, listener).I(title).r(R.layout.pickerview_custom_options, null).b();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    /**
     * Shared builder setup: text size from the dp_18 dimension converted to sp, divider colour,
     * and an empty selection-change callback.
     */
    public static p2.a_2 createBuilder(Context context, e_2 listener) {
        return new p2.a_2(context, listener)
                .k(ScreenUtils.pxToSp(context, context.getResources().getDimension(R.dimen.dp_18)))
                .d(false)
                .e(true)
                .n(ContextCompat.getColor(context, R.color.eeeeee))//设置分割线颜色
                .t(new d_2() {
                    @Override
                    public void a(int options1, int options2, int option3) {

                    }
                });
    }

    /**
     * Title is set only if the layout has a tvTitle view; items are loaded before showing.
     */
    public static void setupPicker(Context context, t2.a_2 picker, String title, List<CommonData> items, DialogInterface.OnDismissListener onDismissListener) {
        TextView text = picker.k().findViewById(R.id.tvTitle);
        if (text != null) {
            text.setText(title);
        }
        picker.G(items);
        PickerDialogHelper.showAtBottomWithListener(context, picker, onDismissListener);
    }

    /**
     * Binds submit and cancel in custom layouts; both buttons must exist or a NullPointerException
     * follows.
     */
    public static r2.a_2 layoutListener = new r2.a_2() {
        @Override
        public void a(View layout) {
            Button sub = layout.findViewById(R.id.btnSubmit);
            Button cancel = layout.findViewById(R.id.btnCancel);
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Submit runs the selection callback before dismissing.
                    getPicker().E();
                    getPicker().f();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPicker().f();
                }
            });
        }
    };
}
