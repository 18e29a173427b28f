package unnamed;

import android.os.Bundle;

import com.google.gson.Gson;

import java.lang.reflect.Type;

/** Objects in bundles as JSON text. */
public final class BundleHelper {

    private static final Gson GSON = new Gson();

    private BundleHelper() {
    }

    public static void putObject(Bundle bundle, Object value, String key) {
        bundle.putString(key, GSON.toJson(value));
    }

    /** Null when the bundle holds nothing under the key. */
    public static <T> T getObject(Bundle bundle, Type type, String key) {
        String json = bundle != null ? bundle.getString(key) : null;
        return json != null ? GSON.fromJson(json, type) : null;
    }
}
