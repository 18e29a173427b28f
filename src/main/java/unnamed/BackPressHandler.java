package unnamed;

/** A fragment that handles the back key before its activity: true when it did. */
public interface BackPressHandler {

    boolean handleOnBackPressed();
}
