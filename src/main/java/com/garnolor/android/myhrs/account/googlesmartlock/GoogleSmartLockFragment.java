/*
 * Coordinates Google Smart Lock for the account by keeping a GoogleSmartLockModel of flags and
 * reconciling it with the account manager on each resume. From there it triggers a credential save
 * for a newly logged-in user or a credential retrieval for a logged-out one. Save and retrieval
 * are handed to worker fragments found by tag, which read the model back through
 * getGoogleSmartLockModel; a retrieved credential goes on to the Smart Lock login worker. The
 * model survives recreation in the saved instance state, and part of it is written to shared
 * preferences on each pause so that a fresh instance can rebuild it. A local login-change
 * receiver, active between onResume and onPause, resets the flags on logout.
 */
package com.garnolor.android.myhrs.account.googlesmartlock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;

import com.google.android.gms.auth.api.credentials.Credential;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.corporatesetup.CorporateConfigurationProcessManager;
import com.garnolor.android.myhrs.account.login.MyHrsLoginAsyncTaskFragment;

import java.lang.ref.WeakReference;

import unnamed.ExecutorProvider;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.Log2;
import unnamed.MyHrsAccountManager;
import unnamed.SmartLockClient;

public class GoogleSmartLockFragment extends BaseDiFragment implements
    GoogleSmartLockRetrieveWorkerFragment.CredentialRetrievedListener, MyHrsLoginAsyncTaskFragment.LoginCallback {

    public static final String FRAGMENT_TAG = "GoogleSmartLockFragment";
    public static final String EXTRA_KEY_IS_APP_STARTED_BY_DEEPLINK = "isAppStartedByDeeplink";
    public static final String PREFS_FILE_NAME = "googleSmartLock";
    public static final String LOG_TAG = "GoogleSmartLock";
    /**
     * The save and retrieve workers pass these request codes to startResolutionForResult, so the
     * two resolution results can be told apart.
     */
    public static final int REQUEST_CODE_SAVE = 51;
    public static final int REQUEST_CODE_READ = 53;
    public static final String SAVED_MODEL = "savedModel";

    public CorporateConfigurationProcessManager corporateConfigurationProcessManager;

    public MyHrsAccountManager myHrsAccountManager;


    public GoogleSmartLockModel googleSmartLockModel;
    public BroadcastReceiver loginStateChangedReceiver;
    public IntentFilter loginStateChangedIntentFilter;
    public SharedPreferences prefs;


    @Override
    public void onAttach(Context context) {
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Opened before the model is built, because completeModelFromPrefs reads it.
        prefs = getActivity().getSharedPreferences(PREFS_FILE_NAME, Context.MODE_PRIVATE);

        // A model from the saved state wins. Only when there is none is a new one built from the
        // account manager and the arguments, then from prefs or from the current activity.
        if (savedInstanceState != null) {
            googleSmartLockModel = (GoogleSmartLockModel) savedInstanceState.getSerializable(SAVED_MODEL);
        }

        if (googleSmartLockModel == null) {
            initModel();

            // Every onPause writes this key, so its presence means an earlier instance paused and
            // its stored flags can seed this one.
            if (prefs.contains("oldConfigChangeFlags")) {
                completeModelFromPrefs();
            }else{
                completeModelFromScratch();
            }
        }

        loginStateChangedReceiver = new LoginStateReceiver();
        loginStateChangedIntentFilter = new IntentFilter("myhrs.loginchanged");
    }

    @Override
    public void onPause() {
        super.onPause();

        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(loginStateChangedReceiver);
        // Gives a later instance without saved state its flags; the stored config bits are those
        // getChangingConfigurations reports at this pause.
        persistModelPartiallyToPrefs();
    }

    @Override
    public void onResume() {
        super.onResume();

        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(loginStateChangedReceiver, loginStateChangedIntentFilter);

        //  Merge in-memory state (model) with systems state (AccountManager).
        final boolean wasLoggedInOrResolved = googleSmartLockModel.getUserLoggedInOrResolved();
        // Once true, the merged flag stays true: model false with account manager true gives true,
        // and model true with account manager false keeps true.
        final boolean isUserLoggedIn = myHrsAccountManager.isLoggedIn();

        googleSmartLockModel.setUserLoggedInOrResolved(wasLoggedInOrResolved || isUserLoggedIn);

        //if the last username is different activate saving the current credential
        String lastSavedAccountName = prefs.getString("lastSavedAccountName", "");
        // A save starts only for a logged-in user whose name differs from the last one stored.
        // Storing the name afterwards keeps the same user from being saved again on every resume.
        if (isUserLoggedIn && !lastSavedAccountName.equals(myHrsAccountManager.getUsername())) {
            saveCredentialForCurrentlyLoggedInUser();
            prefs.edit().putString("lastSavedAccountName", myHrsAccountManager.getUsername()).apply();
        }
        // Skips retrieval when logged in or when the recorded change includes an orientation
        // change; for example, CONFIG_ORIENTATION | CONFIG_SCREEN_SIZE masked with
        // CONFIG_ORIENTATION gives CONFIG_ORIENTATION, so no retrieval happens after a rotation.
        boolean shouldRetrieve = !isUserLoggedIn
            && (googleSmartLockModel.getOldConfigChangeFlags() & ActivityInfo.CONFIG_ORIENTATION) != ActivityInfo.CONFIG_ORIENTATION;
        if (shouldRetrieve) {
            retrieveCredential();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Serializes the whole model, including isResolving, which is never written to the
        // preferences.
        outState.putSerializable(SAVED_MODEL, googleSmartLockModel);
    }

    @Override
    public void onBeforeLogin() {
    }

    @Override
    public void onLoginTaskCompleted(MyHrsLoginAsyncTaskFragment.LoginResult result) {
    }

    @Override
    public void onLoginProgress(Void... values) {
    }

    @Override
    public void onSmartLockCredentialRetrieved(Credential credential) {
        final String username = credential.getId();
        final String password = credential.getPassword();

        // The Smart Lock login worker is looked up in the activity's support fragment manager; if
        // none is added under that tag, the credential is dropped.
        GoogleSmartlockLoginAsynctaskFragment loginFragment = (GoogleSmartlockLoginAsynctaskFragment) getActivity()
            .getSupportFragmentManager().findFragmentByTag(
                GoogleSmartlockLoginAsynctaskFragment.TAG);
        if (loginFragment != null) {
            loginFragment.startNewOperation(username, password, false);
        }
    }

    public void retrieveCredential() {
        // Only a user who is neither logged in/resolved nor started by deeplink gets a retrieval.
        // The worker then applies its own checks on isResolving and on the closed-shop and
        // cancelled flags.
        if (!getModel().getUserLoggedInOrResolved() && !getModel().getAppStartedByDeeplink()) {
            GoogleSmartLockRetrieveWorkerFragment retrieveFragment = (GoogleSmartLockRetrieveWorkerFragment)
                getFragmentManager().findFragmentByTag(
                    GoogleSmartLockRetrieveWorkerFragment.TAG);
            // Nothing happens if no retrieve worker is added under this tag.
            if (retrieveFragment != null) {
                retrieveFragment.retrieveSmartLockCredentials();
            }
        }
    }

    /**
     * Called when a Smart Lock resolution ends; clearing isResolving and marking the user resolved
     * makes the retrieve worker skip further attempts.
     */
    public void setResolutionDone() {
        googleSmartLockModel.setIsResolving(false);
        googleSmartLockModel.setUserLoggedInOrResolved(true);
    }

    /**
     * Marks the retrieval as cancelled and disables auto sign-in, which also marks the model
     * resolved. It writes the cancelled flag to prefs at once instead of waiting for onPause.
     */
    public void setRetrievalCancelled(Context context) {
        if (null != googleSmartLockModel) {
            Log2.d(LOG_TAG, "Retrieve: Cancelled by user.");
            googleSmartLockModel.setUserCancelledRetrieval(true);
        }

        disableAutoSignIn(context);

        if (prefs != null) {
            prefs.edit()
                .putBoolean("userCancelledRetrieval", googleSmartLockModel.getUserCancelledRetrieval()).apply();
        }
    }

    public GoogleSmartLockModel getGoogleSmartLockModel() {
        return googleSmartLockModel;
    }

    /**
     * Starts from the account manager's login state and the deeplink argument; a missing argument
     * bundle or key counts as not started by deeplink.
     */
    private void initModel() {
        googleSmartLockModel = new GoogleSmartLockModel();
        boolean isUserLoggedIn = myHrsAccountManager.isLoggedIn();
        googleSmartLockModel.setUserLoggedInOrResolved(isUserLoggedIn);

        Bundle args = getArguments();
        boolean isAppStartedByDeeplink = false;
        if (args != null) {
            isAppStartedByDeeplink = args.getBoolean(EXTRA_KEY_IS_APP_STARTED_BY_DEEPLINK, false);
        }
        if (isAppStartedByDeeplink) {
            Log2.d(LOG_TAG, "App started by deeplink.");
        }
        googleSmartLockModel.setAppStartedByDeeplink(isAppStartedByDeeplink);
    }

    /**
     * appStartedByDeeplink is not read from prefs here, so it keeps the value initModel took from
     * the arguments.
     */
    private void completeModelFromPrefs() {
        if (prefs != null) {
            googleSmartLockModel
                .setClosedShopConfigurationInProgress(
                    prefs.getBoolean("closedShopConfigurationInProgress", false));
            googleSmartLockModel.setOldConfigChangeFlags(prefs.getInt("oldConfigChangeFlags", 0));
            googleSmartLockModel.setUserCancelledRetrieval(prefs.getBoolean("userCancelledRetrieval", false));
        }
    }

    /**
     * Used when prefs hold no earlier state: it asks the corporate configuration manager whether
     * closed-shop setup is running and records the activity's current changing configurations.
     */
    private void completeModelFromScratch() {
        boolean closedShopConfigInProgress = corporateConfigurationProcessManager.isClosedShopConfiguring(
            getActivity());
        googleSmartLockModel.setClosedShopConfigurationInProgress(closedShopConfigInProgress);
        googleSmartLockModel.setOldConfigChangeFlags(getActivity().getChangingConfigurations());
        googleSmartLockModel.setUserCancelledRetrieval(false);
    }

    private void persistModelPartiallyToPrefs() {
        if (prefs != null) {
            prefs.edit()
                .putBoolean("appStartedByDeeplink", googleSmartLockModel.getAppStartedByDeeplink())
                .putBoolean("closedShopConfigurationInProgress",
                    googleSmartLockModel.getClosedShopConfigurationInProgress())
                .putBoolean("userCancelledRetrieval", googleSmartLockModel.getUserCancelledRetrieval())
                .putInt("oldConfigChangeFlags", getActivity().getChangingConfigurations()).apply();
        }
    }

    private void disableAutoSignIn(Context context) {
        // doInBackground runs on the executor from ExecutorProvider, and the model is marked
        // resolved at once without waiting for the task to finish.
        new DisableAutoSignInTask(context).executeOnExecutor(ExecutorProvider.getInstance().getExecutor());
        //Logged out (included user decline)
        googleSmartLockModel.setUserLoggedInOrResolved(true);
    }

    private void saveCredentialForCurrentlyLoggedInUser() {
        // Clears an earlier cancellation so it no longer blocks shouldRetrieveCredentials, then
        // asks the save worker, if one is added, to store the logged-in user's credential.
        googleSmartLockModel.setUserCancelledRetrieval(false);
        GoogleSmartLockSaveWorkerFragment saveFragment = (GoogleSmartLockSaveWorkerFragment) getFragmentManager().findFragmentByTag(
            GoogleSmartLockSaveWorkerFragment.TAG);
        if (saveFragment != null) {
            saveFragment.saveCredentialForCurrentlyLoggedInUser();
        }
    }

    private GoogleSmartLockModel getModel() {
        return this.googleSmartLockModel;
    }

    public static class DisableAutoSignInTask extends AsyncTask<Void, Void, Void> {

        /**
         * The weak reference keeps the task from holding the context alive; if the context has
         * been collected, the disable call is skipped but the log line still runs.
         */
        public WeakReference<Context> contextRef;

        public DisableAutoSignInTask(Context context) {
            contextRef = new WeakReference<>(context);
        }

        @Override
        public Void doInBackground(Void... voids) {
            Context context = contextRef.get();
            if (context != null) {
                SmartLockClient.getInstance().disableAutoSignIn(context);
            }
            Log2.d(LOG_TAG, "Auto sign-in disabled.");
            return null;
        }
    }

    public class LoginStateReceiver extends BroadcastReceiver {

        public LoginStateReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // On logout, auto sign-in is disabled only while the fragment is resumed. The flags
            // are reset afterwards so that the false set below overrides the true that
            // disableAutoSignIn sets.
            if (!intent.getBooleanExtra("myhrs.loginchanged.extra_loggedin", false)) {
                if (isResumed()) {
                    disableAutoSignIn(getActivity());
                }
                //Logged out
                googleSmartLockModel.setUserLoggedInOrResolved(false);
                //Set back to false to ensure retrieve is called, otherwise SmartLock functionality is disabled.
                googleSmartLockModel.setAppStartedByDeeplink(false);

                //Reset closed shop configuration flag.
                googleSmartLockModel.setClosedShopConfigurationInProgress(false);
            }
        }
    }
}
