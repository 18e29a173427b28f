package unnamed;

/** Maps a company's configuration to the features the search offers; handed on to the location input. */
public class CorporateFeatureMapperFactory {

    private final CorporateDataProvider corporateDataProvider;

    public CorporateFeatureMapperFactory(CorporateDataProvider corporateDataProvider) {
        this.corporateDataProvider = corporateDataProvider;
    }

    /** The corporate features are on for a logged-in company user, except in deal mode. */
    public CorporateFeatureMapper create(boolean dealMode) {
        return new CorporateFeatureMapper(!dealMode && corporateDataProvider.isCorporateLoggedIn());
    }
}
