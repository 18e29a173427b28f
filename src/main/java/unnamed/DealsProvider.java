package unnamed;

/**
 * Whether the deals section is offered: to private travellers, not to business customers who book
 * at their company's rates.
 */
public class DealsProvider {

    private final CorporateDataProvider corporateDataProvider;

    public DealsProvider(CorporateDataProvider corporateDataProvider) {
        this.corporateDataProvider = corporateDataProvider;
    }

    public boolean isEnabled() {
        return !corporateDataProvider.isCorporateLoggedIn();
    }
}
