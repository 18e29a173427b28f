/*
 * Runs the corporate "closed shop" configuration. A configuration arrives either from app
 * restrictions or from a deep link and is shown through CorporateConfigurationDialogs. The chosen
 * keys, name and verify bytes are then stored in one private SharedPreferences file. During
 * configuration, checkAccountStatus fetches the account status for the stored customer key, caches
 * it and maps it to a small result code. The instance flags checkInProgress and
 * statusChangePending link checkAccountStatus, clearConfiguration and setLastKnownAccountStatus.
 * LogoutReceiver reacts to the local login-change broadcast by wiping corporate settings and, in
 * some states, this whole configuration.
 */
package com.garnolor.android.corporatesetup;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.RestrictionsManager;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.widget.Toast;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.deeplink.DeepLink;

import java.util.Arrays;

import unnamed.AppComponentProvider;
import unnamed.AppPreferences;
import unnamed.ConfigValueDecoder;
import unnamed.CorporateConfigurationDialogs;
import unnamed.CorporateDataProvider;
import androidx.fragment.app.FragmentManager;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import unnamed.Log2;
import unnamed.MyHrsAccountManager;
import unnamed.PushRegistrar;
import unnamed.ResumeCiConfigurationData;
import unnamed.StringUtils;
import unnamed.TrackingManager;

public class CorporateConfigurationProcessManager {

    /**
     * Set to true when a server fetch starts. Only clearConfiguration sets it back to false, so
     * once a fetch has run, later non-forced calls to checkAccountStatus skip the fetch and return
     * 0.
     */
    public boolean checkInProgress;

    /**
     * Set by setLastKnownAccountStatus and consumed by the next checkAccountStatus call, which
     * then returns the stored status once instead of fetching. It is held in memory on this
     * instance only.
     */
    public boolean statusChangePending;

    public final CorporateDataProvider corporateSettings;

    public final MyHrsAccountManager myHrsAccountManager;

    /**
     * Button listener for a confirmation dialog. The positive button logs out, shows a success
     * toast, dismisses the dialog and cancels every notification this app has posted. The negative
     * button only dismisses.
     */
    public static class LogoutWarningDialogTargetFragment extends BaseDiFragment
            implements SimpleDialogFragment.ButtonClickListener {

        public static final String LOGOUT_WARNING_DIALOG_TARGET_FRAGMENT_TAG = "logout_warning_dialog_target_fragment_tag";

        public static final String LOGOUT_WARNING_DIALOG_TAG = "logout_warning_dialog_tag";

        public MyHrsAccountManager myHrsAccountManager;

        @Override
        public void onAttach(final Context context) {
            // Injection runs before super.onAttach so that myHrsAccountManager is filled before
            // any click can reach onPositiveButtonClick.
            inject();
            super.onAttach(context);
        }

        @Override
        public void onNegativeButtonClick(final SimpleDialogFragment dialog) {
            dialog.dismiss();
        }

        @Override
        public void onPositiveButtonClick(final SimpleDialogFragment dialog) {
            myHrsAccountManager.logout(true);
            Toast.makeText(getContext(), getContext().getString(R.string.MyHRS_LogOut_Success),
                    Toast.LENGTH_LONG).show();
            dialog.dismiss();
            NotificationManager notificationManager = (NotificationManager) getContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
        }

    }

    /**
     * Created with new in registerLogoutReceiver, so its fields start empty and are filled by
     * PushRegistrar.inject on the first broadcast.
     */
    public static class LogoutReceiver extends BroadcastReceiver {
        public CorporateConfigurationProcessManager processManager;

        public CorporateDataProvider corporateSettings;

