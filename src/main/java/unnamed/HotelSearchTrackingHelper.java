package unnamed;

/** (being written) */
public class HotelSearchTrackingHelper {
}
