/*
 * Developer screen for a corporate account. It shows the login state, setup data, client
 * configuration, the last sync time of each preference file and the custom booking attributes, all
 * read from the injected CorporateDataProvider. Its buttons log in from a preset, reset, sync, log
 * test deep links, and add or remove test booking attributes. Each button handler changes provider
 * state and then redraws through refreshAllViews or one of its parts. Provider callbacks come in
 * through the two listener interfaces and are moved onto the UI thread before any view is touched.
 * Two nested dialogs collect a preset choice and call back into this fragment, which they reach as
 * their target fragment.
 */
package com.garnolor.android.settings.corporate;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.garnolor.android.R;
import com.garnolor.android.common.components.dialogs.CustomDialogFragment;
import com.garnolor.android.common.corporate.CorporateBookingClientConfigWrapper;
import com.garnolor.android.common.corporate.dao.CorporateBookingAttributes;
import com.garnolor.android.common.corporate.dao.CorporateClient;
import com.garnolor.android.common.corporate.dao.CorporateClientBookingConfiguration;
import com.garnolor.android.common.corporate.dao.CorporateClientConfiguration;
import com.garnolor.android.common.corporate.dao.CorporateClientHotelSearchConfiguration;
import com.garnolor.android.common.corporate.dao.CorporateSetupData;
import com.garnolor.android.common.dependencyinjection.BaseDiFragment;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;

import javax.inject.Inject;

import unnamed.AppComponentProvider;
import unnamed.ClickListenerFactory;
import unnamed.CorporateAccountListener;
import unnamed.CorporateConfigExtractor;
import unnamed.CorporateDataObservable;
import unnamed.CorporateDataProvider;
import unnamed.PushRegistrar;
import unnamed.Log2;
import unnamed.PreferenceReader;

/**
 * Acts as both the account listener and the data listener of the same provider. Views are looked
 * up on contentView each time rather than cached, so every refresh method needs onCreateView to
 * have run first.
 */
@SuppressLint("SetTextI18n")
public class DevOptionsCorporateFragment extends BaseDiFragment implements CorporateAccountListener, CorporateDataObservable.CorporateDataListener {

    public static final String TAG = DevOptionsCorporateFragment.class.getSimpleName();

    /**
     * Injected in onAttach; onCreate, every button handler and every refresh method read and
     * change corporate state only through this provider.
     */
    @Inject
    public CorporateDataProvider corporateDataProvider;

    /**
     * Only read by refreshCustomConfigViews, which sets the private booking checkbox from its
     * isCorporateEnabled value.
     */
    @Inject
    public CorporateBookingClientConfigWrapper corporateBookingClientConfigWrapper;

    /**
     * Root view inflated in onCreateView; the refresh methods and the callbacks posted to the UI
     * thread find their widgets through it.
     */
    public View contentView;

    /**
     * Set by onDataChanged for data type 3 and cleared by startSync; the sync spinner is hidden
     * only when this and isBrandingSynced are both true.
     */
    public boolean isLocationsSynced;
    /**
     * Set by onDataChanged for data type 4 and cleared by startSync; it pairs with
     * isLocationsSynced to decide when the sync spinner hides.
     */
    public boolean isBrandingSynced;

    public static DevOptionsCorporateFragment newInstance() {
        return new DevOptionsCorporateFragment();
    }

