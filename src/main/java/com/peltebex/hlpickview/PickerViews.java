/*
 * Builds and shows option pickers for CommonData lists with a shared look: sp text size taken from
 * a dp dimension, divider colour, dialog mode. Every show method creates a builder with
 * createBuilder, adds its own title, layout, colours, button texts or initial selection, and
 * builds. It stores the result in the static picker and passes it to setupPicker. setupPicker
 * fills the title and items and opens it at the bottom through PickerDialogHelper. The shared
 * layoutListener wires custom layout buttons to whichever picker is stored in the static field at
 * click time.
 */
package com.peltebex.hlpickview;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;

import java.util.List;

import screen.ScreenUtils;

public class PickerViews {
    /**
     * Holds only the most recently built picker, so the custom layout buttons always act on the
     * last one shown.
     */
    public static OptionsPickerView<CommonData> picker;


    //单独获取以便 dismiss
    public static OptionsPickerView<CommonData> getPicker() {
        return picker;
    }

    //底部弹出 带分割线，获取宽高
    public static OptionsPickerView<CommonData> showStyledPicker(Context context, int layout, String title, List<CommonData> items, int initialSelection, String submitText, int submitTextColor, String cancelText, int cancelTextColor, OnOptionsSelectListener listener, DialogInterface.OnDismissListener onDismissListener
    ) {
        // The custom layout must contain btnSubmit and btnCancel because layoutListener uses them
        // without null checks. The colour arguments are colour resource ids resolved through
        // ContextCompat.
        picker = createBuilder(context, listener)
                .setLayoutRes(layout, layoutListener)
                .setTitleText(title)
                .setSubmitColor(ContextCompat.getColor(context, submitTextColor))
                .setCancelText(cancelText)
                .setCancelColor(ContextCompat.getColor(context, cancelTextColor))
                .setSubmitText(submitText)
                .setSelectOptions(initialSelection)
                .build();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    //自定义布局，底部弹出, 带分割线，获取宽高
    public static OptionsPickerView<CommonData> showPickerWithWidth(Context context, int layout, String title, List<CommonData> items, int initialSelection, OnOptionsSelectListener listener, DialogInterface.OnDismissListener onDismissListener
    ) {
        picker = createBuilder(context, listener)
                .setLayoutRes(layout, layoutListener)
                .setTitleText(title)
                .setSelectOptions(initialSelection)
                .build();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    /**
     * No initial selection is set, so the wheel opens at the library's default position.
     */
    public static OptionsPickerView<CommonData> showPickerWithLayout(Context context, int layout, String title, List<CommonData> items, OnOptionsSelectListener listener, DialogInterface.OnDismissListener onDismissListener) {
        picker = createBuilder(context, listener)
                .setTitleText(title)
                .setLayoutRes(layout, layoutListener)
                .build();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    public static OptionsPickerView<CommonData> showCustomOptionsPicker(Context context, String title, List<CommonData> items, int initialSelection, String submitText, int submitTextColor, String cancelText, int cancelTextColor, OnOptionsSelectListener listener, DialogInterface.OnDismissListener onDismissListener
    ) {

        // Uses the module's own options layout with no custom listener, so the shared button
        // wiring is not applied.
        picker = createBuilder(context, listener)
                .setLayoutRes(R.layout.pickerview_custom_options, null)
                .setTitleText(title)
                .setSubmitColor(ContextCompat.getColor(context, submitTextColor))
                .setCancelText(cancelText)
                .setCancelColor(ContextCompat.getColor(context, cancelTextColor))
                .setSubmitText(submitText)
                .setSelectOptions(initialSelection)
                .build();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    public static OptionsPickerView<CommonData> showCustomOptionsPickerWithWidth(Context context, String title, List<CommonData> items, int initialSelection, OnOptionsSelectListener listener, DialogInterface.OnDismissListener onDismissListener
    ) {

        picker = createBuilder(context, listener)
                .setTitleText(title)
                .setSelectOptions(initialSelection)
                .setLayoutRes(R.layout.pickerview_custom_options, null)
                .build();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    /**
     * Simplest variant: title and built-in layout only, with default selection and button texts.
     */
    public static OptionsPickerView<CommonData> showCustomOptionsPickerDefault(Context context, String title, List<CommonData> items, OnOptionsSelectListener listener, DialogInterface.OnDismissListener onDismissListener
    ) {

        picker = createBuilder(context, listener).setTitleText(title).setLayoutRes(R.layout.pickerview_custom_options, null).build();
        setupPicker(context, picker, title, items, onDismissListener);
        return picker;

    }

    /**
     * The dp_18 dimension, already in pixels, is converted to sp for the text size. Dialog mode
     * gives the picker a dialog for PickerDialogHelper to restyle.
     */
    public static OptionsPickerBuilder createBuilder(Context context, OnOptionsSelectListener listener) {
        return new OptionsPickerBuilder(context, listener)
                .setContentTextSize(ScreenUtils.pxToSp(context, context.getResources().getDimension(R.dimen.dp_18)))
                .isCenterLabel(false)
                .isDialog(true)
                .setDividerColor(ContextCompat.getColor(context, R.color.eeeeee))//设置分割线颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int option3) {

                    }
                });
    }

    /**
     * The title is written only if the layout has a tvTitle view. Items are loaded before the
     * dialog is shown, so the wheel has data when it appears.
     */
    public static void setupPicker(Context context, OptionsPickerView<CommonData> picker, String title, List<CommonData> items, DialogInterface.OnDismissListener onDismissListener) {
        TextView text = picker.getDialogContainerLayout().findViewById(R.id.tvTitle);
        if (text != null) {
            text.setText(title);
        }
        picker.setPicker(items);
        PickerDialogHelper.showAtBottomWithListener(context, picker, onDismissListener);
    }

    public static CustomListener layoutListener = new CustomListener() {
        @Override
        public void customLayout(View layout) {
            Button sub = layout.findViewById(R.id.btnSubmit);
            Button cancel = layout.findViewById(R.id.btnCancel);
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // returnData passes the current selection to the OnOptionsSelectListener given
                    // to the builder. Dismiss then closes the picker.
                    getPicker().returnData();
                    getPicker().dismiss();
                }
            });

            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getPicker().dismiss();
                }
            });
        }
    };
}
