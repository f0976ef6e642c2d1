/*
 * Dialog with no view setup or on-show work of its own; the one-argument constructor uses the
 * transparent dialog layout, and the other takes any layout.
 */
package base.ui;

import android.app.Activity;
import android.view.View;

import app.dialog.BaseDialog;

import com.peltebex.schedule.R;

public class LoadingDialog extends BaseDialog{
    public LoadingDialog(Activity activity) {
        super(activity, R.layout.layout_transparent_dialog);
    }
    @Override
    public void initView(View view) {

    }

    @Override
    public void onShown() {

    }

    public LoadingDialog(Activity activity, int layoutResId) {
        super(activity, layoutResId);
    }
}
