package unnamed;

/** (being written) */
public class PriceFormattingHelper {
}
