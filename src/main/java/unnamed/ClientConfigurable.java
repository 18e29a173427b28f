package unnamed;

/**
 * Implemented by the Application to adjust the HTTP client that {@link NetworkClient} builds.
 */
public interface ClientConfigurable {

    void configureClient(NetworkClient.Builder clientBuilder);
}
