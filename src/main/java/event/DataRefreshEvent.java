package event;

/**
 * Opens the month page on the given date.
 */
public class DataRefreshEvent {
    /**
     * Carried as text, so the poster and the receiver must agree on its format.
     */
    public String date;

    public DataRefreshEvent(String date) {
        this.date = date;
    }
}
