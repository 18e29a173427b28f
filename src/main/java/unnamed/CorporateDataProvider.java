package unnamed;

import android.os.Bundle;

import com.garnolor.android.common.corporate.dao.CorporateBookingAttributes;
import com.garnolor.android.common.corporate.dao.CorporateClient;
import com.garnolor.android.common.corporate.dao.CorporateClientBookingConfiguration;
import com.garnolor.android.common.corporate.dao.CorporateCostCenters;
import com.garnolor.android.common.corporate.dao.CorporateSetupData;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIClientDataType;
import com.garnolor.android.common.soapcore.baseclasses.HRSCICompanyCostCenterNode;
import com.garnolor.android.common.soapcore.baseclasses.HRSCICompanyLocationNode;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCICompanyLocationsRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCICompanyLocationsResponse;
import com.garnolor.android.common.corporate.dao.CorporateLocations;
import com.google.gson.Gson;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIReservationInputFieldDescription;
import com.garnolor.android.common.soapcore.baseclasses.HRSCIReservationInputFieldListValue;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCIReservationInputFieldDescriptionsRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCIReservationInputFieldDescriptionsResponse;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSCICompanyCostCentersRequest;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCIClientConfigurationResponse;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSCICompanyCostCentersResponse;

/**
 * The corporate (business customer) data of the app. The corporate set-up loads it (startLoading)
 * and tells the listeners the state 4 when it is set up, or the error of the failed load.
 */
public class CorporateDataProvider extends CorporateDataObservable {

    private PushConfig pushConfig;
    /** The company's locations (offices) of the corporate set-up; null before it loaded them. */
    public com.garnolor.android.common.corporate.dao.CorporateLocations corporateLocations;

    public com.garnolor.android.common.corporate.dao.CorporateLocations getCorporateLocations() {
        return corporateLocations;
    }

    public void initialize(PushConfig pushConfig) {
        this.pushConfig = pushConfig;
    }

    /** The colour of the company's own rate labels, when its configuration gives one. */
    private Integer rateLabelColor;

    public void setRateLabelColor(Integer rateLabelColor) {
        this.rateLabelColor = rateLabelColor;
    }

    public boolean isStyleAvailable() {
        return rateLabelColor != null;
    }

    public Style getStyle() {
        return rateLabelColor == null ? null : new Style(rateLabelColor);
    }

    /** The look of the company's rate labels. */
    public static final class Style {
        private final int color;

        public Style(int color) {
            this.color = color;
        }

        public int getColor() {
            return color;
        }
    }

    private boolean corporateLoggedIn;
    private CorporateDetails corporateDetails;
    private CorporateAccount corporateAccount;

    public boolean isCorporateLoggedIn() {
        return corporateLoggedIn;
    }

    public CorporateDetails getCorporateDetails() {
        return corporateDetails;
    }

    public CorporateAccount getCorporateAccount() {
        return corporateAccount;
    }

    /** Forgets the company's data, e.g. when the user logs out. */
    public void clear() {
        corporateLoggedIn = false;
        corporateDetails = null;
        corporateAccount = null;
        rateLabelColor = null;
    }

    /** The company the user books for. */
    public static final class CorporateDetails {
        private final String mainCustomerKey;

        public CorporateDetails(String mainCustomerKey) {
            this.mainCustomerKey = mainCustomerKey;
        }

        public String getMainCustomerKey() {
            return mainCustomerKey;
        }
    }

    /** The user's account with the company; its status "DISABLE" marks a disabled one. */
    public static final class CorporateAccount {
        private final String status;

        public CorporateAccount(String status) {
            this.status = status;
        }

        public String getStatus() {
            return status;
        }

        /** The company customer key the account books under. */
        public String customerKey;

        public String getCustomerKey() {
            return customerKey;
        }
    }

    /** Company rates and sorts are for company users only. */
    public boolean isRestricted() {
        return !isCorporateLoggedIn();
    }

    /** Whether the app is set up for a company. */
    public boolean isCorporateConfigured() {
        return corporateDetails != null;
    }

    /** The company the app is set up for; null when none. */
    public CorporateDetails getCorporateSetupData() {
        return corporateDetails;
    }

