/*
 * Read-only access to a private preferences file holding a customer name, the main and current
 * customer keys, a completed flag, a skip-verify flag and verify bytes. No method here writes to
 * the file, and every getter returns null or false when its key is absent.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

/** A corporate configuration the user started and may resume. */
public class ResumeCiConfigurationData {

    private final SharedPreferences preferences;

    public ResumeCiConfigurationData(Context context) {
        preferences = context.getSharedPreferences("resume_ci_configuration", Context.MODE_PRIVATE);
    }

    public boolean hasData() {
        // Stored data counts as present only through the customer key, whatever the other entries
        // hold.
        return getCustomerKey() != null;
    }

    public boolean isCompleted() {
        return preferences.getBoolean("completed", false);
    }

    public String getCustomerName() {
        return preferences.getString("customer_name", null);
    }

    public String getMainCustomerKey() {
        return preferences.getString("main_customer_key", null);
    }

    public String getCustomerKey() {
        return preferences.getString("customer_key", null);
    }

    public byte[] getVerify() {
        // The bytes are stored as a Base64 string and decoded with the DEFAULT flags, and
        // malformed text makes Base64.decode throw IllegalArgumentException.
        String verify = preferences.getString("verify", null);
        return verify == null ? null : Base64.decode(verify, Base64.DEFAULT);
    }

    public boolean isSkipVerify() {
        return preferences.getBoolean("skip_verify", false);
    }
}
