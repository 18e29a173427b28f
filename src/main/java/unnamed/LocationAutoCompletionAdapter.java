package unnamed;

/** (being written) */
public class LocationAutoCompletionAdapter {
}
