/*
 * Serializes a business account creation response: the inherited response fragments, then the
 * account status as escaped text and the validity period as a plain integer, each omitted when
 * null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSMyHRSBusinessAccountCreationResponse extends HRSResponse {

    public String smeAccountStatus;

    public Integer smeAccountValidityPeriod;

    @Override
    public ArrayList<String> getXmlRepresentation(final String elementName) {
        ArrayList<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        if (smeAccountStatus != null) {
            result.add("<smeAccountStatus>" + escapeXml(smeAccountStatus) + "</smeAccountStatus>");
        }

        if (smeAccountValidityPeriod != null) {
            // Integers need no escaping, so 30 becomes
            // <smeAccountValidityPeriod>30</smeAccountValidityPeriod>.
            result.add("<smeAccountValidityPeriod>" + smeAccountValidityPeriod + "</smeAccountValidityPeriod>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    /**
     * Each replace runs over the whole string. Ampersand goes first so the entities made by the
     * later steps stay intact.
     */
    private static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
