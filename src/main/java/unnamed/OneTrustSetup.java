package unnamed;

import android.content.Context;

/**
 * Prepares the consent SDK (a stand-in here, see stubs/) before it is initialised.
 */
public class OneTrustSetup {

    public static void apply(Context context) {
    }
}
