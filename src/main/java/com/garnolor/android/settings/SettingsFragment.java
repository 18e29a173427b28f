/*
 * Builds and drives the app's settings screen from an XML preference layout. The screen covers
 * currency, distance unit, sort order, a password prompt, cookie consent and corporate info. In
 * debuggable builds it also adds developer categories for endpoints, Firebase, account data,
 * features and tracking. The fragment lifecycle sets the order: onAttach injects dependencies and
 * builds the use-case executor; onCreatePreferences inflates and wires every entry; onResume
 * refreshes entries that can change while the screen is away. Dialogs report back through
 * onPositiveButtonClick, keyed by fragment tag. Background work goes through TaskFactory under
 * COMPONENT_ID, which onResume registers and onPause cancels.
 */
package com.garnolor.android.settings;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import androidx.preference.CheckBoxPreference;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustAttribution;
import com.ad4screen.sdk.A4S;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.FirebaseApp;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.garnolor.android.R;
import com.garnolor.android.common.cognito.AWSCognitoHelper;
import com.garnolor.android.common.components.dialogs.SimpleDialogFragment;
import com.garnolor.android.common.components.dialogs.SimpleEditDialogFragment;
import com.garnolor.android.common.model.MyHrsProfile;
import com.garnolor.android.common.onetrust.OneTrustManager;
import com.garnolor.android.common.tracking.TrackingConstants;
import com.garnolor.android.common.tracking.campaign.ActiveCampaign;
import com.garnolor.android.searchresult.HotelSearchManager;
import com.garnolor.android.settings.corporate.DevOptionsCorporateActivity;
import com.garnolor.android.settings.gdpr.GdprDetailsActivity;
import com.garnolor.android.settings.widget.CustomListPreference;
import com.garnolor.android.settings.widget.SplitListPreference;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import unnamed.ActivityNavigator;
import unnamed.AdjustHelper;
import unnamed.AppPreferences;
import unnamed.AppVersionInfo;
import unnamed.CampaignTracker;
import unnamed.ClipboardUtils;
import unnamed.CorporateDataProvider;
import unnamed.DebugHelper;
import unnamed.DevOptionsPreferences;
import unnamed.FeatureFlagger;
import unnamed.AppComponentProvider;
import unnamed.PushRegistrar;
import unnamed.HotelDetailsManager;
import unnamed.Log2;
import unnamed.MyHrsAccountManager;
import unnamed.OnboardingHelper;
import unnamed.PreferenceReader;
import unnamed.RemoteConfigHelper;
import unnamed.ResultHandler;
import unnamed.SmartPayVersion;
import unnamed.SoapRetrofitService;
import unnamed.StringUtils;
import unnamed.TaskBuilder;
import unnamed.TaskFactory;
import unnamed.TaskFunction;
import unnamed.TaskResultHandler;
import unnamed.TrackingBundleFactory;
import unnamed.TrackingManager;
import unnamed.UseCaseExecutor;

@SuppressWarnings("squid:S1135")
@SuppressFBWarnings("UCF_USELESS_CONTROL_FLOW_NEXT_LINE")
public class SettingsFragment extends PreferenceFragmentCompat implements SimpleDialogFragment.ButtonClickListener {

    /**
     * Shared id for this screen's background work. Every TaskBuilder here executes under it,
     * onResume registers the fragment under it and onPause cancels it.
     */
    public static final String COMPONENT_ID = "settingsFragment";

    /**
     * Dialog tags. Each dialog is shown under one of them, and onPositiveButtonClick switches on
     * the tag to decide what the OK button does.
     */
    public static final String FRAGMENT_TAG_ALERT_LOGOUT_WARNING = "alert_logout_warning";
    public static final String FRAGMENT_TAG_HRS_PASSWORD = "alert_edit_hrs_password";
    public static final String FRAGMENT_TAG_CUSTOM_URL = "alert_edit_custom_url";
    public static final String FRAGMENT_TAG_CI_MAIN_CUSTOMER_KEY = "FRAGMENT_TAG_CI_MAIN_CUSTOMER_KEY";
    /**
     * Placeholder summary for both push entries. refreshAccengangeSettings replaces it on the
     * token entry only once the push SDK returns a non-null token.
     */
    public static final String OPT_IN_GDPR_CONSENT_TO_ENABLE_ACCENGAGE = "Opt-in GDPR consent to enable Accengage!";

    /**
     * Request code for the corporate account developer screen, matched in onActivityResult to
     * rebuild the sort options on return.
     */
    public static final int REQUEST_CODE_CORPORATE_ACCOUNT_SETTING = 101;

    /**
     * Reassigned in refreshPreferences and again in each onResume before anything reads it;
     * onPause persists it.
     */
    public AppPreferences prefs;
    @Inject
    public OneTrustManager oneTrustManager;
    /**
     * Parallel resource arrays: index i of the labels matches index i of the values.
     * updateSortingOptions filters copies of both in step, so they must stay the same length.
     */
    public String[] sortingPrefsArray;
    public String[] sortingValuesArray;
    /**
     * Kept as a field so the password dialog's OK handler can uncheck it after the password
     * matches.
     */
    public CheckBoxPreference myHRSPassword;
    public CustomListPreference sortOrder;
    public Preference hrsCorporateInfo;
    public DevOptionsPreferences devOptionsPreferences;

    /**
     * Reader over the separate "prefs_feature_file_name" store, where the developer feature
     * switches write their choices.
     */
    public PreferenceReader prefsHelper;

    @Inject
    public PreferenceReader defaultPreferencesHelper;

    @Inject
    public MyHrsAccountManager myHRSAccountManager;

    @Inject
    public CorporateDataProvider corporateDataProvider;

    @Inject
    public HotelDetailsManager hotelDetailsManager;

    @Inject
    public FeatureFlagger featureFlagger;

    @Inject
    public SoapRetrofitService soapRetrofitService;

    @Inject
    public OnboardingHelper onboardingHelper;

    @Inject
    public SmartPayVersion smartPayVersion;

    @Inject
    public HotelSearchManager hotelSearchManager;

    @Inject
    public AWSCognitoHelper awsCognitoHelper;

    @Inject
    public UseCaseExecutor.Builder useCaseExecutorBuilder;
    /**
     * Built in onAttach with the SmartPay use case registered, so it exists before
     * onCreatePreferences runs refreshSmartPayVersionString.
     */
    public UseCaseExecutor useCaseExecutor;
    public Preference smartPayVersionPreference;
    public ListPreference soapEndpoint;
    public ListPreference updateAndMovementListPreference;
    public Preference devOptionCorporateAccountSetting;
    public Preference devOptionCiMainCustomerKeyAfterLogin;
    public Preference accengagePushTokenPreference;
    public Preference accengageDeviceIdPreference;

    /**
     * Receives the SmartPay use case result and puts the version string into the developer entry,
     * replacing the "..." placeholder.
     */
    public ResultHandler<String> smartPayCheckResultHandler = version -> smartPayVersionPreference.setSummary(version);

    /**
     * Stores the new checkbox state in the feature file; returning true lets the checkbox take the
     * new state.
     */
    private boolean onMeaningfulAnimationsChanged(Preference preference, Object newValue) {
        prefsHelper.putBoolean("feature_key_meaningful_animations", (Boolean) newValue);
        return true;
    }

    /**
     * Same pattern as the animations switch, for the review-hotel feature key.
     */
    private boolean onReviewHotelChanged(Preference preference, Object newValue) {
        prefsHelper.putBoolean("feature_key_review_hotel", (Boolean) newValue);
        return true;
    }

