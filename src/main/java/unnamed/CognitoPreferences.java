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

    public void setClientId(String clientId) {
        preferences.edit().putString("client_id", clientId).apply();
    }

    public String getCompanyCode() {
        return preferences.getString("company_code", null);
    }

    public void setCompanyCode(String companyCode) {
        preferences.edit().putString("company_code", companyCode).apply();
    }

    public String getUserPoolId() {
        return preferences.getString("user_pool_id", null);
    }

    public void setUserPoolId(String userPoolId) {
        preferences.edit().putString("user_pool_id", userPoolId).apply();
    }

    /** The main customer key of the company the user signs in for: the company code that named it. */
    public String getMainCustomerKey() {
        return preferences.getString("company_code", null);
    }

    /** Set while the login after the company sign-in runs, so an interrupted one is resumed. */
    public boolean isLoginInProgress() {
        return preferences.getBoolean("login_in_progress", false);
    }

    public void setLoginInProgress(boolean loginInProgress) {
        preferences.edit().putBoolean("login_in_progress", loginInProgress).apply();
    }
}
