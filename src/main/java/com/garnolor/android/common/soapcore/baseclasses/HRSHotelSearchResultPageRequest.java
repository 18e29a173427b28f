/*
 * Turns a search-result page request into a list of XML fragments: an optional opening tag, the
 * inherited request elements, one orderCriteria block per criterion, the page number, then the
 * closing tag.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSHotelSearchResultPageRequest extends HRSRequest {

    public ArrayList<HRSHotelOrderCriterion> orderCriteria;

    public Integer pageNumber;

    @Override
    public List<String> getXmlRepresentation(final String elementName) {
        List<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        if (orderCriteria != null) {
            // Two criteria give two sibling orderCriteria blocks, in list order.
            for (HRSHotelOrderCriterion orderCriterion : orderCriteria) {
                result.addAll(orderCriterion.getXmlRepresentation("orderCriteria"));
            }
        }

        if (pageNumber != null) {
            // An Integer prints in decimal, so 3 gives <pageNumber>3</pageNumber>.
            result.add("<pageNumber>" + pageNumber + "</pageNumber>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }
}
