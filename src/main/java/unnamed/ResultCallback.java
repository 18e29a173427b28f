package unnamed;

/** Receives the results a home operator produces (HomeOperator.registerResultCallback). */
public interface ResultCallback {
}
