package unnamed;

/** (being written) */
public class HotelOrderAdapterFactory {
}
