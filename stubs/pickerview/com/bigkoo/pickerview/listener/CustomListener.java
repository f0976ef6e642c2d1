// Stand-in for Android-PickerView's CustomListener (not served by any registry): binds the
// views of the app's own picker layout once it is inflated.
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