    /** Searches of a company's travellers widen their radius when too few hotels are found. */
    public boolean isPerimeterSearch() {
        return corporateLoggedIn;
    }

    /** Whether the company's configuration switches the wider radius off. */
    public boolean isPerimeterExcluded() {
        return false;
    }

    /** Whether a corporate user searches for a private stay, without the company's rates. */
    public boolean privateSearch;

    public boolean getCorporateData() {
        return privateSearch;
    }

    private com.garnolor.android.common.corporate.dao.CorporateClient client;

    /** The company's client record with its configuration, once the corporate setup has loaded it. */
    public com.garnolor.android.common.corporate.dao.CorporateClient getClient() {
        return client;
    }

    /** Whether the app is set up for a company client. */
    public boolean isCorporateClient() {
        return isCorporateConfigured();
    }

    /** Whether the user's account with the company is disabled. */
    public boolean isCorporateDisabled() {
        return corporateAccount != null && "DISABLE".equals(corporateAccount.getStatus());
    }

    /** Whether the user is logged in with a company account. */
    public boolean isCorporateAccount() {
        return isCorporateLoggedIn();
    }

    public boolean isPrivateSearch() {
        return privateSearch;
    }

    private int state;
    /** Whether a load of the company's data is running. */
    private volatile boolean busy;
    /** Whether the company's data was synced since it was set up. */
    private boolean synced;
    private CorporateCostCenters costCenters;
    private CorporateBookingAttributes bookingAttributes;

    public State getState() {
        return new State(state, busy);
    }

    /** The state of the company's data (4 when set up) and whether a load of it is running. */
    public static final class State {
        private final int value;
        private final boolean busy;

        State(int value, boolean busy) {
            this.value = value;
            this.busy = busy;
        }

        public int getValue() {
            return value;
        }

        public boolean isBusy() {
            return busy;
        }
    }

    /** Whether the company's client is connected to its travel tool through triplink. */
    public boolean isTriplinkActive() {
        return client != null && client.isTriplinkConnected();
    }

    /** The company's cost centres; null while none were loaded. */
    public CorporateCostCenters getCostCenters() {
        return costCenters;
    }

    /** The company's custom booking attributes, loaded with its cost centres; null while none were loaded. */
    public CorporateBookingAttributes getBookingAttributes() {
        return bookingAttributes;
    }

    /** The company's data is synced once after it was set up, before a booking. */
    public boolean isSyncRequired() {
        return isCorporateConfigured() && !synced;
    }

    /** Reloads the company's data (for data type 2 also its cost centres) and tells the listeners the given data type (or its error). */
    public void requestSync(int dataType) {
        if (corporateDetails == null) {
            notifyDataChangedFailed(dataType, 100);
            return;
        }
        busy = true;
        String mainCustomerKey = corporateDetails.getMainCustomerKey();
        new Thread(() -> {
            try {
                HRSCIClientConfigurationResponse response = AppComponentProvider.instance.getComponent()
                        .get(WebserviceOperationLandscape.class).execute(CiClientRequestFactory.create(mainCustomerKey));
                if (response.getCiClient() != null) {
                    corporateAccount = new CorporateAccount(response.getCiClient().getStatus());
                }
                if (dataType == 2) {
                    HRSCICompanyCostCentersResponse costCentersResponse = AppComponentProvider.instance.getComponent()
                            .get(WebserviceOperationLandscape.class).execute(new HRSCICompanyCostCentersRequest(mainCustomerKey, null));
                    HRSCICompanyCostCenterNode root = costCentersResponse.getRootCompanyCostCenterNode();
                    costCenters = root == null ? null : toCostCenters(root, null);
                    bookingAttributes = toBookingAttributes(AppComponentProvider.instance.getComponent().get(WebserviceOperationLandscape.class)
                            .<HRSCIReservationInputFieldDescriptionsResponse>execute(new HRSCIReservationInputFieldDescriptionsRequest(mainCustomerKey, null))
                            .getReservationInputFieldDescriptions());
                }
                synced = true;
                busy = false;
                notifyDataChanged(dataType);
            } catch (HRSException e) {
                busy = false;
                notifyDataChangedFailed(dataType, ErrorCodeMapper.map(e));
            }
        }).start();
    }