    @Override
    public void onAttach(Context context) {
        // Injection must come before super.onAttach and before onCreate, because onCreate
        // dereferences corporateDataProvider to register the listeners.
        inject();
        super.onAttach(context);
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is paired with removal in onDestroy, so the provider stops calling this
        // fragment once it is destroyed.
        corporateDataProvider.addDataListener(this);
        corporateDataProvider.addAccountListener(this);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        contentView = inflater.inflate(R.layout.dev_options_corporate_fragment, container, false);
        // Each button action is wrapped by ClickListenerFactory.create; the lambdas hold only the
        // action itself.
        contentView.findViewById(R.id.dev_opt_ci_setup).setOnClickListener(ClickListenerFactory.create(v -> showSetupDialog()));
        contentView.findViewById(R.id.dev_opt_ci_clear).setOnClickListener(ClickListenerFactory.create(v -> clearCorporateLogin()));
        contentView.findViewById(R.id.dev_opt_ci_log_deep_link).setOnClickListener(ClickListenerFactory.create(v -> logDeepLink()));
        contentView.findViewById(R.id.dev_opt_ci_start_sync).setOnClickListener(ClickListenerFactory.create(v -> startSync()));

        // Adding requires a login, because the dialog appends to the provider's booking attributes
        // only while logged in; logged out, a toast is shown and no dialog opens.
        contentView.findViewById(R.id.dev_opt_ci_config_custom_booking_attr_add).setOnClickListener(ClickListenerFactory.create(v -> {
            if (corporateDataProvider.isCorporateLoggedIn()) {
                showBookingAttrDialog();
            } else {
                Toast.makeText(getActivity(), "Not logged in!!!", Toast.LENGTH_SHORT).show();
            }
        }));

        // Removal is followed by a redraw of only the attribute summary, since no other section
        // shows booking attributes.
        contentView.findViewById(R.id.dev_opt_ci_config_custom_booking_attr_remove).setOnClickListener(ClickListenerFactory.create(v -> {
            removeCustomBookingAttribute();
            refreshBookingAttrState();
        }));

        contentView.findViewById(R.id.dev_opt_ci_config_overwrite_private_booking).setOnClickListener(ClickListenerFactory.create(v -> togglePrivateBookingConfiguration()));
        return contentView;
    }

    private void togglePrivateBookingConfiguration() {
        // A CheckBox toggles itself before its click listener runs, so isChecked here is the state
        // just clicked. The following refreshAllViews resets the box from
        // corporateBookingClientConfigWrapper, so the box ends up showing what the wrapper
        // reports.
        corporateDataProvider.setOverwritePrivateBooking(((CheckBox) contentView.findViewById(R.id.dev_opt_ci_config_overwrite_private_booking)).isChecked());
        refreshAllViews();
    }

    private void startSync() {
        // Both flags are cleared before the sync is requested, so change events from an earlier
        // sync cannot hide the spinner that is shown below.
        isLocationsSynced = false;
        isBrandingSynced = false;
        corporateDataProvider.startSync();
        corporateDataProvider.requestSync(0);
        contentView.findViewById(R.id.dev_opt_ci_sync_progress).setVisibility(View.VISIBLE);
    }

    /**
     * Removes only the last attribute, working on the list object the provider returned and then
     * handing that same object back to updateBookingAttributes. For example, [A, B, C] becomes [A,
     * B]. An empty list is still written back, and nothing happens when logged out or when there
     * are no attributes.
     */
    private void removeCustomBookingAttribute() {
        if (corporateDataProvider.isCorporateLoggedIn()) {
            if (corporateDataProvider.getBookingAttributes() != null) {
                final ArrayList<CorporateBookingAttributes.CorporateBookingAttribute> attrList = corporateDataProvider.getBookingAttributes().getCorporateBookingAttributes();
                if (attrList != null && attrList.size() > 0) {
                    attrList.remove(attrList.size() - 1);
                }
                corporateDataProvider.updateBookingAttributes(corporateDataProvider.getBookingAttributes());
            }
        }
    }

    /**
     * Packs the customer key and name into a Bundle for startLoading and shows the setup spinner.
     * The spinner is hidden again by whichever of the three account callbacks fires.
     */
    private void setupAccount(final String custKey, final String setupName) {
        final Bundle setupData = new Bundle();
        setupData.putString("ci.maincustomer.key", custKey);
        setupData.putString("ci.name.key", setupName);
        corporateDataProvider.startLoading(setupData);
        contentView.findViewById(R.id.dev_opt_ci_setup_progress).setVisibility(View.VISIBLE);
    }

    private void clearCorporateLogin() {
        // Resets the provider first, so the redraw shows the logged-out defaults ("no" and "-").
        corporateDataProvider.reset();
        refreshAllViews();
    }

