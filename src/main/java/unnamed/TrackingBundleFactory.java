package unnamed;

/**
 * Makes the parameter bundles of tracked events.
 */
public class TrackingBundleFactory {

    /** A click on an element of a screen: the screen, the element's position on it and its name. */
    public static android.os.Bundle createBundle(android.os.Bundle bundle, String screen, int position, String element) {
        bundle.putString("screen", screen);
        bundle.putInt("element_position", position);
        bundle.putString("element_name", element);
        return bundle;
    }
}
