/*
 * Serializes a request for one page of hotel ratings into a list of XML lines: an optional
 * wrapping element, then the fields inherited from HRSRequest, then the page number.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSHotelRatingsResultPageRequest extends HRSRequest
{

    @Override
    public List<String> getXmlRepresentation(final String tagName)
    {
        final List<String> result = new ArrayList<String>();

        if (tagName != null)
        {
            result.add("<" + tagName + ">");
        }

        // The inherited fields come before pageNumber; null is passed as the tag name, which in
        // this method means no enclosing element.
        result.addAll(super.getXmlRepresentation(null));

        if (this.pageNumber != null)
        {
            result.add("<pageNumber>" + this.pageNumber + "</pageNumber>");
        }

        if (tagName != null)
        {
            result.add("</" + tagName + ">");
        }

        return result;
    }

    /**
     * When null, no element is written; otherwise the Integer is written as its decimal text, so 3
     * gives <pageNumber>3</pageNumber>.
     */
    public Integer pageNumber;
}
