package event;

/**
 * Switches the month pages between the full and the compact style.
 */
public class MonthStyleChangeEvent {
    /**
     * true gives the full style, false the compact style.
     */
    public boolean isFull;

    public MonthStyleChangeEvent(boolean isFull) {
        this.isFull = isFull;
    }
}
