package unnamed;

/** Handed to the map screens by the graph; they call none of its members. */
public class MarkerForegroundHelper {
}