    private void logDeepLink() {
        try {
            // String concatenation turns a null key into the text "null" instead of throwing. A
            // null setup data or client object still throws here or below, and any exception ends
            // in the catch, which logs and skips the toast.
            final String customerId = "" + corporateDataProvider.getSetupData().getMainCustomerKey();
            final String name = corporateDataProvider.getSetupData().getCorporateName();
            final String companyId = corporateDataProvider.getClient().getPrimaryClientConfigurationId();

            // The verify value is the SHA-256 digest of the primary client configuration id's
            // UTF-8 bytes, which is always 32 bytes long.
            final MessageDigest md = MessageDigest.getInstance("SHA-256");
            md.update(companyId.getBytes("UTF-8"));
            final byte[] digest = md.digest();

            // valid
            Log2.log("DEEPLINK", "<a href=\"" + createDeepLink(customerId, name, digest) + "\">VALID " + name + "</a></br>");

            // invalid working
            Log2.log("DEEPLINK", "<a href=\"" + createDeepLink(customerId + "123", name, digest) + "\">INVALID (Company ID) " + name + "</a></br>");

            // invalid working
            Log2.log("DEEPLINK", "<a href=\"" + createDeepLink(customerId, name, new byte[32]) + "\">INVALID (Verify) " + name + "</a></br>");

            // invalid broken
            Log2.log("DEEPLINK", "<a href=\"" + createDeepLink(customerId, name, digest).replace("=", "=X") + "\">COMPLETELYBROKEN " + name + "</a></br>");

            Toast.makeText(getActivity(), "Logged links. Best shown with 'adb logcat -v raw DEEPLINK:d *:S' ", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            Log2.log("DEEPLINK", "Unable to create deeplink", e);
        }
    }

    /**
     * Each value is turned into UTF-8 bytes, Base64-encoded with NO_WRAP so no line breaks appear,
     * then URL-encoded because Base64 output can contain '+', '/' and '='. Example: customer id
     * "1" gives bytes 0x31, then Base64 "MQ==", then "MQ%3D%3D". The positional %1$s to %3$s fix
     * the parameter order.
     */
    private String createDeepLink(final String customerId, final String name, final byte[] verify) throws UnsupportedEncodingException {
        return String.format("android://travel-app.example/?appView=corporateConfig&corpMCustomerID=%1$s&corpName=%2$s&verify=%3$s",
                URLEncoder.encode(Base64.encodeToString(customerId.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8"),
                URLEncoder.encode(Base64.encodeToString(name.getBytes("UTF-8"), Base64.NO_WRAP), "UTF-8"),
                URLEncoder.encode(Base64.encodeToString(verify, Base64.NO_WRAP), "UTF-8"));
    }

    private void showSetupDialog() {
        final SetupDialog setupDialog = SetupDialog.newInstance();
        // The target fragment is how SetupDialog reaches clearCorporateLogin and setupAccount; its
        // positive button casts it to this class.
        setupDialog.setTargetFragment(this, 0);
        setupDialog.show(getFragmentManager(), "setup_dialog");
    }

    private void showBookingAttrDialog() {
        final BookingAttrConfigDialog attrDialog = BookingAttrConfigDialog.newInstance();
        // BookingAttrConfigDialog reaches refreshBookingAttrState through this target after adding
        // an attribute.
        attrDialog.setTargetFragment(this, 0);
        attrDialog.show(getFragmentManager(), "attr_dialog");
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The first full redraw happens here, once contentView exists, so the screen shows the
        // current provider state before any callback arrives.
        refreshAllViews();
    }

    /**
     * Each step reads the provider on its own and writes separate widgets, so the order only
     * affects the sequence of view updates.
     */
    private void refreshAllViews() {
        refreshCorporateAccountViews();
        refreshSyncStatusViews();
        refreshCorporateClientConfigViews();
        refreshBookingAttrState();
        refreshCustomConfigViews();
    }

    private void refreshCorporateAccountViews() {
        String loggedIn = "no";
        String name = "-";
        String customerKey = "-";

        // The login flag and the setup data are checked separately, so setup data can show while
        // the status reads "no".
        if (corporateDataProvider.isCorporateLoggedIn()) {
            loggedIn = "yes";
        }

        if (corporateDataProvider.getSetupData() != null) {
            final CorporateSetupData setupData = corporateDataProvider.getSetupData();
            name = getStringValue(setupData.getCorporateName());
            customerKey = getStringValue(setupData.getMainCustomerKey());
        }

        ((TextView) contentView.findViewById(R.id.dev_opt_ci_login_status)).setText(loggedIn);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_name)).setText(name);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_main_ckey)).setText(customerKey);
    }

    /**
     * Each of the four sections starts at "-" and is overwritten only when its source object is
     * non-null, so a missing configuration shows dashes instead of failing. Booleans become "true"
     * or "false" through string concatenation.
     */
    private void refreshCorporateClientConfigViews() {
        String clientShortName = "-";
        String clientName = "-";
        String clientClientType = "-";
        String clientStatus = "-";
        String clientCompanyId = "-";
        String clientCompanyName = "-";
        String clientCostCenterId = "-";
        String clientPrimaryClientConfig = "-";
        String clientConfigId = "-";
        String clientConfigName = "-";
        String clientConfigStatus = "-";
        String clientConfigPrivateBookingAllowed = "-";
        String clientConfigRequireGuaranteedBooking = "-";
        String clientConfigCostCenterSelectionRequired = "-";
        String clientConfigInvoiceAddressHandling = "-";
        String clientSearchConfigPriceInclBreakfast = "-";

        final CorporateClient corporateClient = corporateDataProvider.getClient();
        // CorporateConfigExtractor derives the client, booking and hotel search configurations
        // from the provider; any of them may be null, and each is checked below before use.
        final CorporateClientConfiguration corporateClientConfiguration = CorporateConfigExtractor.getClientConfiguration(corporateDataProvider);
        final CorporateClientBookingConfiguration corporateClientBookingConfiguration = CorporateConfigExtractor.getBookingConfiguration(corporateDataProvider);
        final CorporateClientHotelSearchConfiguration corporateClientHotelSearchConfiguration = CorporateConfigExtractor.getHotelSearchConfiguration(corporateDataProvider);

        if (corporateClient != null) {
            clientShortName = getStringValue(corporateClient.getShortName());
            clientName = getStringValue(corporateClient.getName());
            clientClientType = getStringValue(corporateClient.getClientType());
            clientStatus = getStringValue(corporateClient.getStatus());
            // getIntValue shows 0 as "-", so an id of 0 looks the same as an unset one.
            clientCompanyId = getIntValue(corporateClient.getCompanyId());
            clientCompanyName = getStringValue(corporateClient.getCompanyName());
            clientCostCenterId = getIntValue(corporateClient.getCostCenterId());
            clientPrimaryClientConfig = getStringValue(corporateClient.getPrimaryClientConfigurationId());
        }

        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_short_name)).setText(clientShortName);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_name)).setText(clientName);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_client_type)).setText(clientClientType);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_status)).setText(clientStatus);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_company_id)).setText(clientCompanyId);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_company_name)).setText(clientCompanyName);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_cost_center_id)).setText(clientCostCenterId);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_primaryClientConfigurationId)).setText(clientPrimaryClientConfig);

        if (corporateClientConfiguration != null) {
            clientConfigId = getStringValue(corporateClientConfiguration.getId());
            clientConfigName = getStringValue(corporateClientConfiguration.getName());
            clientConfigStatus = getStringValue(corporateClientConfiguration.getStatus());
        }

        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_config_id)).setText(clientConfigId);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_config_name)).setText(clientConfigName);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_config_status)).setText(clientConfigStatus);

        if (corporateClientBookingConfiguration != null) {
            clientConfigPrivateBookingAllowed = "" + corporateClientBookingConfiguration.isPrivateBookingsAllowed();
            clientConfigRequireGuaranteedBooking = "" + corporateClientBookingConfiguration.isRequireGuaranteedBooking();
            clientConfigCostCenterSelectionRequired = "" + corporateClientBookingConfiguration.isCostCenterSelectionRequired();
            clientConfigInvoiceAddressHandling = "" + corporateClientBookingConfiguration.getInvoiceAddressHandling();
        }

        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_config_booking_private_bookings_allowed)).setText(clientConfigPrivateBookingAllowed);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_config_booking_require_guaranteed_booking)).setText(clientConfigRequireGuaranteedBooking);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_config_booking_cost_center_selection_required)).setText(clientConfigCostCenterSelectionRequired);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_config_booking_invoice_address_handling)).setText(clientConfigInvoiceAddressHandling);

        if (corporateClientHotelSearchConfiguration != null) {
            clientSearchConfigPriceInclBreakfast = "" + corporateClientHotelSearchConfiguration.getShowPriceWithBreakfastIncluded();
        }

        ((TextView) contentView.findViewById(R.id.dev_opt_ci_client_config_search_price_incl_breakfast)).setText(clientSearchConfigPriceInclBreakfast);
    }

    /**
     * Each of the five preference files stores its own timestamp under the same key, so the five
     * values update independently.
     */
    private void refreshSyncStatusViews() {
        final String lastUpdateClient = getLastUpdateDate("corporate_client_preferences");
        final String lastUpdateBranding = getLastUpdateDate("corporate_branding_preferences");
        final String lastUpdateLocations = getLastUpdateDate("corporate_location_preferences");
        final String lastUpdateCostCenters = getLastUpdateDate("corporate_costcenters_preferences");
        final String lastUpdateCustomBookingAttributes = getLastUpdateDate("corporate_custom_booking_attr_preferences");

        ((TextView) contentView.findViewById(R.id.dev_opt_ci_sync_client)).setText(lastUpdateClient);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_sync_branding)).setText(lastUpdateBranding);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_sync_location)).setText(lastUpdateLocations);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_sync_cost_center)).setText(lastUpdateCostCenters);
        ((TextView) contentView.findViewById(R.id.dev_opt_ci_sync_custom_booking_attributes)).setText(lastUpdateCustomBookingAttributes);
    }

    private void refreshBookingAttrState() {
        final CharSequence bookingAttrState;
        // The text is built in three cases: names joined by commas, "nothing set" when the list is
        // absent or empty, and a separate "not logged in" text.
        final TextView sequenceView = (TextView) contentView.findViewById(R.id.dev_opt_ci_config_custom_booking_attr_stateText);

        if (corporateDataProvider.isCorporateLoggedIn()) {
            final CorporateBookingAttributes attrForms = corporateDataProvider.getBookingAttributes();
            if (attrForms != null && attrForms.getCorporateBookingAttributes() != null && attrForms.getCorporateBookingAttributes().size() > 0) {
                final ArrayList<CorporateBookingAttributes.CorporateBookingAttribute> attrList = attrForms.getCorporateBookingAttributes();
                final StringBuilder sb = new StringBuilder();
                for (final CorporateBookingAttributes.CorporateBookingAttribute attr : attrList) {
                    // TextUtils.isEmpty checks the builder's current length, so the separator goes
                    // only before the second and later names. Names A and B give "A, B"; a first
                    // name that is empty gives no separator before the next name.
                    if (!TextUtils.isEmpty(sb)) {
                        sb.append(", ");
                    }
                    sb.append(attr.getAttributeName());
                }
                bookingAttrState = sb.toString();
            } else {
                bookingAttrState = "nothing set";
            }
        } else {
            bookingAttrState = "nothing set (not logged in)";
        }

        sequenceView.setText(bookingAttrState);
    }

    /**
     * setChecked does not fire the box's OnClickListener, so this redraw does not call
     * togglePrivateBookingConfiguration again.
     */
    private void refreshCustomConfigViews() {
        ((CheckBox) contentView.findViewById(R.id.dev_opt_ci_config_overwrite_private_booking)).setChecked(corporateBookingClientConfigWrapper.isCorporateEnabled());
    }

    /**
     * Maps 0 to "-" and any other value to its decimal text, for example 42 to "42" and -1 to
     * "-1".
     */
    private String getIntValue(final int value) {
        final String checked;
        if (value == 0) {
            checked = "-";
        } else {
            checked = "" + value;
        }
        return checked;
    }

    /**
     * Maps null to "-" and returns any other string unchanged, including an empty one.
     */
    private String getStringValue(final String value) {
        final String intValue;
        if (value == null) {
            intValue = "-";
        } else {
            intValue = value;
        }
        return intValue;
    }

    /**
     * A new formatter is made on each call. Locale.US keeps the digits ASCII, and the formatter
     * uses the default time zone. The stored value is read as epoch milliseconds; a missing key
     * gives the default 0, and 0 or any negative value shows "-".
     */
    private String getLastUpdateDate(final String preferencesKey) {
        final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        final PreferenceReader prefs = new PreferenceReader(getActivity(), preferencesKey);

        final long lastUpdate = prefs.getLong("prefs_ci_last_update", 0L);

        return lastUpdate > 0 ? format.format(new Date(lastUpdate)) : "-";
    }

    @Override
    public void onCorporateAccountActivated() {
        // Callbacks may arrive after the fragment has left its activity; with no activity there is
        // no UI thread to post to, so the event is dropped.
        if (getActivity() == null) {
            return;
        }
        // Views must be touched on the UI thread. A new activation starts a sync right away, which
        // clears the sync flags and shows the sync spinner.
        getActivity().runOnUiThread(() -> {
            contentView.findViewById(R.id.dev_opt_ci_setup_progress).setVisibility(View.INVISIBLE);
            refreshAllViews();
            startSync();
        });
    }

    @Override
    public void onCorporateAccountDeactivated() {
        if (getActivity() == null) {
            return;
        }
        // Deactivation only hides the setup spinner and redraws; no sync is started.
        getActivity().runOnUiThread(() -> {
            contentView.findViewById(R.id.dev_opt_ci_setup_progress).setVisibility(View.INVISIBLE);
            refreshAllViews();
        });
    }

    @Override
    public void onCorporateAccountError(int i) {
        if (getActivity() == null) {
            return;
        }
        // An error is handled like deactivation, and its code is not used.
        getActivity().runOnUiThread(() -> {
            contentView.findViewById(R.id.dev_opt_ci_setup_progress).setVisibility(View.INVISIBLE);
            refreshAllViews();
        });
    }

    @Override
    public void onDataChanged(int dataType) {
        // data types 3 and 4 mark the location and branding syncs
        switch (dataType) {
            case 3:
                isLocationsSynced = true;
                break;

            case 4:
                isBrandingSynced = true;
                break;

            default:
                break;
        }

        // The flags are updated before this check, so a change that arrives without an activity
        // still counts toward hiding the spinner on a later event.
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            refreshAllViews();
            // The flags are cleared when a sync starts. Once both the location and the branding
            // change have arrived, the refresh hides the sync progress.
            if (isBrandingSynced && isLocationsSynced) {
                contentView.findViewById(R.id.dev_opt_ci_sync_progress).setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void onDataChangedFailed(int dataType, int errorCode) {
        // A failed change is treated like a success, so a failed location or branding sync still
        // sets its flag and can hide the spinner instead of leaving it shown.
        onDataChanged(dataType);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing both listeners here matches the registration in onCreate.
        corporateDataProvider.removeDataListener(this);
        corporateDataProvider.removeAccountListener(this);
    }

    public static class SetupDialog extends CustomDialogFragment {

        /**
         * Spinner entries, in display order; getPresetValues maps each name to a customer key and
         * a display name.
         */
        public static final String[] PRESETS = new String[]{
                "Android AG",
                "Eastern Works Ltd",
                "Fruitcompany",
                "Nordic Furnishings",
                "Steelworks Group",
                "Parcel Services Inc",
                "Wholesale Markets Inc",
                "Armed Services Demo",
                "Rail Systems Corp",
                "Media Publishing House"
        };

        public Spinner spinner;

        public static SetupDialog newInstance() {
            final Bundle bundle = new Bundle();
            // CustomDialogFragment reads the title and button texts from these argument keys.
            bundle.putString("arg_title", "Account setup");
            bundle.putString("arg_pos_button_text", "Login");
            bundle.putString("arg_neg_button_text", "Cancel");

            final SetupDialog dialog = new SetupDialog();

            dialog.setArguments(bundle);
            return dialog;
        }

        @Override
        public View onCreateCustomView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
            final View setupView = inflater.inflate(R.layout.dev_options_corporate_setup_dialog, container, false);

            spinner = (Spinner) setupView.findViewById(R.id.dev_opt_ci_presets);

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, PRESETS);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
                    // The position indexes the same PRESETS array that backs the adapter, so the
                    // name matches the row shown.
                    final String presetName = PRESETS[position];

                    final String[] presets = getPresetValues(presetName);

                    // Names with no preset values give null, and then the fields keep their
                    // current text.
                    if (presets != null) {
                        // fill customer key and customer name with the preset's values
                        ((TextView) setupView.findViewById(R.id.dev_opt_ci_customer_key)).setText(presets[0]);
                        ((TextView) setupView.findViewById(R.id.dev_opt_ci_customer_name)).setText(presets[1]);
                    }
                }

                @Override
                public void onNothingSelected(final AdapterView<?> parent) {
                    // NOP
                }
            });

            return setupView;
        }

        @Override
        public boolean onPositiveButtonClicked() {
            // The cast relies on showSetupDialog having set this fragment as the target.
            final DevOptionsCorporateFragment targetFragment = (DevOptionsCorporateFragment) getTargetFragment();

            // The old login is reset before loading starts, so the new setup does not run on top
            // of earlier account data. The key and name are read from the fields as typed, so
            // edits made after picking a preset are used.
            targetFragment.clearCorporateLogin();
            targetFragment.setupAccount(((TextView) getDialog().findViewById(R.id.dev_opt_ci_customer_key)).getText().toString(),
                    ((TextView) getDialog().findViewById(R.id.dev_opt_ci_customer_name)).getText().toString());

            dismiss();
            return true;
        }

        @Override
        public boolean onNegativeButtonClicked() {
            dismiss();
            return true;
        }

        /**
         * Returns a two-element array of customer key and display name, where the name is the
         * preset string itself. For example, the first preset gives its key at index 0 and the
         * same preset text at index 1. Any name not listed, or null, gives null.
         */
        public static String[] getPresetValues(final String preset) {
            if ("Android AG".equals(preset)) {
                return new String[]{"CUSTOMER_KEY_1", preset};
            } else if ("Fruitcompany".equals(preset)) {
                return new String[]{"CUSTOMER_KEY_2", preset};
            } else if ("Nordic Furnishings".equals(preset)) {
                return new String[]{"CUSTOMER_KEY_3", preset};
            } else if ("Steelworks Group".equals(preset)) {
                return new String[]{"CUSTOMER_KEY_4", preset};
            } else if ("Parcel Services Inc".equals(preset)) {
                return new String[]{"CUSTOMER_KEY_5", preset};
            } else if ("Wholesale Markets Inc".equals(preset)) {
                return new String[]{"CUSTOMER_KEY_6", preset};
            } else if ("Armed Services Demo".equals(preset)) {
                return new String[]{"CUSTOMER_KEY_7", preset};
            } else if ("Rail Systems Corp".equals(preset)) {
                return new String[]{"CUSTOMER_KEY_8", preset};
            } else if ("Media Publishing House".equals(preset)) {
                return new String[]{"CUSTOMER_KEY_9", preset};
            } else if ("Android AG".equals(preset)) {
                return new String[]{"CUSTOMER_KEY_1", preset};
            } else if ("Eastern Works Ltd".equals(preset)) {
                return new String[]{"CUSTOMER_KEY_10", preset};
            } else {
                return null;
            }
        }

        @Override
        public void onPostCreateCustomView(View view) {

        }
    }

    public static class BookingAttrConfigDialog extends CustomDialogFragment {
        /**
         * Spinner entries; getPresetValue turns the selected name into a filled-in booking
         * attribute.
         */
        public static final String[] PRESETS = new String[]{
                "Textual normal",
                "Numeric normal",
                "Selection",
                "Textual mandatory"
        };

        /**
         * Injected in onAttach through PushRegistrar with the application component, because this
         * dialog does not extend BaseDiFragment.
         */
        @Inject
        public CorporateDataProvider corporateDataProvider;

        public Spinner spinner;

        public static BookingAttrConfigDialog newInstance() {
            final Bundle bundle = new Bundle();
            bundle.putString("arg_pos_button_text", "Add");
            bundle.putString("arg_neg_button_text", "Cancel");
            bundle.putString("arg_title", "Custom booking attribute");

            final BookingAttrConfigDialog dialog = new BookingAttrConfigDialog();

            dialog.setArguments(bundle);
            return dialog;
        }

        @Override
        public void onPostCreateCustomView(View view) {

        }

        @Override
        public void onAttach(Context context) {
            // Injection runs before super.onAttach, so corporateDataProvider is set before the
            // positive button can use it.
            PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
            super.onAttach(context);
        }

        @Override
        public View onCreateCustomView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            final View setupView = inflater.inflate(R.layout.dev_options_custom_booking_attr_setup_dialog, container, false);

            spinner = (Spinner) setupView.findViewById(R.id.dev_opt_ci_presets);

            final ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, PRESETS);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);

            return setupView;
        }

        @Override
        public boolean onPositiveButtonClicked() {
            // The selected position indexes PRESETS, the same array that backs the adapter.
            final String customPresetName = PRESETS[spinner.getSelectedItemPosition()];

            final CorporateBookingAttributes.CorporateBookingAttribute attr = getPresetValue(customPresetName);

            // When not logged in, nothing is stored and the dialog only closes; the fragment also
            // checks the login before opening this dialog.
            if (corporateDataProvider.isCorporateLoggedIn()) {
                CorporateBookingAttributes list = corporateDataProvider.getBookingAttributes();
                // A missing attributes object or list is created, so the first added attribute has
                // somewhere to go.
                if (list == null) {
                    list = new CorporateBookingAttributes();
                }
                if (list.getCorporateBookingAttributes() == null) {
                    list.setCorporateBookingAttributes(new ArrayList<>());
                }
                final ArrayList<CorporateBookingAttributes.CorporateBookingAttribute> attrList = list.getCorporateBookingAttributes();

                // The attribute is appended to the end, which is the element
                // removeCustomBookingAttribute removes first.
                attrList.add(attr);
                list.setCorporateBookingAttributes(attrList);

                // The whole list is written back through the provider, and the fragment's summary
                // is redrawn at once instead of waiting for a data callback.
                corporateDataProvider.updateBookingAttributes(list);
                ((DevOptionsCorporateFragment) getTargetFragment()).refreshBookingAttrState();
            }

            dismiss();
            return true;
        }

        @Override
        public boolean onNegativeButtonClicked() {
            dismiss();
            return true;
        }

        /**
         * Each recognised name gets a fixed label, name, id, attribute type and type string; any
         * other name gives null.
         */
        private CorporateBookingAttributes.CorporateBookingAttribute getPresetValue(final String customPresetName) {
            CorporateBookingAttributes.CorporateBookingAttribute attribute = null;

            if ("Textual normal".equals(customPresetName)) {
                attribute = new CorporateBookingAttributes.CorporateBookingAttribute();
                attribute.setAttributeLabel("Test textual input");
                attribute.setAttributeName("Test textual input");
                attribute.setAttributeType(0);
                attribute.setId("TextTestId1");
                // ".*" accepts any text, while the numeric preset's "[0-9]*" accepts only digits,
                // including none at all.
                attribute.setFormatPattern(".*");
                attribute.setType("text");
            } else if ("Numeric normal".equals(customPresetName)) {
                attribute = new CorporateBookingAttributes.CorporateBookingAttribute();
                attribute.setAttributeLabel("Test numeric input");
                attribute.setAttributeName("Test numeric input");
                attribute.setAttributeType(0);
                attribute.setId("NumericTestId1");
                attribute.setFormatPattern("[0-9]*");
                attribute.setType("numeric");
            } else if ("Selection".equals(customPresetName)) {
                attribute = new CorporateBookingAttributes.CorporateBookingAttribute();
                attribute.setAttributeLabel("Test selection input");
                attribute.setAttributeName("Test selection input");
                attribute.setAttributeType(1);
                attribute.setId("SelectionTestId1");
                // Four option values with labels, keys key0 to key3 and a boolean flag, which is
                // true only for the third.
                attribute.setAllowedValues(new ArrayList<>(Arrays.asList(
                        CorporateBookingAttributes.OptionValue.create("Selection Entry 0", "key0", false),
                        CorporateBookingAttributes.OptionValue.create("Selection Entry 1", "key1", false),
                        CorporateBookingAttributes.OptionValue.create("Selection Entry 2", "key2", true),
                        CorporateBookingAttributes.OptionValue.create("Selection Entry 3", "key3", false))));
                attribute.setType("selection");
            }

            // This check stands outside the else-if chain, but the name cannot match an earlier
            // branch, so the result is the same.
            if ("Textual mandatory".equals(customPresetName)) {
                attribute = new CorporateBookingAttributes.CorporateBookingAttribute();
                attribute.setAttributeLabel("Test textual Mandatory");
                attribute.setAttributeName("Test textual Mandatory");
                attribute.setAttributeType(0);
                attribute.setRequired(true);
                // Adds the required flag and length limits of 4 to 9 on top of the plain textual
                // preset's fields.
                attribute.setMinLength(4);
                attribute.setMaxLength(9);
                attribute.setId("TextTestMandId1");
                attribute.setFormatPattern(".*");
                attribute.setType("text");
            }
            return attribute;
        }
    }

}
