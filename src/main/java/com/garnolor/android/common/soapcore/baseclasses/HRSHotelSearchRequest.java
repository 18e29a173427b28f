/*
 * Serializes a hotel search request into XML lines: an optional wrapper, the inherited HRSRequest
 * fields, then the search criterion, one element for each order criterion and the picture
 * criterion. Each nested object renders itself through its own getXmlRepresentation under a fixed
 * tag, and any null field is skipped.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSHotelSearchRequest extends HRSRequest
{

    @Override
    public List<String> getXmlRepresentation(final String tagName)
    {
        final List<String> result = new ArrayList<String>();

        if (tagName != null)
        {
            result.add("<" + tagName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        // The search criterion is written before the ordering, and ordering before the picture
        // criterion; this order is fixed by the sequence of steps.
        if (this.searchCriterion != null)
        {
            result.addAll(this.searchCriterion.getXmlRepresentation("searchCriterion"));
        }

        // Each order criterion becomes an orderCriteria element in list order, so two criteria
        // give two sibling elements.
        if (this.orderCriteria != null)
        {
            for (final HRSHotelOrderCriterion orderCriterion : this.orderCriteria)
            {
                result.addAll(orderCriterion.getXmlRepresentation("orderCriteria"));
            }
        }

        if (this.pictureCriterion != null)
        {
            result.addAll(this.pictureCriterion.getXmlRepresentation("pictureCriterion"));
        }

        if (tagName != null)
        {
            result.add("</" + tagName + ">");
        }

        return result;
    }

    public ArrayList<HRSHotelOrderCriterion> orderCriteria;

    public HRSHotelPictureCriterion pictureCriterion;

    public HRSHotelSearchCriterion searchCriterion;
}
