package unnamed;

/** (being written) */
public class SearchHistoryAdapter {
}
