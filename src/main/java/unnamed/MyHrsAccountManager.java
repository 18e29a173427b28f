package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.garnolor.android.common.cognito.AWSCognitoHelper;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIUserAccount;
import com.garnolor.android.common.soapcore.baseclasses.HRSCredentials;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSCredentials;
import com.garnolor.android.common.soapcore.baseclasses.HRSMyHRSUserAccount;
import com.garnolor.android.common.soapcore.baseclasses.HRSSession;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCIUserAccountSaveRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSLoginRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSLogoutRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSUserAccountRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSUserAccountSaveRequest;
import com.garnolor.android.common.soapcore.baseclasses.request.base.HRSRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSLoginResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSMyHRSUserAccountResponse;
import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.google.gson.Gson;

/**
 * The user's myHRS account: logs in and out at the web service, keeps the credentials, the session
 * and the account on the device (preferences "myhrs_account") and tells the app of each change with
 * the local broadcast "myhrs.loginchanged" (extra "myhrs.loginchanged.extra_loggedin"), which starts
 * the sync or the clearing of the myHRS data.
 */
public class MyHrsAccountManager {

    private final Context context;
    private final SharedPreferences preferences;
    private MyHrsProfile profile;
    private boolean loginPending;

    public MyHrsAccountManager(Context context) {
        this.context = context.getApplicationContext();
        preferences = this.context.getSharedPreferences("myhrs_account", Context.MODE_PRIVATE);
        String json = preferences.getString("profile", null);
        profile = json != null ? new Gson().fromJson(json, MyHrsProfile.class) : null;
    }

    private WebserviceOperationLandscape landscape() {
        return AppComponentProvider.instance.getComponent().get(WebserviceOperationLandscape.class);
    }

    /** Fills the request with the stored credentials and session. */
    public <T extends HRSRequest> T authorize(T request) {
        request.setMyHRSCredentials(new HRSMyHRSCredentials(getUsername(), getPassword()));
        request.setSession(new HRSSession(preferences.getString("session", null)));
        return request;
    }

    /** Returns false when the web service gives no session; a wrong password is an HRSException (-7000). */
    public boolean login(String user, String password) throws HRSException {
        HRSLoginRequest request = new HRSLoginRequest();
        request.setMyHRSCredentials(new HRSMyHRSCredentials(user, password));
        HRSLoginResponse response = landscape().execute(request);
        if (response.getSession() == null) {
            return false;
        }
        preferences.edit().putString("user", user).putString("password", password)
                .putString("session", response.getSession().getSessionKey()).apply();
        try {
            sync();
        } catch (HRSException e) {
            Log2.error("MyHrsAccountManager", "login", e);
        }
        loginPending = false;
        notifyLoginChanged(true);
        return true;
    }

    /** Changes the password at the web service; a wrong old password is an HRSException (-7000). */
    public void changePassword(String oldPassword, String newPassword) throws HRSException {
        HRSMyHRSUserAccountSaveRequest request = authorize(new HRSMyHRSUserAccountSaveRequest());
        request.setMyHRSCredentials(new HRSMyHRSCredentials(getUsername(), oldPassword));
        request.setNewPassword(newPassword);
        landscape().execute(request);
        preferences.edit().putString("password", newPassword).apply();
    }

    public void relogin(String user, String password) throws HRSException {
        login(user, password);
    }

    public String currentUser() {
        return getUsername();
    }

    /** Reads the account again and stores it. */
    public void sync() throws HRSException {
        HRSMyHRSUserAccountResponse response = landscape().execute(authorize(new HRSMyHRSUserAccountRequest()));
        HRSMyHRSUserAccount account = response.getMyHRSUserAccount();
        profile = account != null ? new MyHrsProfile(account) : null;
        preferences.edit().putString("profile", profile != null ? new Gson().toJson(profile) : null)
                .putString("accountStatus", response.getAccountStatus()).apply();
    }

    public void refreshAccount() throws HRSException {
        sync();
    }