    private boolean onLeakCanaryChanged(Preference preference, Object newValue) {
        if (newValue instanceof Boolean) {
            boolean isEnabled = (Boolean) newValue;
            devOptionsPreferences.setLeakCanaryEnabled(isEnabled);
            if (!isEnabled) {
                Toast.makeText(getActivity(),
                        "In case LeakCanary is running, it needs some time to finish the current processing before disabling",
                        Toast.LENGTH_LONG).show();
            }
        }
        return true;
    }

    /**
     * Click handler for the "Introduction colours" developer entry; opens the chooser activity and
     * reports the click as handled.
     */
    private boolean openIntroductionColorChooser(Preference preference) {
        Intent intent = new Intent(getActivity(), IntroductionColorChooserActivity.class);
        startActivity(intent);
        return true;
    }

    private boolean onDevOptionEnabledChanged(Preference preference, Object newValue) {
        if (newValue instanceof Boolean) {
            boolean isEnabled = (Boolean) newValue;
            devOptionsPreferences.setFeatureEnabled(isEnabled);
        }
        return true;
    }

    private void refreshPreferences() {
        // Clearing the current screen first means a second call replaces the hierarchy instead of
        // appending another copy of the XML entries.
        setPreferenceScreen(null);
        addPreferencesFromResource(R.xml.settings_preference);

        // Order matters: prefs, the sorting arrays and the feature-file reader must be set before
        // initViews and updateSortingOptions read them, and devOptionsPreferences before
        // initDevViews.
        prefs = AppPreferences.getInstance(getContext());
        sortingPrefsArray = getResources().getStringArray(R.array.sortingsPrefs);
        sortingValuesArray = getResources().getStringArray(R.array.sortingsValues);
        prefsHelper = new PreferenceReader(getContext(), "prefs_feature_file_name");
        devOptionsPreferences = DevOptionsPreferences.getInstance();

        initViews();
        initAddonDebugActivities();
        initDevViews();
    }

    private void initAddonDebugActivities() {
    }

