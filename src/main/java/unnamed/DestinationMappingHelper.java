package unnamed;

/** (being written) */
public class DestinationMappingHelper {
}
