package unnamed;

/** (being written) */
public class HotelListAdapter {
}
