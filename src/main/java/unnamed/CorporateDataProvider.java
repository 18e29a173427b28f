package unnamed;

/**
 * The corporate (business customer) data of the app.
 */
public class CorporateDataProvider {

    private PushConfig pushConfig;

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
}
