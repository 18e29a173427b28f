package unnamed;

/** (being written) */
public class TitleTransitionHelper {
}
