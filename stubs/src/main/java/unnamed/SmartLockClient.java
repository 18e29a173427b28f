/*
 * Stand-in for Google's Smart Lock for Passwords service (the Credentials API of Play services,
 * which can't be had here): it keeps the one saved credential of the device in the preferences
 * "smart_lock" and answers with the Play services result types.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

public class SmartLockClient {

    private static final SmartLockClient INSTANCE = new SmartLockClient();

    public static SmartLockClient getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("smart_lock", Context.MODE_PRIVATE);
    }

    /** The saved credential, or SIGN_IN_REQUIRED when there is none or auto sign-in is off. */
    public CredentialRequestResult requestCredential(Context context) {
        SharedPreferences saved = preferences(context);
        final Credential credential = saved.contains("id") && saved.getBoolean("auto_sign_in", true)
                ? new Credential.Builder(saved.getString("id", null)).setPassword(saved.getString("password", null)).build() : null;
        final Status status = credential != null ? Status.RESULT_SUCCESS : new Status(CommonStatusCodes.SIGN_IN_REQUIRED);
        return new CredentialRequestResult() {
            @Override
            public Credential getCredential() {
                return credential;
            }

            @Override
            public Status getStatus() {
                return status;
            }
        };
    }

    public Status saveCredential(Context context, Credential credential) {
        preferences(context).edit().putString("id", credential.getId()).putString("password", credential.getPassword())
                .putBoolean("auto_sign_in", true).apply();
        return Status.RESULT_SUCCESS;
    }

    public Status deleteCredential(Context context, Credential credential) {
        if (!credential.getId().equals(preferences(context).getString("id", null))) {
            return new Status(CommonStatusCodes.ERROR);
        }
        preferences(context).edit().clear().apply();
        return Status.RESULT_SUCCESS;
    }

    public void disableAutoSignIn(Context context) {
        preferences(context).edit().putBoolean("auto_sign_in", false).apply();
    }
}
