package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/** The company sign-in (Cognito) settings of the user's company. */
public class CognitoPreferences {

    private final SharedPreferences preferences;

    public CognitoPreferences(Context context) {
        preferences = context.getSharedPreferences("cognito_preferences", Context.MODE_PRIVATE);
    }

    /** The company's identity provider at the hosted sign-in; null when none is set up. */
    public String getClientId() {
        return preferences.getString("client_id", null);
    }

    public void clear() {
        preferences.edit().clear().apply();
    }
}
