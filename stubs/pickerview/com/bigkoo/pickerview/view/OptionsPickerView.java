// Stand-in for Android-PickerView's com.bigkoo.pickerview.view.OptionsPickerView (not served by
// any registry): a one-column picker over a list, each item shown by its toString().
package com.bigkoo.pickerview.view;

import com.bigkoo.pickerview.configure.PickerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * One wheel only: both listeners get its index as options1 and always 0 for options2 and options3,
 * unlike the library's three columns.
 */
public class OptionsPickerView<T> extends BasePickerView {

    private final Wheel wheel;

    public OptionsPickerView(PickerOptions options) {
        super(options);
        wheel = new Wheel(context, options, null);
        wheel.setListener(new Runnable() {
            @Override
            public void run() {
                if (mPickerOptions.optionsSelectChangeListener != null) {
                    mPickerOptions.optionsSelectChangeListener.onOptionsSelectChanged(wheel.index(), 0, 0);
                }
            }
        });
        contentContainer.addView(wheel);
    }

    public void setPicker(List<T> optionsItems) {
        List<String> texts = new ArrayList<>();
        for (T item : optionsItems) {
            texts.add(String.valueOf(item));
        }
        wheel.setItems(texts, mPickerOptions.option1);
    }

    @Override
    public void returnData() {
        if (mPickerOptions.optionsSelectListener != null) {
            mPickerOptions.optionsSelectListener.onOptionsSelect(wheel.index(), 0, 0, clickView);
        }
    }
}
