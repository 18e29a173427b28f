package unnamed;

import android.content.Context;

import com.google.android.gms.auth.api.credentials.Credential;
import com.google.android.gms.auth.api.credentials.CredentialRequestResult;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Smart Lock credential store of Google's sign-in service, which does not run
 * here: the credentials saved on this device, kept in memory. A request gets the last one saved
 * (SIGN_IN_REQUIRED when there is none); disabling auto sign-in makes requests find none.
 */
public final class SmartLockClient {

    private static final SmartLockClient INSTANCE = new SmartLockClient();

    private final List<Credential> credentials = new ArrayList<>();
    private boolean autoSignIn = true;

    public static SmartLockClient getInstance() {
        return INSTANCE;
    }

    public synchronized CredentialRequestResult requestCredential(Context context) {
        Credential credential = autoSignIn && !credentials.isEmpty() ? credentials.get(credentials.size() - 1) : null;
        Status status = new Status(credential != null ? CommonStatusCodes.SUCCESS : CommonStatusCodes.SIGN_IN_REQUIRED);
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

    public synchronized Status saveCredential(Context context, Credential credential) {
        deleteCredential(context, credential);
        credentials.add(credential);
        autoSignIn = true;
        return new Status(CommonStatusCodes.SUCCESS);
    }

    public synchronized Status deleteCredential(Context context, Credential credential) {
        credentials.removeIf(saved -> saved.getId().equals(credential.getId()));
        return new Status(CommonStatusCodes.SUCCESS);
    }

    public synchronized void disableAutoSignIn(Context context) {
        autoSignIn = false;
    }
}
