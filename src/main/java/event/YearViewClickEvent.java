package event;

/**
 * A month tapped in the year view; month is 1-based.
 */
public class YearViewClickEvent {
    public int year;
    /**
     * 1-based: 1 is January and 12 is December.
     */
    public int month;

    public YearViewClickEvent(int year, int month) {
        this.year = year;
        this.month = month;
    }
}
