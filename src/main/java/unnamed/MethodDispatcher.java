package unnamed;

/** (being written) */
public class MethodDispatcher {
}
