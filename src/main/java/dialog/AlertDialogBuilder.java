package dialog;

import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import lang.UnitResult;

/**
 * A system alert dialog set up in a chain. Each text may be given as a string resource id or, with
 * a null id, as the text itself. Tapping a button runs its callback and closes the dialog.
 */
public class AlertDialogBuilder {

    public Context context;
    public AlertDialog.Builder builder;
    /**
     * Made by the first show.
     */
    public AlertDialog dialog;

    public interface ButtonCallback {
        UnitResult onClick(AlertDialogBuilder dialog);
    }

    /**
     * 0 takes the alert dialog theme of the context's theme.
     */
    public static int defaultStyle() {
        return 0;
    }

    public AlertDialogBuilder(Context context, int style) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context, style);
    }

    /**
     * This takes effect only before the first show, because the dialog is built from the builder
     * once.
     */
    public AlertDialogBuilder setTitle(Integer res, CharSequence text) {
        builder.setTitle(getText(res, text));
        return this;
    }

    /**
     * Also works while the dialog shows, to change its text.
     */
    public AlertDialogBuilder setMessage(Integer res, CharSequence text) {
        if (dialog != null) {
            dialog.setMessage(getText(res, text));
        } else {
            builder.setMessage(getText(res, text));
        }
        return this;
    }

    /**
     * Like the title, a button takes effect only before the first show.
     */
    public AlertDialogBuilder setPositiveButton(Integer res, CharSequence text, ButtonCallback callback) {
        builder.setPositiveButton(getText(res, text), onClick(callback));
        return this;
    }

    public AlertDialogBuilder setNegativeButton(Integer res, CharSequence text, ButtonCallback callback) {
        builder.setNegativeButton(getText(res, text), onClick(callback));
        return this;
    }

    public void show() {
        // The dialog is built once, so showing it again reuses the same dialog and its state.
        if (dialog == null) {
            dialog = builder.create();
        }
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * cancel also fires the dialog's cancel listener, which dismiss does not.
     */
    public void cancel() {
        if (dialog != null) {
            dialog.cancel();
        }
    }

    public final CharSequence getText(Integer res, CharSequence text) {
        // A non-null res wins over text. Context.getText keeps the styling of the resource text.
        return res != null ? context.getText(res) : text;
    }

    /**
     * callback must not be null, because it is called without a check. Its result is not used.
     */
    public final DialogInterface.OnClickListener onClick(final ButtonCallback callback) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                callback.onClick(AlertDialogBuilder.this);
            }
        };
    }
}
