package unnamed;

/** (being written) */
public class LocationSession {
}
