package unnamed;

/** The titles of the sections of the bookings list. */
public interface ReservationsTextProvider {

    String getStringForCurrentBookings();

    String getStringForPastBookings();
}
