package unnamed;

/**
 * The tracking of the hotel details. Its event bundles (offers, deals, bookings) come with the
 * screens that send them, as those come into the build.
 */
public class HotelDetailsTracking {
}
