/*
 * Builds the XML fragments for a hotel videos request: the inherited request elements, then
 * hotelKey, videoType and encoding as escaped text elements, each skipped when null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSHotelVideosRequest extends HRSRequest {

    public String encoding;

    public String hotelKey;

    public String videoType;

    @Override
    public List<String> getXmlRepresentation(final String elementName) {
        List<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        // Passing null follows the convention of the methods shown here, where null means no
        // wrapper tags, so the inherited fields sit directly inside this element.
        result.addAll(super.getXmlRepresentation(null));

        if (hotelKey != null) {
            result.add("<hotelKey>" + escapeXml(hotelKey) + "</hotelKey>");
        }

        // The fixed order hotelKey, videoType, encoding sets the element order in the output, not
        // the field declaration order.
        if (videoType != null) {
            result.add("<videoType>" + escapeXml(videoType) + "</videoType>");
        }

        if (encoding != null) {
            result.add("<encoding>" + escapeXml(encoding) + "</encoding>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    /**
     * & is replaced first; "a<b" becomes "a&lt;b", not "a&amp;lt;b".
     */
    private static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
