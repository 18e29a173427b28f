package unnamed;

/**
 * Handles the push messages the app receives.
 */
public class PushHandler {
}
