package unnamed;

/** (being written) */
public class HotelNameAutoCompletionConnection {
}
