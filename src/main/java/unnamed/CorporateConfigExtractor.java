/*
 * Walks the company client held by a CorporateDataProvider down to its configuration, and from
 * there to its booking or hotel search part. It returns null at the first missing level instead of
 * throwing.
 */
package unnamed;

import com.garnolor.android.common.corporate.dao.CorporateClient;
import com.garnolor.android.common.corporate.dao.CorporateClientBookingConfiguration;
import com.garnolor.android.common.corporate.dao.CorporateClientConfiguration;
import com.garnolor.android.common.corporate.dao.CorporateClientHotelSearchConfiguration;

/**
 * The parts of a company's client configuration; each is null while there is none.
 */
public final class CorporateConfigExtractor {

    private CorporateConfigExtractor() {
    }

    public static CorporateClientConfiguration getClientConfiguration(CorporateDataProvider corporateDataProvider) {
        CorporateClient client = corporateDataProvider.getClient();
        // Reads the clientConfiguration field directly, so a client without a configuration yields
        // null here.
        return client != null ? client.clientConfiguration : null;
    }

    public static CorporateClientBookingConfiguration getBookingConfiguration(CorporateDataProvider corporateDataProvider) {
        // The provider must not be null. A missing client or configuration gives null.
        CorporateClientConfiguration configuration = getClientConfiguration(corporateDataProvider);
        return configuration != null ? configuration.corporateClientBookingConfiguration : null;
    }

    public static CorporateClientHotelSearchConfiguration getHotelSearchConfiguration(CorporateDataProvider corporateDataProvider) {
        // Same chain as the booking part, ending at the hotel search configuration; null at any
        // missing level.
        CorporateClientConfiguration configuration = getClientConfiguration(corporateDataProvider);
        return configuration != null ? configuration.corporateClientHotelSearchConfiguration : null;
    }
}