    /** The cost centre node as the booking mask reads it; a node without children has none (null). */
    private static CorporateCostCenters toCostCenters(HRSCICompanyCostCenterNode node, CorporateCostCenters parent) {
        CorporateCostCenters costCenter = new CorporateCostCenters();
        costCenter.companyCostCenterNodeType = node.getCompanyCostCenterNodeType();
        costCenter.companyCostCenterNodeName = node.getCompanyCostCenterNodeName();
        costCenter.nodeId = node.getNodeId();
        costCenter.parentNodeId = node.getParentNodeId();
        costCenter.customerKey = node.getCustomerKey();
        costCenter.parent = parent;
        if (node.getAddress() != null) {
            costCenter.costCenterAddress = new CostCenterAddress();
            costCenter.costCenterAddress.company = node.getAddress().getCompanyName();
            costCenter.costCenterAddress.street = node.getAddress().getStreet();
            costCenter.costCenterAddress.postalCode = node.getAddress().getZipCode();
            costCenter.costCenterAddress.city = node.getAddress().getCity();
            costCenter.costCenterAddress.country = node.getAddress().getCountry();
        }
        for (HRSCICompanyCostCenterNode child : node.getChildCompanyCostCenterNodes()) {
            if (costCenter.childCompanyCostCenterNodes == null) {
                costCenter.childCompanyCostCenterNodes = new java.util.ArrayList<>();
            }
            costCenter.childCompanyCostCenterNodes.add(toCostCenters(child, costCenter));
        }
        return costCenter;
    }

    /** The input fields as the booking mask's custom attributes: a field of type "LIST" is a selection; value type "NUMERIC" takes digits, "EMAIL" an e-mail address. */
    private static CorporateBookingAttributes toBookingAttributes(java.util.List<HRSCIReservationInputFieldDescription> fields) {
        java.util.ArrayList<CorporateBookingAttributes.CorporateBookingAttribute> attributes = new java.util.ArrayList<>();
        for (HRSCIReservationInputFieldDescription field : fields == null ? new java.util.ArrayList<HRSCIReservationInputFieldDescription>() : fields) {
            CorporateBookingAttributes.CorporateBookingAttribute attribute = new CorporateBookingAttributes.CorporateBookingAttribute();
            attribute.id = field.getInputFieldDescriptionKey();
            attribute.attributeLabel = field.getLabel();
            attribute.attributeType = "LIST".equals(field.getFieldType()) ? 1 : 0;
            attribute.valueType = "NUMERIC".equals(field.getValueType()) ? 1 : "EMAIL".equals(field.getValueType()) ? 2 : 0;
            attribute.isRequired = Boolean.TRUE.equals(field.getMandatory());
            attribute.visible = !Boolean.FALSE.equals(field.getVisible());
            attribute.defaultValue = field.getTextFieldValue();
            attribute.allowedValues = new java.util.ArrayList<>();
            for (HRSCIReservationInputFieldListValue value : field.getListValues()) {
                attribute.allowedValues.add(CorporateBookingAttributes.OptionValue.create(value.getValue(), value.getValueKey(), Boolean.TRUE.equals(value.getDefault())));
            }
            attributes.add(attribute);
        }
        CorporateBookingAttributes bookingAttributes = new CorporateBookingAttributes();
        bookingAttributes.setCorporateBookingAttributes(attributes);
        return bookingAttributes;
    }

    /** Sets the state of the company's data and tells the listeners. */
    public void updateState(int state) {
        this.state = state;
        notifyDataChanged(state);
    }

    /** Forgets the company before a new set-up. */
    public void reset() {
        clear();
        client = null;
        state = 0;
        synced = false;
        costCenters = null;
        bookingAttributes = null;
    }

    public void clearCorporateData() {
        reset();
    }

