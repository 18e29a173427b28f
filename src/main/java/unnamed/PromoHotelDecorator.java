package unnamed;

/** (being written) */
public class PromoHotelDecorator {
}
