package unnamed;

/**
 * The state of the user's session.
 */
public class SessionState {
}
