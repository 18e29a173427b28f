package unnamed;

/** (being written) */
public class SearchResultContextOptionSelectionHelperFactory {
}
