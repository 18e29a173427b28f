package unnamed;

/** (being written) */
public class LocationFactory {
}
