package unnamed;

/**
 * The HTTP client of the app's web service calls.
 */
public class NetworkClient {

    public static class Builder {
    }
}
