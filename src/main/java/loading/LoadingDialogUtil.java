package loading;

import android.content.Context;

import dialog.AlertDialogBuilder;

/**
 * Makes the "please wait" dialog: an alert dialog with the message only. The caller shows it.
 */
public class LoadingDialogUtil {

    public static AlertDialogBuilder createLoading(Context context, String message) {
        return new AlertDialogBuilder(context, AlertDialogBuilder.defaultStyle()).setMessage(null, message);
    }

    /**
     * With cancelable false, the back key does not close the dialog; the caller has to dismiss it.
     */
    public static AlertDialogBuilder createLoading(Context context, String message, boolean cancelable) {
        AlertDialogBuilder loading = createLoading(context, message);
        loading.builder.setCancelable(cancelable);
        return loading;
    }
}
