package unnamed;

import com.garnolor.android.common.searchresult.HotelAvailModel;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelAvailRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelAvailResponse;

/**
 * The paging of hotel searches: two-page paging, a quick first page, then one bigger second page
 * (HRSHotelAvailResultPage) when the web service has more.
 */
public class SearchHelper {

    public boolean isTwoPagePaging() {
        return true;
    }

    public void prepareRequest(HRSHotelAvailRequest request) {
        request.addGenericCriterion("twoPagePaging", String.valueOf(isTwoPagePaging()));
    }

    /** Without two-page paging the first page is the whole result. */
    public void loadFirstPage(HotelAvailModel model) {
        model.setHasMorePages(false);
    }

    /** A result is intermediate while further pages of it are still to come. */
    public void applyPaging(HotelAvailModel model, HRSHotelAvailResponse response) {
        model.setIntermediateResult(response.getPageNumber() != null && response.getMaxPageNumber() != null
                && response.getPageNumber() < response.getMaxPageNumber());
    }

    public void applyLargePaging(HotelAvailModel model, boolean complete) {
        if (complete || !isTwoPagePaging()) {
            model.setIntermediateResult(false);
        }
    }
}
