package unnamed;

/**
 * The back stack entry name of a fragment, taken from its class (or its Kotlin companion's outer
 * class).
 */
public final class BackStackNameHelper {

    private BackStackNameHelper() {
    }

    public static String getName(Object companionOrFragment) {
        Class<?> type = companionOrFragment.getClass();
        return type.getEnclosingClass() != null ? type.getEnclosingClass().getName() : type.getName();
    }
}
