/*
 * Stores and reads the hash under "customerInfo" in the private "D360Preferences" file. The hash
 * is D360String's MD5 of the SDK salt followed by the key.
 */
package de.d360.android.sdk.v2.storage;

import android.content.Context;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.utils.D360String;

/** Keeps a salted hash of the API key the data on this device belongs to. */
public class CustomerDataUtil {

    private final Context context;

    public CustomerDataUtil(Context context) {
        this.context = context;
    }

    public String getCustomerInfo() {
        // Null until persistCustomerInfo has stored a value.
        return context.getSharedPreferences("D360Preferences", Context.MODE_PRIVATE).getString("customerInfo", null);
    }

    public String hashString(String value) {
        return (value == null) ? null : D360String.md5(D360SdkCore.D360_SDK_HASHING_SALT + value);
    }

    /**
     * A null key hashes to null, and SharedPreferences treats a null string as removing the entry.
     */
    public void persistCustomerInfo(String apiKey) {
        context.getSharedPreferences("D360Preferences", Context.MODE_PRIVATE).edit()
                .putString("customerInfo", hashString(apiKey)).apply();
    }
}
