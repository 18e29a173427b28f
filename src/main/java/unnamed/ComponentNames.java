package unnamed;

/** The name a component (a screen, a use case) is known by on the {@link ResultBus}. */
public final class ComponentNames {

    private ComponentNames() {
    }

    public static String of(Object component) {
        return component.getClass().getName();
    }
}
