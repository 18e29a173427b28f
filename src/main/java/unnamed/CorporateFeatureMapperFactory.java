package unnamed;

/** Maps a company's configuration to the features the search offers; handed on to the location input. */
public class CorporateFeatureMapperFactory {
}
