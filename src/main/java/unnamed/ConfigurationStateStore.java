/*
 * Holds the state of an interrupted corporate set-up in its own preferences file. save only
 * prepares an editor with the values, and nothing reaches the file until commit applies it. clear
 * drops every stored key.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/** Keeps a corporate set-up that failed for want of a connection, so it can be resumed (ResumeCiConfigurationData). */
public class ConfigurationStateStore {

    private final SharedPreferences preferences;
    /**
     * The edit of the latest save; a later save replaces it, so only the last save before commit
     * is applied.
     */
    private SharedPreferences.Editor editor;

    public ConfigurationStateStore(Context context) {
        preferences = context.getSharedPreferences("resume_ci_configuration", Context.MODE_PRIVATE);
    }

    public void save(String mainCustomerKey, String customerName, byte[] verify, boolean hasData, boolean failed,
                     boolean afterLogin, boolean skipVerify) {
        // Both customer keys store the main key. completed is false only when hasData and failed
        // are both true; hasData true with failed false gives true. A null verify is stored as
        // null; other bytes are stored as Base64.
        editor = preferences.edit().putString("main_customer_key", mainCustomerKey)
                .putString("customer_key", mainCustomerKey).putString("customer_name", customerName)
                .putString("verify", verify == null ? null : Base64.encodeToString(verify, Base64.DEFAULT))
                .putBoolean("completed", !(hasData && failed)).putBoolean("after_login", afterLogin)
                .putBoolean("skip_verify", skipVerify);
    }

    public void commit() {
        // Without an earlier save there is nothing to apply.
        if (editor != null) {
            editor.apply();
        }
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
