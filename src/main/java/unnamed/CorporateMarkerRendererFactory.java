/*
 * Builds corporate marker renderers for any map, each sharing the provider given here.
 */
package unnamed;

import com.google.android.gms.maps.GoogleMap;

/** Makes the renderer of a map's corporate markers. */
public class CorporateMarkerRendererFactory {

    private final CorporateDataProvider corporateDataProvider;

    public CorporateMarkerRendererFactory(CorporateDataProvider corporateDataProvider) {
        this.corporateDataProvider = corporateDataProvider;
    }

    /**
     * A null map is passed through; the renderer then only clears its markers and draws nothing.
     */
    public CorporateMarkerRenderer create(GoogleMap map) {
        return new CorporateMarkerRenderer(map, corporateDataProvider);
    }
}
