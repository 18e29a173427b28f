package unnamed;

/** (being written) */
public class PriceDisplay {
}
