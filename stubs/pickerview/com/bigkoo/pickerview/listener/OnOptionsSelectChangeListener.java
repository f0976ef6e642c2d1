// Stand-in for Android-PickerView's OnOptionsSelectChangeListener (not served by any registry):
// the option of each column while the user turns the wheels.
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectChangeListener {
    void onOptionsSelectChanged(int options1, int options2, int options3);
}
