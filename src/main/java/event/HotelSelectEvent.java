package event;

/**
 * The hotel picked on the hotel search screen; empty id and name reset the choice.
 */
public class HotelSelectEvent {
    /**
     * Set both fields, or leave both empty to reset the hotel choice.
     */
    public String hotelId;
    public String hotelName;

    public HotelSelectEvent(String hotelId, String hotelName) {
        this.hotelId = hotelId;
        this.hotelName = hotelName;
    }
}
