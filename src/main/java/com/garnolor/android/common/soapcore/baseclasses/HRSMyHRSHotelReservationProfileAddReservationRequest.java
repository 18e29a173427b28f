/*
 * Builds a request that adds a reservation to a profile from a reservation process key and
 * password. Both are serialized as escaped text after the inherited request elements. When
 * personal data is removed, both are replaced with the results of ListUtils.anonymize.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;

public class HRSMyHRSHotelReservationProfileAddReservationRequest extends HRSRequest {

    public String reservationProcessKey;

    public String reservationProcessPassword;

    @Override
    public List<String> getXmlRepresentation(final String elementName) {
        List<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        // Both values are sent as escaped text, and a null one is left out entirely.
        if (reservationProcessKey != null) {
            result.add("<reservationProcessKey>" + escapeXml(reservationProcessKey) + "</reservationProcessKey>");
        }

        if (reservationProcessPassword != null) {
            result.add("<reservationProcessPassword>" + escapeXml(reservationProcessPassword) + "</reservationProcessPassword>");
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }

    @Override
    public void removePersonalData() {
        // Superclass data is cleared first, then this class's own two fields. Each field is
        // overwritten with the value ListUtils.anonymize returns for it.
        super.removePersonalData();

        reservationProcessKey = ListUtils.anonymize(reservationProcessKey);
        reservationProcessPassword = ListUtils.anonymize(reservationProcessPassword);
    }

    /**
     * & first, so "a<b" becomes "a&lt;b", not "a&amp;lt;b".
     */
    private static String escapeXml(final String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;").replace("'", "&apos;");
    }
}
