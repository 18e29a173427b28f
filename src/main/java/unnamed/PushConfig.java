package unnamed;

/**
 * The push messaging settings the app's services are set up with.
 */
public class PushConfig {
}
