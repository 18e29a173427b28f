package unnamed;

/** The customer key the app books under: the company's when it is set up for one (and asked for), else the app's. */
public class CustomerKeyHelper {

    private final CorporateDataProvider corporateDataProvider;

    public CustomerKeyHelper(CorporateDataProvider corporateDataProvider) {
        this.corporateDataProvider = corporateDataProvider;
    }

    public String getCustomerKey(boolean corporate) {
        if (corporate && corporateDataProvider.getCorporateDetails() != null) {
            return corporateDataProvider.getCorporateDetails().getMainCustomerKey();
        }
        return CustomerKeyManager.getInstance().customerKey;
    }
}
