package unnamed;

/** A page of the hotel details that can start the booking of what the user selected. */
public interface BookingStarter {

    /** True when the page started a booking. */
    boolean startBooking();
}