        public boolean initialized = false;

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // The flag makes injection happen once per receiver instance rather than on every
            // broadcast.
            if (!this.initialized) {
                PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
                this.initialized = true;
            }
            // A missing extra defaults to false, so a login-change broadcast without it is handled
            // as a logout.
            final boolean isLoggedIn = intent.getBooleanExtra("myhrs.loginchanged.extra_loggedin", false);
            if (!isLoggedIn) {
                // Corporate settings are cleared, and the sort order is reset to the first entry
                // of sortingsValues, only when a corporate account is active or a configuration is
                // in progress.
                if (processManager.hasActiveCorporateAccount() || processManager.isClosedShopConfiguring(context)) {
                    this.corporateSettings.clear();
                    AppPreferences.getInstance()
                            .setSortingValue(context.getResources().getStringArray(R.array.sortingsValues)[0]);
                }
                // The whole configuration file is wiped when login was requested during
                // configuration (asked_for_login), or when a configuration after login is running.
                if (getPreferencesOf(processManager, context).getBoolean("asked_for_login", false)
                        || processManager.isClosedShopConfiguringAfterLogin(context)) {
                    processManager.clearConfiguration(context.getApplicationContext());
                }
            }
        }

    }

    /**
     * Static bridge so the nested receiver can read the manager's preferences file.
     */
    public static SharedPreferences getPreferencesOf(
        final CorporateConfigurationProcessManager corporateConfigurationProcessManager,
        final Context context) {
        return corporateConfigurationProcessManager.getPreferences(context);
    }

    public CorporateConfigurationProcessManager(final CorporateDataProvider corporateSettings,
                                                final MyHrsAccountManager myHrsAccountManager) {
        this.corporateSettings = corporateSettings;
        this.myHrsAccountManager = myHrsAccountManager;
    }

    /**
     * Returns true only when a configuration dialog was shown. It is skipped entirely if a
     * corporate user is logged in or a configuration is already running. A missing or empty
     * "corporateConfig" restriction returns false without logging.
     */
    public boolean startConfigurationFromRestrictions(final FragmentManager fragmentHost, final Context context) {
        if (!this.corporateSettings.isCorporateLoggedIn() && !isClosedShopConfiguring(context)) {
            RestrictionsManager restrictionsManager = (RestrictionsManager) context
                    .getSystemService(Context.RESTRICTIONS_SERVICE);
            Bundle restrictions = restrictionsManager.getApplicationRestrictions();
            if ((restrictions != null) && restrictions.containsKey("corporateConfig")) {
                String corporateConfigData = restrictions.getString("corporateConfig");
                if (!StringUtils.isEmpty(corporateConfigData)) {
                    // expected format: customerKey;customerName;verify
                    String[] configData = corporateConfigData.split(";");
                    if (configData.length == 3) {
                        String customerKey = ConfigValueDecoder.decodeString(configData[0]);
                        String customerName = ConfigValueDecoder.decodeString(configData[1]);
                        byte[] verify = ConfigValueDecoder.decodeBytes(configData[2]);

                        if (CorporateConfigurationDialogs.isValidConfiguration(customerName, customerKey, verify, false)) {
                            CorporateConfigurationDialogs.showConfigurationDialog(context, fragmentHost, customerName,
                                    customerKey, verify, false);
                            return true;
                        }
                        Log2.log("CorporateConfigurationProcessManager", "Invalid input values for CI "
                                + "configuration. Customer key: " + customerKey
                                + ", customerName: " + customerName
                                + ", verify: " + Arrays.toString(verify));
                    } else {
                        Log2.log("CorporateConfigurationProcessManager", "Invalid input values for CI configuration: "
                                + corporateConfigData);
                    }
                }
            }
        } else {
            Log2.log("CorporateConfigurationProcessManager", "CI configuration stopped because corporate provider "
                    + "service is disabled or already logged in");
        }
        return false;
    }

    /**
     * Result codes: 0 when not configuring, or when a check already ran and the call is not
     * forced. 1 when the user is not logged in. The mapped stored status when one is pending.
     * Otherwise the mapped server status. 7 on HRSException.
     */
    public int checkAccountStatus(final Context context, final boolean forceServerCall) {
        if (isClosedShopConfiguring(context)) {
            if (!this.myHrsAccountManager.isLoggedIn()) {
                // This flag is read later by LogoutReceiver and showResumeCiDialog to tell that
                // login was requested mid-configuration.
                getPreferences(context).edit().putBoolean("asked_for_login", true).apply();
                return 1;
            }
            if (this.statusChangePending) {
                // a status was stored before, use it once instead of asking the server
                this.statusChangePending = false;
                return mapStatusToResult(getLastKnownAccountStatus(context), context);
            }
            // The flag is never reset inside this method, so after the first fetch only forced
            // calls reach the server again until clearConfiguration runs.
            if (forceServerCall || !this.checkInProgress) {
                this.checkInProgress = true;
                try {
                    // Uses the customer key stored by saveConfiguration or
                    // saveConfigurationAfterLogin. A result of -1 is not stored and maps to 7, the
                    // same as an exception.
                    final int lastKnownStatus = this.myHrsAccountManager.fetchAccountStatus(getCustomerKey(context));
                    // if status was found, store it in preferences
                    if (lastKnownStatus != -1) {
                        getPreferences(context)
                                .edit().putInt("lastKnownAccountStatus", lastKnownStatus).apply();
                        // notify interested components that status has changed
                        LocalBroadcastManager.getInstance(context)
                                .sendBroadcast(new Intent("action_last_known_account_status_changed"));
                    }
                    return mapStatusToResult(lastKnownStatus, context);
                } catch (HRSException e) {
                    Log2.logException("CorporateConfigurationProcessManager", e);
                    return 7;
                }
            }
        }
        return 0;
    }

    /**
     * Every key of this class lives in this one file. clearConfiguration therefore also removes
     * lastKnownAccountStatus and emailVerficationShown.
     */
    public final SharedPreferences getPreferences(final Context context) {
        return context.getSharedPreferences("CorporateConfigurationProcessManager", Context.MODE_PRIVATE);
    }

    public String getMainCustomerKey(final Context context) {
        return getPreferences(context).getString("main_customer_key", null);
    }

    public String getName(final Context context) {
        return getPreferences(context).getString("name", null);
    }

    public final String getCustomerKey(final Context context) {
        return getPreferences(context).getString("customer_key", null);
    }

    /**
     * Reverses encodeVerify. It returns null when no verify value was saved, including when
     * saveConfigurationAfterLogin was the last save, since that method stores none.
     */
    public byte[] getVerifyBytes(final Context context) {
        String verifyAsBase64 = getPreferences(context).getString("verify", null);
        if (verifyAsBase64 != null) {
            return Base64.decode(verifyAsBase64, Base64.DEFAULT);
        }
        return null;
    }

    public boolean hasAskedForLogin(final Context context) {
        return getPreferences(context).getBoolean("asked_for_login", false);
    }

    public boolean isClosedShopConfiguringAfterLogin(final Context context) {
        return getPreferences(context).getBoolean("closed_shop_is_configuring_after_login", false);
    }

    /**
     * Either flag counts, so a configuration started after login is also reported as configuring.
     */
    public boolean isClosedShopConfiguring(final Context context) {
        return getPreferences(context).getBoolean("closed_shop_is_configuring", false)
                || isClosedShopConfiguringAfterLogin(context);
    }

    public boolean hasConfigAfterLoginError(final Context context) {
        return getPreferences(context).getBoolean("config_after_login_error", false);
    }

    public boolean isSkipVerify(final Context context) {
        return getPreferences(context).getBoolean("skipVerify", false);
    }

    /**
     * Each call registers a new receiver instance for "myhrs.loginchanged" on the local broadcast
     * manager.
     */
    public void registerLogoutReceiver(final Context context) {
        LogoutReceiver logoutReceiver = new LogoutReceiver();
        IntentFilter intentFilter = new IntentFilter("myhrs.loginchanged");
        LocalBroadcastManager.getInstance(context).registerReceiver(logoutReceiver, intentFilter);
    }


    public boolean isCorporateConfigActive(final Context context) {
        return isClosedShopConfiguring(context)
                || this.hasActiveCorporateAccount();
    }

    /**
     * Nothing is shown while configuring after login was already requested. Otherwise the resume
     * dialog appears only for stored, unfinished resume data, and only if no fragment with that
     * tag exists, which prevents stacked duplicates.
     */
    public void showResumeCiDialog(final FragmentManager fragmentHost, final Context context) {
        if (this.isClosedShopConfiguring(context) && this.hasAskedForLogin(context)) {
            return;
        }
        ResumeCiConfigurationData resumeCiConfigurationData = new ResumeCiConfigurationData(context);
        if (resumeCiConfigurationData.hasData()
                && !resumeCiConfigurationData.isCompleted()
                && (fragmentHost.findFragmentByTag("RESUME_CI_DIALOG_ID") == null)) {
            CorporateConfigurationDialogs.showResumeDialog(context, fragmentHost, "RESUME_CI_DIALOG_ID",
                    resumeCiConfigurationData.getCustomerName(),
                    resumeCiConfigurationData.getMainCustomerKey(),
                    resumeCiConfigurationData.getCustomerKey(),
                    resumeCiConfigurationData.getVerify(),
                    resumeCiConfigurationData.isSkipVerify());
        }
    }

    /**
     * Links are ignored when the profile has a corporate key. With no corporate login and no
     * configuration, the link starts without override. Otherwise the current main customer key is
     * compared with the link's key.
     */
    public void handleDeepLink(final FragmentManager fragmentHost, final Context context,
                               final DeepLink data) {
        if (StringUtils.isEmpty(this.myHrsAccountManager.getProfileCorporateKey())) {
            if (!this.corporateSettings.isCorporateLoggedIn() && !isClosedShopConfiguring(context)) {
                startCiConfiguration(fragmentHost, context, data, false);
            } else {
                String mainCustomerKey = getMainCustomerKey(context);
                // A key from the logged-in corporate details takes precedence over the stored one.
                if (this.corporateSettings.getCorporateDetails() != null) {
                    mainCustomerKey = this.corporateSettings.getCorporateDetails().getMainCustomerKey();
                }
                // The comparison ignores case: a stored "ABC" and a link key "abc" are blocked as
                // the same corporate. A null current key starts with override false; a different
                // non-null key starts with override true.
                if (mainCustomerKey != null && mainCustomerKey
                        .equalsIgnoreCase(data.getCiMainCustomerKey())) {
                    Log2.log("CorporateConfigurationProcessManager",
                            "CI configuration link blocked because same corporate is already logged in");
                } else {
                    startCiConfiguration(fragmentHost, context, data, mainCustomerKey != null);
                }
            }
        } else {
            Log2.log("CorporateConfigurationProcessManager", "CI configuration link blocked " +
                    "because user uses a corporate config directly from myHRS profile ");
        }
    }

    /**
     * Records a tracking event carrying the link's customer name and main key before showing the
     * configuration dialog.
     */
    public final void startCiConfiguration(final FragmentManager fragmentHost, final Context context,
                                           final DeepLink data,
                                           final boolean override) {
        Bundle bundle = new Bundle();
        bundle.putString("deeplinkCiCustomerName", data.getCiCustomerName());
        bundle.putString("deeplinkCiMainCustomerKey", data.getCiMainCustomerKey());
        TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CORPORATE_CONFIG_INITIATED, bundle);
        CorporateConfigurationDialogs.showDeepLinkConfigurationDialog(context, fragmentHost, data, override);
    }

    /**
     * Clears first, which also resets checkInProgress and drops any cached status. It then marks
     * an after-login configuration without verify data and without logging the user out.
     */
    public void saveConfigurationAfterLogin(final Context context, final String mainCustomerKey,
                                            final String customerKey, final String customerName) {
        clearConfiguration(context);
        getPreferences(context).edit().putBoolean("closed_shop_is_configuring_after_login", true)
                .putString("main_customer_key", mainCustomerKey)
                .putString("customer_key", customerKey)
                .putString("name", customerName).apply();
    }

    /**
     * Clears, then logs out, so the next checkAccountStatus returns 1 until the user logs in. The
     * verify bytes are stored as Base64.
     */
    public void saveConfiguration(final Context context, final String mainCustomerKey,
                                  final String customerKey, final String customerName, final byte[] verify,
                                  final boolean skipVerify) {
        clearConfiguration(context);
        this.myHrsAccountManager.logout(true);
        getPreferences(context).edit().putBoolean("closed_shop_is_configuring", true)
                .putString("main_customer_key", mainCustomerKey)
                .putString("customer_key", customerKey)
                .putString("name", customerName)
                .putString("verify", encodeVerify(verify))
                .putBoolean("skipVerify", skipVerify).apply();
    }

    /**
     * A null input stays null, so putString stores null for "verify" and getVerifyBytes later
     * returns null.
     */
    public final String encodeVerify(final byte[] verify) {
        return verify != null ? Base64.encodeToString(verify, Base64.DEFAULT) : null;
    }

    /**
     * Resetting checkInProgress lets the next checkAccountStatus fetch again. statusChangePending
     * is left untouched.
     */
    public void clearConfiguration(final Context context) {
        this.checkInProgress = false;
        getPreferences(context).edit().clear().apply();
    }

    /**
     * Mapping: -1→7, 0→3, 1→2, 3→4, 4→5 the first time and 0 afterwards, 5→6. Any other value,
     * such as 2, maps to 0.
     */
    public final int mapStatusToResult(final int status,
                                       final Context context) {
        switch (status) {
            case -1:
                return 7;
            case 0:
                return 3;
            case 1:
                return 2;
            case 3:
                return 4;
            case 4:
                // the email verification result is only reported once
                if (getPreferences(context).getBoolean("emailVerficationShown", false)) {
                    return 0;
                }
                getPreferences(context).edit().putBoolean("emailVerficationShown", true).apply();
                return 5;
            case 5:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Returns -1 when nothing is stored, which mapStatusToResult turns into 7.
     */
    public int getLastKnownAccountStatus(final Context context) {
        return getPreferences(context).getInt("lastKnownAccountStatus", -1);
    }

    /**
     * The pending flag makes the next checkAccountStatus return this status, mapped, without a
     * server call. For example, storing 1 makes that call return 2.
     */
    public void setLastKnownAccountStatus(final Context context, final int status) {
        this.statusChangePending = true;
        getPreferences(context).edit().putInt("lastKnownAccountStatus", status).apply();
    }

    public void setConfigAfterLoginError(final Context context, final boolean isAfterError) {
        getPreferences(context).edit().putBoolean("config_after_login_error", isAfterError).apply();
    }

    /**
     * Active only when a corporate user is logged in, the account exists and its status is
     * non-null and not exactly "DISABLE"; the check is case-sensitive.
     */
    public boolean hasActiveCorporateAccount() {
        boolean active = false;
        if (this.corporateSettings.isCorporateLoggedIn()
                && this.corporateSettings.getCorporateAccount() != null) {
            String status = this.corporateSettings.getCorporateAccount().getStatus();
            if (status != null && !"DISABLE".equals(status)) {
                active = true;
            }
        }
        return active;
    }

}
