package unnamed;

/** How prices are shown in the result list: gross for the whole stay. */
public class PriceDisplay {
}
