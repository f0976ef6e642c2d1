package dialog;

import android.app.Activity;
import android.view.View;

import com.peltebex.schedule.R;
import com.peltebex.schedule.detail.dialog.UploadErrorDialog;

/**
 * Builds the two-button confirm dialog: a title, a text, a cancel (left) and a confirm (right)
 * button. The caller shows it with showDialog and closes it from the listener.
 */
public class ConfirmDialogFactory {

    public static UploadErrorDialog create(Activity activity, String title, String content, String leftText, String rightText, RiskDialogListener listener) {
        // Without a type, both buttons show.
        return create(activity, title, content, leftText, rightText, listener, null);
    }

    /**
     * Type "1" is the notice form: only the right button shows.
     */
    public static UploadErrorDialog create(Activity activity, String title, String content, String leftText, String rightText, RiskDialogListener listener, final String type) {
        UploadErrorDialog dialog = new UploadErrorDialog(activity, title, content, leftText, rightText) {
            @Override
            public void initData() {
                super.initData();
                // Any other type, null included, keeps both buttons.
                if ("1".equals(type)) {
                    leftView.setVisibility(View.GONE);
                }
            }
        };
        dialog.setListener(listener);
        // The width comes from the dp_300 dimension, in pixels for this screen.
        dialog.setWidth((int) activity.getResources().getDimension(R.dimen.dp_300));
        return dialog;
    }
}
