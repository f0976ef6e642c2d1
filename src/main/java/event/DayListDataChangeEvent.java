package event;

/**
 * An order changed; the day list reloads date and highlights scheduleId unless status is "1".
 */
public class DayListDataChangeEvent {
    /**
     * "1" suppresses the highlight. Any other value, null included, keeps it.
     */
    public String status;
    public String date;
    public String scheduleId;
    public String orderType;

    public DayListDataChangeEvent() {
    }

    /**
     * Status only; date, scheduleId and orderType stay null.
     */
    public DayListDataChangeEvent(String status) {
        this.status = status;
    }

    public DayListDataChangeEvent(String status, String date, String scheduleId, String orderType) {
        this.status = status;
        this.date = date;
        this.scheduleId = scheduleId;
        this.orderType = orderType;
    }
}
