package unnamed;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.List;

/** A list in an intent as JSON text, read back with BundleHelper.getObject. */
public final class IntentUtils {

    private IntentUtils() {
    }

    public static void putListExtra(Intent intent, List<?> list, String key) {
        intent.putExtra(key, new Gson().toJson(list));
    }
}
