package unnamed;

/** (being written) */
public class MapListener {
}
