package unnamed;

/** (being written) */
public class LocationSelectionAdapter {
}
