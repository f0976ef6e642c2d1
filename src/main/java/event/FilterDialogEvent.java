package event;

/**
 * Asks the home screen to open the filter dialog.
 */
public class FilterDialogEvent {
}
