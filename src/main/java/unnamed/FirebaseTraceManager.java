package unnamed;

/** Performance traces of the search; the trace service is not part of this build, so they go to the log. */
public class FirebaseTraceManager {

    public void startTrace(String name) {
        Log2.debug("FirebaseTraceManager", "start " + name);
    }
}
