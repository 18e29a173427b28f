package unnamed;

import com.garnolor.android.common.corporate.dao.CorporateClient;
import com.garnolor.android.common.corporate.dao.CorporateClientHotelSearchConfiguration;

/** The hotel search settings of the company the app is set up for; all off without one. */
public class CorporateClientHotelSearchConfigurationWrapper {

    private final CorporateDataProvider corporateDataProvider;

    public CorporateClientHotelSearchConfigurationWrapper(CorporateDataProvider corporateDataProvider) {
        this.corporateDataProvider = corporateDataProvider;
    }

    private CorporateClientHotelSearchConfiguration configuration() {
        CorporateClient client = corporateDataProvider.getClient();
        return client != null && client.getClientConfiguration() != null ? client.getClientConfiguration().corporateClientHotelSearchConfiguration : null;
    }

    /** The company's hotels are sorted first. */
    public boolean isCorporateHotelsSortingEnabled() {
        return configuration() != null && configuration().getCorporateHotelsOnTopSorting();
    }

    /** The company's restricted rates are searched. */
    public boolean isCorporateSearchEnabled() {
        return configuration() != null && configuration().getShowRestrictedRatesInHotelList();
    }
}
