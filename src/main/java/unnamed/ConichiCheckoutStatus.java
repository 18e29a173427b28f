package unnamed;

/**
 * Where the guest's stay stands for the status card: checked in (1) or checkout requested (2), at
 * which hotel.
 */
public class ConichiCheckoutStatus {

    public static final int STATE_CHECKED_IN = 1;
    public static final int STATE_CHECKOUT_REQUESTED = 2;

    private final int state;
    private final String venueId;
    private final String hotelName;

    public ConichiCheckoutStatus(int state, String venueId, String hotelName) {
        this.state = state;
        this.venueId = venueId;
        this.hotelName = hotelName;
    }

    public int getState() {
        return state;
    }

    public String getVenueId() {
        return venueId;
    }

    public String getHotelName() {
        return hotelName;
    }
}
