package unnamed;

/** (being written) */
public class AnimatedAdapter {
}
