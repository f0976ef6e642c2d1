package dialog;

/**
 * Reports which of the two buttons of a confirm dialog was tapped.
 */
public interface RiskDialogListener {
    /**
     * The right (confirm) button was tapped.
     */
    void onConfirm();

    /**
     * The left (cancel) button was tapped.
     */
    void onCancel();
}
