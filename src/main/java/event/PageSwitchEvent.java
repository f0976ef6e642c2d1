package event;

/**
 * Switches the home screen to the tab at position.
 */
public class PageSwitchEvent {
    /**
     * A tab index on the home screen; it must be within the tab count.
     */
    public int position;

    public PageSwitchEvent(int position) {
        this.position = position;
    }
}