    /** The user's account status with the company of the customer key, as the web service reports it (-1 when it names none). */
    public int fetchAccountStatus(String customerKey) throws HRSException {
        HRSMyHRSUserAccountRequest request = authorize(new HRSMyHRSUserAccountRequest());
        request.setCredentials(new HRSCredentials(null, null, null, customerKey));
        String status = ((HRSMyHRSUserAccountResponse) landscape().execute(request)).getAccountStatus();
        return status != null ? Integer.parseInt(status) : -1;
    }

    /** The status of the user's authorization by the company of the customer key (the user's own company when none is given). */
    public int checkCorporateAuthorization(String customerKey) throws HRSException {
        return fetchAccountStatus(customerKey);
    }

    public void logout() {
        logout(true);
    }

    /** Ends the company sign-in, the session at the web service (when endSession) and the smart-hotel session, and forgets the account on the device. */
    public void logout(boolean endSession) {
        AppComponentProvider.instance.getComponent().get(AWSCognitoHelper.class).signOut();
        if (!isLoggedIn() && getUsername() == null) {
            return;
        }
        if (endSession && isLoggedIn()) {
            try {
                landscape().execute(authorize(new HRSLogoutRequest()));
            } catch (HRSException e) {
                Log2.error("MyHrsAccountManager", "logout", e);
            }
        }
        try {
            AppComponentProvider.instance.getComponent().get(ConichiManager.class).logout();
        } catch (VelsarelManagerException e) {
            Log2.error("MyHrsAccountManager", "logout", e);
        }
        setLoggedIn(false);
    }

    /** The web service refused the stored credentials: the user has to log in again. */
    public void setCredentialsOutdated(boolean outdated) {
        preferences.edit().putBoolean("credentials_outdated", outdated).apply();
    }

    public boolean isCredentialsOutdated() {
        return preferences.getBoolean("credentials_outdated", false);
    }

    public void setSmartLockLoginFailed(boolean failed) {
        preferences.edit().putBoolean("smart_lock_login_failed", failed).apply();
    }

    /** Only false has an effect: it forgets the account on the device. */
    public void setLoggedIn(boolean loggedIn) {
        if (!loggedIn) {
            preferences.edit().clear().apply();
            profile = null;
            notifyLoginChanged(false);
        }
    }

    public void invalidateSession() {
        preferences.edit().remove("session").apply();
    }

    public void setRequiresLogin(boolean requiresLogin) {
        loginPending = requiresLogin;
    }

    public boolean isLoginPending() {
        return loginPending;
    }

    private void notifyLoginChanged(boolean loggedIn) {
        LocalBroadcastManager.getInstance(context).sendBroadcast(
                new Intent("myhrs.loginchanged").putExtra("myhrs.loginchanged.extra_loggedin", loggedIn));
        SearchCacheListenerHost listeners = AppComponentProvider.instance.getComponent().get(SearchCacheListenerHost.class);
        new Handler(Looper.getMainLooper()).post(() -> listeners.notifyLoginLogoutChanged(loggedIn));
    }

    public boolean isLoggedIn() {
        return preferences.contains("session");
    }

    public MyHrsProfile getProfile() {
        return profile;
    }

    /** Keeps the token of the user's smart-hotel account with the account, at the web service (each sync brings it back) and on the device. */
    public void setVelsarelToken(String velsarelToken) throws HRSException {
        landscape().execute(authorize(new HRSCIUserAccountSaveRequest(new HRSCIUserAccount(getUsername(), null, null, null, null, null, velsarelToken))));
        if (profile != null) {
            profile.setVelsarelToken(velsarelToken);
            preferences.edit().putString("profile", new Gson().toJson(profile)).apply();
        }
    }

    public MyHrsProfile getMyHrsProfile() {
        return profile;
    }

    public MyHrsProfile getAccount() {
        return profile;
    }

    public String getUsername() {
        return preferences.getString("user", null);
    }

    public String getUserName() {
        return getUsername();
    }

    public String getPassword() {
        return preferences.getString("password", null);
    }

    public String getMainCustomerKey() {
        return profile != null ? profile.getCiMainCustomerKey() : null;
    }

    public String getProfileCorporateKey() {
        return profile != null ? profile.getCustomerKey() : null;
    }
}
