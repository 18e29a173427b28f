package unnamed;

/** The hotel details' way back; it holds nothing yet. */
public class NavigationHelper {
}
