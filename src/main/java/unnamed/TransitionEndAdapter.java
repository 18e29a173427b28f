package unnamed;

/** (being written) */
public class TransitionEndAdapter {
}
