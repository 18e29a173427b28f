package unnamed;

/** (being written) */
public class SearchMaskInitializer {
}
