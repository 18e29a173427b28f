package unnamed;

import com.garnolor.android.common.corporate.dao.CorporateLocations;

import java.util.Collection;
import java.util.List;

import javax.inject.Inject;

/** The company's location tree of the corporate set-up, walked from its root by list positions. */
public class CompanyLocationsTreeHelper {

    private final CorporateDataProvider corporateDataProvider;

    @Inject
    public CompanyLocationsTreeHelper(CorporateDataProvider corporateDataProvider) {
        this.corporateDataProvider = corporateDataProvider;
    }

    /** The locations under the node the positions lead to (none: the top level); null when there is none. */
    public List<CorporateLocations> getChildLocations(Collection<Integer> positions) {
        CorporateLocations node = corporateDataProvider.getCorporateLocations();
        for (int position : positions) {
            if (node == null || node.getChildCompanyLocationNodes() == null || position >= node.getChildCompanyLocationNodes().size()) {
                return null;
            }
            node = node.getChildCompanyLocationNodes().get(position);
        }
        return node == null ? null : node.getChildCompanyLocationNodes();
    }
}
