package event;

/**
 * Opens the day list on date, highlighting the order scheduleId when given.
 */
public class SelectDateEvent {
    public String date;
    public String scheduleId;
    public String orderType;

    /**
     * With a date only, no order is highlighted and scheduleId and orderType stay null.
     */
    public SelectDateEvent(String date) {
        this.date = date;
    }

    public SelectDateEvent(String date, String scheduleId, String orderType) {
        this.date = date;
        this.scheduleId = scheduleId;
        this.orderType = orderType;
    }
}
