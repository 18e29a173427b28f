package unnamed;

/**
 * The settings of the app's web service calls.
 */
public class ApiConfig {
}