    /**
     * Loads the client configuration of the company given by "ci.maincustomer.key" in the
     * background; the company is then set up (state 4), or the listeners get the error
     * (100 unknown company, 101 no connection).
     */
    public void startLoading(Bundle bundle) {
        String mainCustomerKey = bundle.getString("ci.maincustomer.key");
        setupName = bundle.getString("ci.name.key");
        new Thread(() -> {
            try {
                HRSCIClientConfigurationResponse response = AppComponentProvider.instance.getComponent()
                        .get(WebserviceOperationLandscape.class).execute(CiClientRequestFactory.create(mainCustomerKey));
                HRSCIClientDataType ciClient = response.getCiClient();
                if (ciClient == null) {
                    notifyDataChangedFailed(4, 100);
                    return;
                }
                CorporateClient corporateClient = new CorporateClient();
                corporateClient.name = ciClient.getName();
                corporateClient.companyName = ciClient.getCompanyName();
                // its office locations are offered in the search mask for a company id
                corporateClient.companyId = ciClient.getCompanyId() != null ? ciClient.getCompanyId() : 0;
                corporateClient.costCenterId = ciClient.getCostCenterId() != null ? ciClient.getCostCenterId() : 0;
                corporateClient.status = ciClient.getStatus();
                corporateClient.closedShop = response.getClosedShop();
                client = corporateClient;
                corporateDetails = new CorporateDetails(mainCustomerKey);
                corporateAccount = new CorporateAccount(ciClient.getStatus());
                corporateLoggedIn = true;
                // the set-up screen then moves to state 4, the side menu shows the company's entries
                notifyAccountActivated(true);
                loadLocations(mainCustomerKey);
            } catch (HRSException e) {
                notifyDataChangedFailed(4, ErrorCodeMapper.map(e));
            }
        }).start();
    }

    /** The company's office locations (data type 3), which the search mask offers and the maps show. */
    private void loadLocations(String mainCustomerKey) {
        try {
            HRSCICompanyLocationNode root = AppComponentProvider.instance.getComponent().get(WebserviceOperationLandscape.class)
                    .<HRSCICompanyLocationsResponse>execute(new HRSCICompanyLocationsRequest(mainCustomerKey, null)).getRootCompanyLocationNode();
            // the tree's nodes carry the same fields under the same names
            Gson gson = new Gson();
            corporateLocations = root == null ? null : gson.fromJson(gson.toJsonTree(root), CorporateLocations.class);
            notifyDataChanged(3);
        } catch (HRSException e) {
            notifyDataChangedFailed(3, ErrorCodeMapper.map(e));
        }
    }

    /** The company's own rates are off while the user is not logged in with the company or searches privately. */
    public boolean isCorporateRateDisabled() {
        return !isCorporateAccount() || privateSearch;
    }

    public boolean isCorporate() {
        return isCorporateAccount();
    }

    /** Reloads the configured company's client configuration (the side menu does it at start). */
    public void refreshCache(int dataType) {
        if (corporateDetails != null) {
            Bundle bundle = new Bundle();
            bundle.putString("ci.maincustomer.key", corporateDetails.getMainCustomerKey());
            bundle.putString("ci.name.key", setupName);
            startLoading(bundle);
        }
    }

    /** The name the company was set up under. */
    private String setupName;

    /** The company the app is set up for, with the name it was set up under; null when none. */
    public CorporateSetupData getSetupData() {
        if (corporateDetails == null) {
            return null;
        }
        CorporateSetupData setupData = new CorporateSetupData();
        setupData.setMainCustomerKey(corporateDetails.getMainCustomerKey());
        setupData.setCorporateName(setupName);
        return setupData;
    }

    /** A new sync of the company's data begins: it counts as not synced until it ends. */
    public void startSync() {
        synced = false;
    }

    /** Sets the company's custom booking attributes (a developer option). */
    public void updateBookingAttributes(CorporateBookingAttributes bookingAttributes) {
        this.bookingAttributes = bookingAttributes;
    }

    /** Overwrites whether the company's booking configuration allows private bookings (a developer option). */
    public void setOverwritePrivateBooking(boolean allowed) {
        CorporateClientBookingConfiguration configuration = CorporateConfigExtractor.getBookingConfiguration(this);
        if (configuration != null) {
            configuration.privateBookingsAllowed = allowed;
        }
    }
}
