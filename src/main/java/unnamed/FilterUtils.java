package unnamed;

/** (being written) */
public class FilterUtils {
}