    private boolean launchAddonDebugActivity(String packageName, String className, Preference pref) {
        Intent intent = new Intent();
        intent.setClassName(packageName, className);
        startActivity(intent);
        return false;
    }

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        // Runs during fragment creation, after onAttach has injected the fields that initViews and
        // the developer entries use.
        refreshPreferences();
    }

    /**
     * Wires the entries declared in the XML: it seeds each one from AppPreferences, sets click
     * listeners that track a screen view and change listeners that write the choice back and
     * update the summary.
     */
    private void initViews() {
        SplitListPreference currencyPrefs = (SplitListPreference) findPreference(getString(R.string.Preference_Settings_Currency));
        currencyPrefs.setValue(prefs.getCurrencyCode());
        currencyPrefs.setSummary(prefs.getCurrencyCode());
        // Returning false only records the screen view and lets the list dialog open as usual.
        currencyPrefs.setOnPreferenceClickListener(preference -> {
            TrackingManager.getInstance().trackScreen("Settings Currency", getActivity());
            return false;
        });
        currencyPrefs.setOnPreferenceChangeListener((preference, objValue) -> {
            if (objValue != null) {
                prefs.setCurrencyCode((String) objValue);
            }
            // The summary is read back from prefs, not from objValue, so on a null value it still
            // shows the stored currency.
            preference.setSummary(prefs.getCurrencyCode());

            String currency = prefs.getCurrencyCode();
            List<String> list = Arrays.asList(getResources().getStringArray(R.array.currencies));
            // The tracked position is one-based: a currency at index 2 of the currencies array is
            // sent as 3. A code missing from the array gives indexOf -1, sent as 0.
            Bundle bundle = TrackingBundleFactory.createBundle(new Bundle(), "Currency Selection", list.indexOf(currency) + 1, currency);
            TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, bundle);

            return true;
        });

        CustomListPreference distanceUnitPrefs = (CustomListPreference) findPreference(getString(R.string.Preference_Settings_DistanceUnit));
        // Only "km" and "miles" get a label; any other stored unit leaves the XML summary
        // unchanged.
        if ("km".equals(prefs.getDistanceUnit())) {
            distanceUnitPrefs.setSummary(R.string.Settings_Measurement_Metric);
        } else if ("miles".equals(prefs.getDistanceUnit())) {
            distanceUnitPrefs.setSummary(R.string.Settings_Measurement_Imperial);
        }
        distanceUnitPrefs.setValue(prefs.getDistanceUnit());
        distanceUnitPrefs.setOnPreferenceClickListener(preference -> {
            TrackingManager.getInstance().trackScreen("Settings Distance", getActivity());
            return false;
        });
        distanceUnitPrefs.setOnPreferenceChangeListener((preference, objValue) -> {
            if (objValue != null) {
                prefs.setDistanceUnit((String) objValue);
                if ("km".equals(prefs.getDistanceUnit())) {
                    preference.setSummary(R.string.Settings_Measurement_Metric);
                } else if ("miles".equals(prefs.getDistanceUnit())) {
                    preference.setSummary(R.string.Settings_Measurement_Imperial);
                }

                String distanceUnit = prefs.getDistanceUnit();
                List<String> list = Arrays.asList(getResources().getStringArray(R.array.distanceUnit));
                // The tracked label collapses every non-"km" value to "miles". The position is
                // one-based, like the currency event.
                Bundle bundle = TrackingBundleFactory.createBundle(new Bundle(), "Distance Unit Selection", list.indexOf(distanceUnit) + 1,
                        !"km".equals(prefs.getDistanceUnit()) ? "miles" : "km");

                TrackingManager.getInstance().trackEvent(TrackingConstants.Event.CLICK_ELEMENT, bundle);
            }
            return true;
        });

        myHRSPassword = (CheckBoxPreference) findPreference(getString(R.string.Preference_Settings_AskPassword));
        // For a logged-in user, checking the box is accepted at once. Unchecking returns false, so
        // the box stays checked until the password dialog confirms and onPositiveButtonClick
        // unchecks it. With no login or a null value the change is accepted without touching
        // prefs.
        myHRSPassword.setOnPreferenceChangeListener((preference, objValue) -> {
            boolean handled = true;
            if (objValue != null && myHRSAccountManager.isLoggedIn()) {
                if ((Boolean) objValue) {
                    prefs.askPasswordEnabled = true;
                } else {
                    askForMyHRSPassword();
                    handled = false;
                }
            }

            return handled;
        });
        // Disabled rather than hidden, so logged-out users still see the option.
        if (!myHRSAccountManager.isLoggedIn()) {
            myHRSPassword.setEnabled(false);
        }

        // hide the security options for users logged in via Cognito
        if (awsCognitoHelper.isLoggedIn()) {
            final Preference securityPreference = findPreference(getString(R.string.Preference_Settings_Security));
            securityPreference.setVisible(false);

            final Preference askForPinPreference = findPreference(getString(R.string.Preference_Settings_SecurityGap));
            askForPinPreference.setVisible(false);
        }

        // cookie settings and policy
        Preference usageOptions = findPreference(getString(R.string.Preference_Settings_Cookie_Settings));
        // Opens the OneTrust preference center for the host activity; returning true marks the
        // click as consumed.
        usageOptions.setOnPreferenceClickListener(p -> {
            oneTrustManager.openPreferenceCenter(getActivity());
            return true;
        });

        Preference usagePolicy = findPreference(getString(R.string.Preference_Settings_Cookie_Policy));
        usagePolicy.setOnPreferenceClickListener(preference -> {
            ActivityNavigator.open(getActivity(), new Intent(getContext(), GdprDetailsActivity.class));
            return true;
        });

        // Runs after prefs and the sorting arrays are loaded, since it filters those arrays
        // against the corporate state.
        updateSortingOptions();

        // corporate stuff
        hrsCorporateInfo = findPreference(getString(R.string.Preference_Settings_CorporateInfo));
        // Default click action for the corporate info entry; refreshHRSCorporateView removes it
        // for users logged in to a corporate account.
        hrsCorporateInfo.setOnPreferenceClickListener(onCorporatePreferenceClickListener);
    }

    /**
     * Hides the corporate-only sort orders when they do not apply, then rebinds the sort list, its
     * summary and its listeners. It is called again after the corporate developer screen returns.
     */
    private void updateSortingOptions() {
        // The business tariff is offered when a corporate key is stored or, failing that, when the
        // provider reports it is not restricted. Company rates depend on the provider alone.
        boolean corporateAvailable = !TextUtils.isEmpty(prefs.getCorporateKey());

        if (!corporateAvailable && corporateDataProvider != null) {
            corporateAvailable = !corporateDataProvider.isRestricted();
        }

        boolean showBusinessTariff = corporateAvailable;
        boolean showCompanyRates = corporateDataProvider != null && !corporateDataProvider.isRestricted();

        List<String> sortingPrefs = new ArrayList<>(Arrays.asList(sortingPrefsArray));
        List<String> sortingValues = new ArrayList<>(Arrays.asList(sortingValuesArray));
        // Walking from the end keeps the remaining indices valid after a removal. Example: with
        // values [default, hrsBusinessTariff, hrsCompanyRates] and both flags false, index 2 and
        // then index 1 are removed from both lists, leaving [default].
        for (int i = sortingValues.size() - 1; i >= 0; i--) {
            if (!showBusinessTariff && "hrsBusinessTariff".equals(sortingValues.get(i))) {
                sortingPrefs.remove(i);
                sortingValues.remove(i);
            } else if (!showCompanyRates && "hrsCompanyRates".equals(sortingValues.get(i))) {
                sortingPrefs.remove(i);
                sortingValues.remove(i);
            }
        }

        // Both arrays are sized from sortingValues; this works because the two lists are filtered
        // in step and have equal length.
        String[] entries = sortingPrefs.toArray(new String[sortingValues.size()]);
        String[] entryValues = sortingValues.toArray(new String[sortingValues.size()]);

        // Maps each remaining value to its label, so a stored sort value can be checked for
        // availability and shown by label.
        Map<String, String> sortingPrefMap = new HashMap<>();
        for (int index = 0; index < entries.length; index++) {
            sortingPrefMap.put(entryValues[index], entries[index]);
        }

        sortOrder = (CustomListPreference) findPreference(getString(R.string.Preference_Settings_Sorting));
        sortOrder.setEntries(entries);
        sortOrder.setEntryValues(entryValues);
        String sortingPref;
        String value;
        // A stored value that was filtered out, or was never listed, falls back to the default
        // label and the value "default".
        if (sortingPrefMap.containsKey(prefs.getSortValue())) {
            sortingPref = sortingPrefMap.get(prefs.getSortValue());
            value = prefs.getSortValue();
        } else {
            sortingPref = getString(R.string.Result_Sort_Default);
            value = "default";
        }

        sortOrder.setSummary(sortingPref);
        sortOrder.setValue(value);
        sortOrder.setOnPreferenceClickListener(preference -> {
            TrackingManager.getInstance().trackScreen("Settings Sorting", getActivity());
            return false;
        });
        // Stores the choice before checking it. If the chosen value is not in the filtered map,
        // the summary shows the default label while prefs keeps the chosen value.
        sortOrder.setOnPreferenceChangeListener((preference, newValue) -> {
            if (newValue != null) {
                prefs.setSortingValue((String) newValue);
                if (sortingPrefMap.containsKey(prefs.getSortValue())) {
                    preference.setSummary(sortingPrefMap.get(prefs.getSortValue()));
                } else {
                    preference.setSummary(getString(R.string.Result_Sort_Default));
                }
            }
            return true;
        });
    }

    /**
     * Runs the SmartPay use case registered in onAttach; the result arrives in
     * smartPayCheckResultHandler.
     */
    public void refreshSmartPayVersionString() {
        useCaseExecutor.execute(smartPayVersion);
    }

    private void initDevViews() {
        // the developer options show in debuggable builds only
        if (DebugHelper.isDebugBuild()) {
            addDevOptionsEndpoints();
            addDevOptionsFirebase();
            addDevOptionsAccountInfo();
            addDevOptionsTracking();

            // Each category is added to the screen before its children are attached to it, so the
            // children appear inside it.
            PreferenceCategory featureCategory = createPreferenceCategory();
            featureCategory.setTitle("Developer options - Features");
            addPreferenceCategory(featureCategory);
            // The feature switches pass method references as change listeners, so each one writes
            // its own key in the feature file.
            addFeatureOption(featureCategory, "Meaningful animations", "feature_key_meaningful_animations", this::onMeaningfulAnimationsChanged);
            addFeatureOption(featureCategory, "Review hotel", "feature_key_review_hotel", this::onReviewHotelChanged);
            addModuleLocalDependencyResolutionOption(featureCategory);
            addSkipOnboardingOption(featureCategory);
            addShortcutFeatureIntroductionOption(featureCategory);
            // A plain entry with no key; it only opens the color chooser activity on click.
            Preference colorChooser = createPreference();
            colorChooser.setTitle("Introduction colours");
            colorChooser.setOnPreferenceClickListener(this::openIntroductionColorChooser);
            featureCategory.addPreference(colorChooser);
        }
    }

    /** A switch of the feature file, showing the remote value in force. */
    private void addFeatureOption(PreferenceCategory parent, String title, String key, Preference.OnPreferenceChangeListener listener) {
        // No key is set, so the checked state shown on each build comes from RemoteConfigHelper,
        // while the listener stores the user's choice elsewhere.
        CheckBoxPreference preference = createCheckBoxPreference();
        preference.setTitle(title);
        preference.setChecked(RemoteConfigHelper.getBoolean(key));
        preference.setOnPreferenceChangeListener(listener);
        parent.addPreference(preference);
    }

    /**
     * Toggles whether module-local dependencies are used. The toast tells the user that a restart
     * is needed to apply the change.
     */
    private void addModuleLocalDependencyResolutionOption(PreferenceCategory parent) {
        CheckBoxPreference preference = createCheckBoxPreference();
        preference.setKey("dev_option_use_module_local_dependencies");
        preference.setTitle(R.string.DevOptions_ModuleLocalDependenciesTitle);
        preference.setSummary(R.string.DevOptions_ModuleLocalDependenciesDescription);
        preference.setChecked(devOptionsPreferences.isModuleLocalDependenciesEnabled());
        // Only Boolean values are stored; true is always returned, so the checkbox takes the new
        // state either way.
        preference.setOnPreferenceChangeListener((p, o) -> {
            if (o instanceof Boolean) {
                devOptionsPreferences.setModuleLocalDependencies(((Boolean) o));
                Toast.makeText(getContext(), R.string.DevOptions_RestartAppMessage, Toast.LENGTH_SHORT).show();
            }
            return true;
        });
        parent.addPreference(preference);
    }

    /**
     * Stores the skip-onboarding flag in devOptionsPreferences whenever the checkbox changes.
     */
    private void addSkipOnboardingOption(PreferenceCategory parent) {
        CheckBoxPreference preference = createCheckBoxPreference();
        preference.setKey("dev_option_skip_onboarding_display");
        preference.setTitle(R.string.DevOptions_SkipOnboardingTitle);
        preference.setSummary(R.string.DevOptions_SkipOnboardingDescription);
        preference.setChecked(devOptionsPreferences.isSkipOnboardingEnabled());
        preference.setOnPreferenceChangeListener((p, o) -> {
            if (o instanceof Boolean) {
                devOptionsPreferences.setSkipOnboarding(((Boolean) o));
            }
            return true;
        });
        parent.addPreference(preference);
    }

    private void addShortcutFeatureIntroductionOption(PreferenceCategory parent) {
        Preference preference = createPreference();
        preference.setTitle(R.string.DevOptions_ShortcutIntroductionTitle);
        final boolean isFeatureEnabled = defaultPreferencesHelper.getBoolean("shortcutIntroductionEnabled", false);
        final boolean introductionWasShown = defaultPreferencesHelper.getBoolean("shortcutIntroductionShown", false);
        // The reset action is offered only when the feature is on and the introduction was already
        // shown. In every other case the entry is informational and has no click listener.
        if (isFeatureEnabled && introductionWasShown) {
            preference.setSummary(getString(R.string.DevOptions_ShortcutIntroduction_Reset, true, isFeatureEnabled));
            // Clearing "shortcutIntroductionShown" lets the introduction show again; the summary
            // switches to the not-shown text straight away.
            preference.setOnPreferenceClickListener(p -> {
                defaultPreferencesHelper.putBoolean("shortcutIntroductionShown", false);
                p.setSummary(getString(R.string.DevOptions_ShortcutIntroduction_NotShown, true, false));
                Toast.makeText(getActivity(), R.string.DevOptions_ShortcutIntroduction_ToggleReset, Toast.LENGTH_SHORT).show();
                return true;
            });
        } else {
            // Both flags are passed into the format string so the summary reports the current
            // state as it is.
            preference.setSummary(getString(R.string.DevOptions_ShortcutIntroduction_NotShown, isFeatureEnabled, introductionWasShown));
        }
        parent.addPreference(preference);
    }

    /**
     * Adds the category followed by a separate grey spacer entry at screen level, so each
     * developer block ends with a visual gap.
     */
    private void addPreferenceCategory(PreferenceCategory category) {
        getPreferenceScreen().addPreference(category);
        Preference pref = createPreference();
        pref.setLayoutResource(R.layout.empty_preference_with_grey_background);
        getPreferenceScreen().addPreference(pref);
    }

    private void addDevOptionsEndpoints() {
        PreferenceCategory endPointCategory = createPreferenceCategory();
        endPointCategory.setTitle("Developer options - Endpoints");
        addPreferenceCategory(endPointCategory);

        addDevOptionsSoap(endPointCategory);
        addDevOptionsMatchMaker(endPointCategory);
        addDevOptionsUpdateAndMovement(endPointCategory);
    }

    /**
     * The parameter is the endpoint category, not a fragment. Entries and values are the same
     * endpoint names, so the list shows the raw names.
     */
    private void addDevOptionsSoap(PreferenceCategory settingsFragment) {
        soapEndpoint = createListPreference();
        soapEndpoint.setKey("dev_option_soap_endpoint");
        soapEndpoint.setTitle("SOAP Endpoint");
        final String[] endpointValues = DevOptionsPreferences.getSoapEndpoints();
        soapEndpoint.setEntryValues(endpointValues);
        soapEndpoint.setEntries(endpointValues);
        soapEndpoint.setDefaultValue(devOptionsPreferences.getSoapEndpoint());
        // "CUSTOM" opens a URL dialog and leaves the rest to its OK handler. Any other listed name
        // applies the endpoint at once through updateSoapEndpointData.
        soapEndpoint.setOnPreferenceChangeListener((pref, newValue) -> {
            if (newValue != null) {
                int index = Arrays.asList(endpointValues).indexOf(newValue);
                if (index > -1 && index < endpointValues.length) {
                    devOptionsPreferences.setSoapEndpoint((String) newValue);
                    if ("CUSTOM".equals(newValue)) {
                        showCustomUrlDialog();
                    } else {
                        updateSoapEndpointData();
                    }
                }
                devOptionsPreferences.setSoapEndpoint((String) newValue);
            }
            return true;
        });

        String buildNumber = AppVersionInfo.getBuildNumber(getContext());
        String versionName = AppVersionInfo.getVersionName(getContext());
        // The summary is the endpoint, the build number and, on a second line, the version name.
        // Example: endpoint "A", build "12" and version "3.4" give "A (v12)" followed by "3.4".
        soapEndpoint.setSummary(String.format("%s (v%s)%n%s", devOptionsPreferences.getSoapEndpoint(), buildNumber, versionName));
        settingsFragment.addPreference(soapEndpoint);
    }

    /**
     * Each token entry starts with no summary. The summary is filled in when the instance-id task
     * for the "firebase_push_messaging_project" app succeeds, and a click copies the summary
     * shown.
     */
    private void addDevOptionForFCMPushToken(final PreferenceCategory category) {
        Preference fcmTokenPreference = createPreference();
        fcmTokenPreference.setTitle(R.string.DevOptions_Firebase_FCM_Default_Token);
        FirebaseInstanceId instanceId = FirebaseInstanceId.getInstance(FirebaseApp.getInstance("firebase_push_messaging_project"));
        // The callback only sets the summary, so the value shown depends on when the task
        // completes relative to the user opening the screen.
        instanceId.getInstanceId().addOnSuccessListener((OnSuccessListener<InstanceIdResult>) instanceIdResult ->
                fcmTokenPreference.setSummary(instanceIdResult.getToken()));
        category.addPreference(fcmTokenPreference);
        fcmTokenPreference.setOnPreferenceClickListener(preference -> {
            copyToClipboard(getContext(), "Default FCM token", preference.getSummary().toString());
            return true;
        });

        Preference pushTokenPreference = createPreference();
        pushTokenPreference.setTitle(R.string.DevOptions_Firebase_FCM_Push_Token);
        instanceId = FirebaseInstanceId.getInstance(FirebaseApp.getInstance("firebase_push_messaging_project"));
        instanceId.getInstanceId().addOnSuccessListener((OnSuccessListener<InstanceIdResult>) instanceIdResult ->
                pushTokenPreference.setSummary(instanceIdResult.getToken()));
        pushTokenPreference.setOnPreferenceClickListener(preference -> {
            copyToClipboard(getContext(), "FCM token", preference.getSummary().toString());
            return true;
        });
        category.addPreference(pushTokenPreference);
    }

    /**
     * Order inside the Firebase category: database endpoint, remote config values, remote config
     * fetch, then the token entries.
     */
    private void addDevOptionsFirebase() {
        PreferenceCategory firebaseCategory = createPreferenceCategory();
        firebaseCategory.setTitle(R.string.DevOptions_Firebase);
        addPreferenceCategory(firebaseCategory);
        addDevOptionFirebaseDbEndpoint(firebaseCategory);

        addDevOptionFirebaseRemoteConfigValues(firebaseCategory);
        addDevOptionFirebaseRemoteConfigFetch(firebaseCategory);
        addDevOptionForFCMPushToken(firebaseCategory);
    }

    /**
     * Builds the account block: the corporate developer screen link, the logged-in profile
     * summary, the CI customer key and the SmartPay version.
     */
    private void addDevOptionsAccountInfo() {
        PreferenceCategory accountInfoCategory = createPreferenceCategory();
        accountInfoCategory.setTitle(R.string.DevOptions_AccountInfo);
        addPreferenceCategory(accountInfoCategory);

        devOptionCorporateAccountSetting = createPreference();
        devOptionCorporateAccountSetting.setTitle(R.string.DevOptions_CIAccountSettings);
        refreshCorporateDevOptions();
        // Opens the corporate screen for a result, so onActivityResult can rebuild the sort
        // options when it closes.
        devOptionCorporateAccountSetting.setOnPreferenceClickListener(preference -> {
            startActivityForResult(new Intent(getActivity(), DevOptionsCorporateActivity.class), REQUEST_CODE_CORPORATE_ACCOUNT_SETTING);
            return false;
        });
        accountInfoCategory.addPreference(devOptionCorporateAccountSetting);

        Preference myHRSAccountInfo = createPreference();
        myHRSAccountInfo.setTitle(R.string.DevOptions_MyHRSAccount);

        // The profile is read once at build time. Summary and copy action both reflect the login
        // state at that moment until the screen is rebuilt.
        MyHrsProfile myHrsProfile = myHRSAccountManager.getProfile();
        if (myHrsProfile != null) {
            String accountTypeLabel;
            // Account types 0, 1 and 2 map to private, sme and corporate; any other code shows
            // "unknown". Example: id 7 with type 1 gives "id: 7, account type: sme".
            switch (myHrsProfile.getAccountType()) {
                case 0:
                    accountTypeLabel = ", account type: private";
                    break;
                case 1:
                    accountTypeLabel = ", account type: sme";
                    break;
                case 2:
                    accountTypeLabel = ", account type: corporate";
                    break;
                default:
                    accountTypeLabel = ", account type: unknown";
                    break;
            }
            myHRSAccountInfo.setSummary("id: " + myHrsProfile.getUserId() + accountTypeLabel);

        } else {
            myHRSAccountInfo.setSummary(R.string.DevOptions_NotLoggedIn);
        }
        // Copies the summary only when a profile existed at build time; returning false leaves the
        // click otherwise unhandled.
        myHRSAccountInfo.setOnPreferenceClickListener(pref -> {
            if (myHrsProfile != null) {
                copyToClipboard(getActivity(), getString(R.string.DevOptions_MyHRSAccount), pref.getSummary().toString());
            }
            return false;
        });
        accountInfoCategory.addPreference(myHRSAccountInfo);

        addCiMainCustomerKeyAfterLoginPreference(accountInfoCategory);

        addDevOptionSmartPayVersion(accountInfoCategory);

    }

    /**
     * The entry has no widget of its own for editing: a click opens a number-entry dialog, whose
     * OK handler feeds the key through this entry's change listener.
     */
    private void addCiMainCustomerKeyAfterLoginPreference(PreferenceCategory parent) {
        devOptionCiMainCustomerKeyAfterLogin = createPreference();
        devOptionCiMainCustomerKeyAfterLogin.setDefaultValue(devOptionsPreferences.getCiMainCustomerKey());
        devOptionCiMainCustomerKeyAfterLogin.setKey("dev_option_ci_main_customer_key_after_login");
        devOptionCiMainCustomerKeyAfterLogin.setTitle(R.string.DevOptions_CiMainCustomerKey_Title);
        devOptionCiMainCustomerKeyAfterLogin.setOnPreferenceClickListener(preference -> {
            showCiMainCustomerKeyDialog();
            return true;
        });
        // Non-String values are ignored. A String key is stored in devOptionsPreferences and the
        // summary is redrawn to show it.
        devOptionCiMainCustomerKeyAfterLogin.setOnPreferenceChangeListener((pref, newValue) -> {
            if (newValue instanceof String) {
                String ciMainCustomerKey = (String) newValue;
                devOptionsPreferences.setCiMainCustomerKey(ciMainCustomerKey);
                refreshDevOptionCiMainCustomerKeyAfterLogin();
            }
            return true;
        });
        // Sets the initial summary from the stored key before the entry is added.
        refreshDevOptionCiMainCustomerKeyAfterLogin();
        parent.addPreference(devOptionCiMainCustomerKeyAfterLogin);
    }

    private void addDevOptionSmartPayVersion(PreferenceCategory accountInfoCategory) {
        smartPayVersionPreference = createPreference();
        smartPayVersionPreference.setTitle(R.string.DevOptions_Firebase_SmartPayVersion);
        // Placeholder until the SmartPay use case started by the next call reports a version.
        smartPayVersionPreference.setSummary("...");
        accountInfoCategory.addPreference(smartPayVersionPreference);
        refreshSmartPayVersionString();
    }

    private void addDevOptionFirebaseDbEndpoint(PreferenceCategory parent) {
        final ListPreference endpointPrefs = createListPreference();
        endpointPrefs.setKey("dev_option_firebase_db_endpoint");
        endpointPrefs.setTitle(R.string.DevOptions_Firebase_DBEndpoint);
        // Labels and values are paired by index, so the list shows the label and stores the value.
        // The summary shows the stored value, not the label.
        String[] firebaseDbEndpointlabels = new String[]{"Staging", "Live"};
        String[] firebaseDbEndpointValues = new String[]{"https://firebase-staging.hotelapp.example/", "https://firebase-live.hotelapp.example/"};
        endpointPrefs.setEntryValues(firebaseDbEndpointValues);
        endpointPrefs.setEntries(firebaseDbEndpointlabels);
        endpointPrefs.setDefaultValue(devOptionsPreferences.getFirebaseDbEndpoint());
        // The summary and the stored endpoint are updated together; a null value leaves both
        // unchanged.
        endpointPrefs.setOnPreferenceChangeListener((preference, objValue) -> {
            if (objValue != null) {
                String dbEndpoint = (String) objValue;
                preference.setSummary(dbEndpoint);
                devOptionsPreferences.setFirebaseDbEndpoint(dbEndpoint);
            }
            return true;
        });
        endpointPrefs.setSummary(devOptionsPreferences.getFirebaseDbEndpoint());
        parent.addPreference(endpointPrefs);
    }

    private void addDevOptionFirebaseRemoteConfigFetch(PreferenceCategory parent) {
        final Preference firebaseRemoteConfigFetch = createPreference();
        firebaseRemoteConfigFetch.setTitle(R.string.DevOptions_Firebase_RemoteConfigFetch);
        firebaseRemoteConfigFetch.setSummary(R.string.DevOptions_Firebase_RemoteConfigFetch_Explanation);
        firebaseRemoteConfigFetch.setOnPreferenceClickListener(preference -> {
            fetchRemoteConfig();
            return true;
        });
        parent.addPreference(firebaseRemoteConfigFetch);
    }

    /**
     * RemoteConfigHelper.fetch runs inside a TaskFactory task. The result handler gets the
     * fragment as an argument instead of capturing it, and shows a confirmation toast.
     */
    private void fetchRemoteConfig() {
        TaskBuilder fetch = TaskFactory.create(getContext(), "fetchRemoteConfig", SettingsFragment.class, Void.class);
        fetch.withTask((TaskFunction<Object, Void>) (context, o, unused) -> {
            RemoteConfigHelper.fetch();
            return null;
        });
        fetch.withResultHandler((TaskResultHandler<SettingsFragment, Object>) (fragment, aVoid) -> Toast.makeText(fragment.getActivity(), R.string.DevOptions_Firebase_RemoteConfigFetched, Toast.LENGTH_SHORT).show()).execute(null, COMPONENT_ID);
    }

    /**
     * Opens the activity that lists remote config values; the summary explains the entry.
     */
    private void addDevOptionFirebaseRemoteConfigValues(PreferenceCategory parent) {
        final Preference firebaseRemoteConfigValues = createPreference();
        firebaseRemoteConfigValues.setTitle(R.string.DevOptions_Firebase_RemoteConfigValues);
        firebaseRemoteConfigValues.setSummary(R.string.DevOptions_Firebase_RemoteConfigValues_Explanation);
        firebaseRemoteConfigValues.setOnPreferenceClickListener(preference -> {
            startActivity(new Intent(getActivity(), DevOptionsFirebaseConfigActivity.class));
            return true;
        });

        parent.addPreference(firebaseRemoteConfigValues);
    }

    /**
     * Entries and values are the same endpoint names; endpoints[0] is the default value.
     */
    private void addDevOptionsMatchMaker(PreferenceCategory parent) {
        final ListPreference matchMaker = createListPreference();
        matchMaker.setKey("dev_option_match_maker_endpoint");
        matchMaker.setTitle("MatchMaker Endpoint");
        final String[] endpoints = DevOptionsPreferences.getMatchMakerEndpoints();
        matchMaker.setEntryValues(endpoints);
        matchMaker.setEntries(endpoints);
        matchMaker.setDefaultValue(endpoints[0]);
        matchMaker.setOnPreferenceChangeListener((pref, newValue) -> {
            if (newValue != null) {
                String endpoint = (String) newValue;
                devOptionsPreferences.setMatchMakerEndpoint(endpoint);
                int index = Arrays.asList(endpoints).indexOf(endpoint);
                if (index > -1 && index < endpoints.length) {
                    devOptionsPreferences.setMatchMakerEndpoint(endpoint);
                    // Summary format is endpoint then build flavor in brackets. Example: endpoint
                    // "E" with flavor "F" gives "E (F)".
                    pref.setSummary(String.format("%s (%s)", devOptionsPreferences.getMatchMakerEndpoint(), AppVersionInfo.getBuildFlavor()));
                }
            }
            return true;
        });

        matchMaker.setSummary(String.format("%s (%s)", devOptionsPreferences.getMatchMakerEndpoint(), AppVersionInfo.getBuildFlavor()));
        parent.addPreference(matchMaker);
    }

    /**
     * Shows only the explanation while no key is stored. Once a key is stored, it is appended on a
     * new line after "Current key: ".
     */
    private void refreshDevOptionCiMainCustomerKeyAfterLogin() {
        if (StringUtils.isEmpty(devOptionsPreferences.getCiMainCustomerKey())) {
            devOptionCiMainCustomerKeyAfterLogin.setSummary(R.string.DevOptions_CiMainCustomerKey_Message);
        } else {
            devOptionCiMainCustomerKeyAfterLogin.setSummary((CharSequence)
                    (getString(R.string.DevOptions_CiMainCustomerKey_Message) +
                            "\nCurrent key: " + devOptionsPreferences.getCiMainCustomerKey()));
        }
    }

    /**
     * Builds the tracking block: the tracking switch, the Adjust environment list, then campaign,
     * attribution, advertising id and push details.
     */
    private void addDevOptionsTracking() {
        PreferenceCategory trackingCategory = createPreferenceCategory();
        trackingCategory.setTitle("Developer options - Tracking & Pushes");
        addPreferenceCategory(trackingCategory);

        CheckBoxPreference adjustOption = createCheckBoxPreference();
        adjustOption.setKey("dev_option_tracking");
        adjustOption.setTitle("Tracking");
        adjustOption.setSummary("Enable tracking for this debug build");
        // The switch's key matters: the Adjust environment list below depends on it by that key.
        adjustOption.setChecked(devOptionsPreferences.isTrackingEnabled());
        adjustOption.setOnPreferenceChangeListener((pref, newValue) -> {
            if (newValue instanceof Boolean) {
                devOptionsPreferences.setTrackingEnabled((boolean) newValue);
            }
            return true;
        });
        trackingCategory.addPreference(adjustOption);

        ListPreference adjustEnvPrefs = getAdjustTrackingEnvironment();
        trackingCategory.addPreference(adjustEnvPrefs);
        adjustEnvPrefs.setSummary(adjustEnvPrefs.getEntry());
        // With this dependency the environment list is disabled while the tracking switch is
        // unchecked. It is set after both entries are in the category, so the key can be found.
        adjustEnvPrefs.setDependency(adjustOption.getKey());

        addDevDeeplinkInfo(trackingCategory);
        addAdjustAttributionInfo(trackingCategory);
        addDevAdvertisingIdInfo(trackingCategory);
        addAccengageDeviceInfo(trackingCategory);
    }

    private void addDevAdvertisingIdInfo(PreferenceCategory parent) {
        // The id is read once when the entry is built; both the summary and the copy action use
        // that snapshot.
        String advertisingId = prefs.advertisingId;
        Preference pref = createPreference();
        pref.setTitle("Google Advertising ID");
        pref.setSummary(advertisingId);
        pref.setOnPreferenceClickListener(preference -> {
            Log2.d("AdvertisingId", advertisingId);
            copyToClipboard(getActivity(), "Google Advertising id", advertisingId);
            return false;
        });
        parent.addPreference(pref);
    }

    private void addDevDeeplinkInfo(PreferenceCategory trackingCategory) {
        CampaignTracker tracker = CampaignTracker.getInstance(getContext());
        Preference openSessionPref = createPreference();
        openSessionPref.setTitle("Current campaign");
        // With an active campaign the summary is its id and its creation time, formatted in the
        // device's default date-time style.
        if (tracker.hasActiveCampaign()) {
            ActiveCampaign activeCampaign = tracker.getActiveCampaign();
            String creationTime = SimpleDateFormat.getDateTimeInstance().format(activeCampaign.getCreationTime());
            openSessionPref.setSummary(activeCampaign.getCmpId() + " at " + creationTime);
        } else {
            openSessionPref.setSummary("No campaign set");
        }
        trackingCategory.addPreference(openSessionPref);
    }

    /**
     * Shows which push environment the partner id resource names, followed by the device id and
     * push token entries. The token entry is kept in a field so onResume can fill it later.
     */
    private void addAccengageDeviceInfo(PreferenceCategory parent) {
        String partnerId = getString(R.string.acc_partner_id);
        String accengageDeviceLabel;
        // Only the three known resource values get a label; any other value shows "Unknown".
        switch (partnerId) {
            case "ACCENGAGE_PARTNER_ID_BETA":
                accengageDeviceLabel = "Hotelapp Android Beta";
                break;
            case "ACCENGAGE_PARTNER_ID_LIVE":
                accengageDeviceLabel = "Hotelapp Android Live";
                break;
            case "ACCENGAGE_PARTNER_ID_STAGING":
                accengageDeviceLabel = "Hotelapp Android Staging";
                break;
            default:
                accengageDeviceLabel = "Unknown";
        }

        final Preference devCategory = createPreference();
        devCategory.setTitle("Accengage Push Environment");
        devCategory.setSummary(accengageDeviceLabel);
        parent.addPreference(devCategory);

        accengageDeviceIdPreference = createPreference();
        accengageDeviceIdPreference.setTitle("Accengage Push Device Id:");
        accengageDeviceIdPreference.setSummary(OPT_IN_GDPR_CONSENT_TO_ENABLE_ACCENGAGE);
        parent.addPreference(accengageDeviceIdPreference);

        accengagePushTokenPreference = createPreference();
        accengagePushTokenPreference.setTitle("Accengage Push Token");
        accengagePushTokenPreference.setSummary(OPT_IN_GDPR_CONSENT_TO_ENABLE_ACCENGAGE);
        parent.addPreference(accengagePushTokenPreference);
        // Fills the token summary right away if the push SDK already has a token.
        refreshAccengangeSettings();
    }

    /**
     * Shows the Adjust attribution as "tracker name: tracker token", or "No attribution" when
     * Adjust has none yet.
     */
    private void addAdjustAttributionInfo(PreferenceCategory parent) {
        AdjustAttribution attribution = Adjust.getAttribution();
        String attrValue = "No attribution";
        if (attribution != null) {
            attrValue = String.format("%s: %s", attribution.trackerName, attribution.trackerToken);
        }

        Preference pref = createPreference();
        pref.setTitle("Adjust attribution");
        pref.setSummary(attrValue);
        parent.addPreference(pref);
    }

    /**
     * Builds the environment list but does not add it; the caller adds it and then links it to the
     * tracking switch.
     */
    private ListPreference getAdjustTrackingEnvironment() {
        ListPreference environment = createListPreference();
        environment.setKey("dev_option_adjust_environment");
        environment.setTitle("Adjust Tracking Environment");
        String[] adjustEnvValues = new String[]{"sandbox", "production"};
        environment.setEntryValues(adjustEnvValues);
        environment.setEntries(adjustEnvValues);
        // "sandbox" is the default until a value is stored.
        environment.setDefaultValue(adjustEnvValues[0]);
        environment.setOnPreferenceChangeListener((preference, newValue) -> {
            if (newValue != null) {
                String env = (String) newValue;
                preference.setSummary(env);
                devOptionsPreferences.setAdjustEnvironment(env);

                // tear down the current Adjust instance and set it up again
                Adjust.getDefaultInstance().teardown();
                // The new environment is stored before Adjust is set up again, so the set-up can
                // read the new value.
                AdjustHelper.initialize(getActivity().getApplicationContext());
            }
            return true;
        });
        return environment;
    }

    /**
     * Builds the update and movement URL list. Its summary is filled in by a background task that
     * resolves the update and movement details for the current environment.
     */
    private void addDevOptionsUpdateAndMovement(PreferenceCategory parent) {
        updateAndMovementListPreference = createListPreference();
        updateAndMovementListPreference.setKey("dev_option_update_and_movement_urls");
        updateAndMovementListPreference.setTitle("App Update/Movement URLs");
        // Entries and values are the same strings, with the first one as the default.
        final String[] endpoints = DevOptionsPreferences.getUpdateAndMovementUrls();
        updateAndMovementListPreference.setEntryValues(endpoints);
        updateAndMovementListPreference.setEntries(endpoints);
        updateAndMovementListPreference.setDefaultValue(endpoints[0]);
        updateAndMovementListPreference.setOnPreferenceChangeListener((pref, newValue) -> {
            if (newValue != null) {
                int index = Arrays.asList(endpoints).indexOf(newValue);
                if (index > -1 && index < endpoints.length) {
                    devOptionsPreferences.setUpdateAndMovementUrl((String) newValue);

                    // On a valid choice the details are resolved again off the UI thread; the
                    // handler copies the formatted text to the clipboard and shows it as the
                    // summary.
                    TaskBuilder task = TaskFactory.create(getContext(), "updateAndMovementConfigTask", SettingsFragment.class, Void.class);
                    task.withTask((TaskFunction<Pair, Void>) (context, o, unused) -> AppVersionInfo.getEnvironmentInfo(context));
                    task.withResultHandler((TaskResultHandler<SettingsFragment, Pair>) (fragment, data) -> {
                        // Message layout: the chosen URL, a blank line, "Update:" with the first
                        // value of the pair, a blank line, "Movement:" with the second.
                        String message = String.format("%s\n\nUpdate:\n%s\n\nMovement:\n%s", fragment.devOptionsPreferences.getUpdateAndMovementUrl(), data.first, data.second);
                        copyToClipboard(fragment.getContext(), "Update/Movement URLs", message);
                        fragment.updateAndMovementListPreference.setSummary(message);
                    }).execute(null, COMPONENT_ID);
                }
                devOptionsPreferences.setUpdateAndMovementUrl((String) newValue);
            }
            return true;
        });

        // The same task runs once at build time to set the initial summary, without copying
        // anything.
        TaskBuilder task = TaskFactory.create(getContext(), "updateAndMovementConfigTask", SettingsFragment.class, Void.class);
        task.withTask((TaskFunction<Pair, Void>) (context, o, unused) -> AppVersionInfo.getEnvironmentInfo(context));
        task.withResultHandler((TaskResultHandler<SettingsFragment, Pair>) (fragment, data) -> fragment.updateAndMovementListPreference.setSummary(String.format("%s\n\nUpdate:\n%s\n\nMovement:\n%s",
                fragment.devOptionsPreferences.getUpdateAndMovementUrl(), data.first, data.second))).execute(null, COMPONENT_ID);
        parent.addPreference(updateAndMovementListPreference);
    }

    @Override
    public void onAttach(Context context) {
        // Injection runs before super.onAttach, so the injected fields are set before any later
        // lifecycle step reads them.
        PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
        super.onAttach(context);
        // Registers the SmartPay use case with its result handler before building the executor;
        // refreshSmartPayVersionString depends on this registration.
        UseCaseExecutor.Builder useCaseExecutorBuilder = this.useCaseExecutorBuilder;
        useCaseExecutorBuilder.addUseCase(smartPayVersion, smartPayCheckResultHandler);
        useCaseExecutor = useCaseExecutorBuilder.build(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        TrackingManager.getInstance().trackScreen("Settings", getActivity());

        // Reloads the shared preferences object so changes made on other screens appear here.
        prefs = AppPreferences.getInstance(getContext());

        refreshHRSCorporateView();
        refreshCorporateDevOptions();
        refreshAccengangeSettings();

        // Registration comes last, after the entries are refreshed; onPause cancels the same id.
        TaskFactory.register(COMPONENT_ID, this);
    }

    /**
     * Called at build time and on each resume. It only updates the summary when the entry exists,
     * which is only in debug builds, and the SDK has a token.
     */
    private void refreshAccengangeSettings() {
        // the entry is there in debuggable builds; it shows the token once the push service has one
        String pushToken = A4S.get(getContext()).getPushToken();
        if (accengagePushTokenPreference != null && pushToken != null) {
            accengagePushTokenPreference.setSummary(pushToken);
        }
    }

    /**
     * Each case dismisses its dialog itself, except a wrong password, which keeps the dialog open
     * with an error.
     */
    @Override
    public void onPositiveButtonClick(SimpleDialogFragment fragment) {
        switch (fragment.getTag()) {
            case FRAGMENT_TAG_CUSTOM_URL:
                updateSoapEndpointData();
                fragment.dismiss();

                break;
            // The typed text must match the stored password exactly. Only then is the checkbox
            // unchecked and the prompt turned off; otherwise the dialog shows an error and stays
            // open.
            case FRAGMENT_TAG_HRS_PASSWORD:
                if (fragment instanceof SimpleEditDialogFragment) {
                    SimpleEditDialogFragment simpleEditDialogFragment = (SimpleEditDialogFragment) fragment;
                    String hrsPassword = myHRSAccountManager.getPassword();
                    if (simpleEditDialogFragment.getEditedText().toString().equals(hrsPassword)) {
                        myHRSPassword.setChecked(false);
                        prefs.askPasswordEnabled = false;
                        fragment.dismiss();
                    } else {
                        simpleEditDialogFragment.setError(getString(R.string.Reservation_MyHRS_Password_Invalid));
                    }
                }

                break;
            // Clears the stored corporate key and redraws the corporate entry.
            case FRAGMENT_TAG_ALERT_LOGOUT_WARNING:
                fragment.dismiss();
                prefs.setCorporateKey("");
                refreshHRSCorporateView();

                break;
            case FRAGMENT_TAG_CI_MAIN_CUSTOMER_KEY:
                if (fragment instanceof SimpleEditDialogFragment) {
                    String customerKey = ((SimpleEditDialogFragment) fragment).getEditedText().toString();
                    // Runs the entry's change listener, which stores the key in
                    // devOptionsPreferences and redraws the summary. The next line also writes it
                    // to the entry's own shared preferences under the same key.
                    devOptionCiMainCustomerKeyAfterLogin.callChangeListener(customerKey);
                    devOptionCiMainCustomerKeyAfterLogin.getSharedPreferences().edit().putString("dev_option_ci_main_customer_key_after_login", customerKey).apply();
                    fragment.dismiss();
                }
                break;
            default:
                // ignore
        }
    }

    /**
     * Every dialog's cancel button only closes it, so nothing is changed.
     */
    @Override
    public void onNegativeButtonClick(SimpleDialogFragment fragment) {
        fragment.dismiss();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels outstanding tasks under this screen's id before the fragment leaves the
        // foreground; prefs.persist then writes out the changes.
        TaskFactory.cancel(COMPONENT_ID);
        prefs.persist();
    }

    /**
     * Each factory passes a null attribute set, a default style attribute and a custom style
     * resource, so code-built entries look like the XML ones.
     */
    private PreferenceCategory createPreferenceCategory() {
        return new PreferenceCategory(getContext(), null, R.attr.preferenceCategoryStyle, R.style.CustomPreference_Category);
    }

    private Preference createPreference() {
        return new Preference(getContext(), null, R.attr.preferenceStyle, R.style.CustomPreference);
    }

    private ListPreference createListPreference() {
        return new ListPreference(getContext(), null, R.attr.dialogPreferenceStyle, R.style.CustomPreference_DialogPreference);
    }

    private CheckBoxPreference createCheckBoxPreference() {
        return new CheckBoxPreference(getContext(), null, R.attr.checkBoxPreferenceStyle, R.style.CustomPreference_Checkbox);
    }

    /**
     * Called on each resume. For a corporate login the summary shows the account's customer key,
     * or an empty string with no account. Otherwise it shows the contact address text.
     */
    private void refreshHRSCorporateView() {
        if (corporateDataProvider.isCorporateLoggedIn()) {
            String companyName = corporateDataProvider.getCorporateAccount() != null ? corporateDataProvider.getCorporateAccount().getCustomerKey() : "";
            hrsCorporateInfo.setSummary(getString(R.string.Ci_Config_Settings_info, companyName));
            // Removes the mail click action for users logged in to a corporate account; the other
            // branch only changes the summary.
            hrsCorporateInfo.setOnPreferenceClickListener((Preference.OnPreferenceClickListener) null);
        } else {
            String text = getString(R.string.Settings_CorporateCustomerKey_NotLoggedInInformation, getString(R.string.Settings_CustomerKey_Email));
            hrsCorporateInfo.setSummary(text);
        }
    }

    /**
     * Opens a mail chooser addressed to the customer key contact string, with a subject line
     * filled in.
     */
    public final Preference.OnPreferenceClickListener onCorporatePreferenceClickListener = preference -> {
        Intent intent = new Intent(
                Intent.ACTION_SENDTO, Uri.parse(
                "mailto:" + getString(R.string.Settings_CustomerKey_Email)));
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.Settings_CorporateCustomerKeyInfo_Mail_Subject));
        startActivity(Intent.createChooser(intent, getString(R.string.Intent_SendEmail)));
        return true;
    };

    /**
     * The OK button stays disabled while the field is empty, so the match check in
     * onPositiveButtonClick never runs on empty input.
     */
    private void askForMyHRSPassword() {
        SimpleEditDialogFragment dialogFragment = (SimpleEditDialogFragment) ((SimpleEditDialogFragment.Builder) new SimpleEditDialogFragment.Builder().setTitle(getString(R.string.Settings_Security_Change_Title))
                .setMessage(getString(R.string.Reservation_MyHRS_PasswordPrompt))
                .setHint(getString(R.string.MyHRS_Password))
                .setInputConstraints(InputType.TYPE_CLASS_TEXT)
                .setDisablePositiveButtonOnEmptyText(true)
                .setPositiveButtonText(getString(R.string.Dialog_okButton))
                .setNegativeButtonText(getString(R.string.Dialog_cancelButton)))
                .build();
        // The fragment is set as target and the dialog is shown under FRAGMENT_TAG_HRS_PASSWORD,
        // the tag onPositiveButtonClick uses to check the password.
        dialogFragment.setTargetFragment(this, 0);
        dialogFragment.show(getFragmentManager(), FRAGMENT_TAG_HRS_PASSWORD);
    }

    /**
     * Always throws, so it never returns a value. The timestamp makes each crash message distinct.
     */
    public static boolean throwTestCrash(Preference preference) {
        throw new CrashReportingException("Provoked crash to verify crash reporting. This crash can safely be ignored! [" + System.currentTimeMillis() + "]");
    }

    private void refreshCorporateDevOptions() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CORPORATE_ACCOUNT_SETTING) {
            // Returning without an active corporate login or with corporate off resets the sort
            // order to the first listed value. updateSortingOptions then rebuilds the list.
            if (!corporateDataProvider.isCorporateLoggedIn() || !prefs.isCorporateEnabled()) {
                prefs.setSortingValue(getResources().getStringArray(R.array.sortingsValues)[0]);
                sortOrder.setValue(prefs.getSortValue());
            }
            updateSortingOptions();
        }
    }

    /**
     * Applies the current SOAP endpoint: it redraws the summary, copies the endpoint's URL to the
     * clipboard and points the SOAP service at the endpoint.
     */
    private void updateSoapEndpointData() {
        String buildNumber = AppVersionInfo.getBuildNumber(getContext());
        String versionName = AppVersionInfo.getVersionName(getContext());
        soapEndpoint.setSummary(String.format("%s (v%s)%n%s", devOptionsPreferences.getSoapEndpoint(), buildNumber, versionName));
        copyToClipboard(getContext(), "SOAP URL", devOptionsPreferences.getSoapEndpointUrl(devOptionsPreferences.getSoapEndpoint()));
        soapRetrofitService.setEndpoint(devOptionsPreferences.getSoapEndpoint());
    }

    /**
     * Shown under FRAGMENT_TAG_CUSTOM_URL, so its OK button applies the endpoint through
     * updateSoapEndpointData.
     */
    private void showCustomUrlDialog() {
        CustomEndPointUrlDialog dialog = CustomEndPointUrlDialog.newInstance();
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), FRAGMENT_TAG_CUSTOM_URL);
    }

    /**
     * Phone input type gives a numeric keypad; the field starts with the stored key.
     */
    private void showCiMainCustomerKeyDialog() {
        SimpleEditDialogFragment dialog = (SimpleEditDialogFragment) new SimpleEditDialogFragment
                .Builder()
                .setTitle(getString(R.string.DevOptions_CiMainCustomerKey_Title))
                .setInputConstraints(InputType.TYPE_CLASS_PHONE)
                .setMessage(getString(R.string.DevOptions_CiMainCustomerKey_Message))
                .setPositiveButtonText(getString(R.string.Dialog_okButton))
                .setDefaultText(devOptionsPreferences.getCiMainCustomerKey())
                .build();
        dialog.setTargetFragment(this, 0);
        dialog.show(getFragmentManager(), FRAGMENT_TAG_CI_MAIN_CUSTOMER_KEY);
    }

    /**
     * Static so task result handlers can call it with any context. The toast appears only when
     * ClipboardUtils.copy reports success.
     */
    public static void copyToClipboard(Context context, String label, String text) {
        if (ClipboardUtils.copy(context, label, text)) {
            Toast.makeText(context, "Copied to clipboard!", Toast.LENGTH_SHORT).show();
        }
    }
}
