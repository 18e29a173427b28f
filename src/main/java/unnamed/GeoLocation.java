package unnamed;

/** (being written) */
public class GeoLocation {
}
