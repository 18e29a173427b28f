package unnamed;

/** (being written) */
public class HotelDetailNavigator {
}
