package unnamed;

/**
 * Makes the app's dependency graph before the first screen needs it.
 */
public class ComponentWarmup {

    public static void warmUp() {
        AppComponentProvider.instance.getComponent();
    }
}
