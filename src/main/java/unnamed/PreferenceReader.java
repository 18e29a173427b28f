/*
 * Thin wrapper over one SharedPreferences file chosen at construction, either the app's default
 * file or a private named one; each getter returns the given default for a missing key and each
 * setter saves with apply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Reads and writes switches in a preferences file: the app's default one or a named one.
 */
public class PreferenceReader {

    private final SharedPreferences preferences;

    public PreferenceReader(Context context) {
        // This is the same file that other code reading getDefaultSharedPreferences sees.
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public PreferenceReader(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        // A key stored with another type makes the platform throw ClassCastException rather than
        // return the default.
        return preferences.getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value.
        preferences.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return preferences.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public String getString(String key, String defaultValue) {
        return preferences.getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        preferences.edit().putString(key, value).apply();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void remove(String key) {
        // Removing a missing key does nothing; afterwards contains returns false and the getters
        // return their defaults.
        preferences.edit().remove(key).apply();
    }

    public long getLong(String key, long defaultValue) {
        return preferences.getLong(key, defaultValue);
    }

    public void putLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
