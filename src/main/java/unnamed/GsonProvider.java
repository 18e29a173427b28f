package unnamed;

import com.google.gson.Gson;

/**
 * The app's one Gson instance.
 */
public final class GsonProvider {

    private static final Gson GSON = new Gson();

    private GsonProvider() {
    }

    public static Gson get() {
        return GSON;
    }
}
