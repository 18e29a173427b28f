package unnamed;

/**
 * Holds the app's dependency graph.
 */
public final class AppComponentProvider {

    public static final AppComponentProvider instance = new AppComponentProvider();

    private final Injectable component = new Injectable();

    public Injectable getComponent() {
        return component;
    }
}
