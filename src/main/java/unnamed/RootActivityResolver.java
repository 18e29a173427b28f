package unnamed;

/** The app's start screen, the root of its task. */
public final class RootActivityResolver {

    private RootActivityResolver() {
    }

    public static Class<?> getActivityClass() {
        try {
            return Class.forName("com.garnolor.android.home.SideMenuActivity");
        } catch (ClassNotFoundException e) {
            return null;
        }
    }
}
