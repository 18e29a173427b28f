package unnamed;

/** (being written) */
public class LastUsedFiltersHelper {
}
