package unnamed;

/** The screen told the results of the update and movement checks. */
public interface UpdateCheckCallback {

    void onUpdateAvailable();

    void onMovementChecked(boolean movementPossible);
}
