/*
 * Serializes a reservation history response that holds two lists of history entries. After the
 * inherited response fragments, it writes the private entries before the company ones, each entry
 * as its own block named after its list.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSMyHRSHotelReservationHistoryResponse extends HRSResponse {

    /**
     * Both lists start empty rather than null, so callers can add entries directly. The null
     * checks below matter only if a list is replaced by null.
     */
    public ArrayList<HRSMyHRSHotelReservationHistory> privateMyHRSHotelReservationHistory = new ArrayList<HRSMyHRSHotelReservationHistory>();

    public ArrayList<HRSMyHRSHotelReservationHistory> companyMyHRSHotelReservationHistory = new ArrayList<HRSMyHRSHotelReservationHistory>();

    @Override
    public ArrayList<String> getXmlRepresentation(final String elementName) {
        ArrayList<String> result= new ArrayList<String>();

        if (elementName != null) {
            result.add("<" + elementName + ">");
        }

        result.addAll(super.getXmlRepresentation(null));

        if (privateMyHRSHotelReservationHistory != null) {
            for (HRSMyHRSHotelReservationHistory myHRSHotelReservationHistory : privateMyHRSHotelReservationHistory) {
                result.addAll(myHRSHotelReservationHistory.getXmlRepresentation("privateMyHRSHotelReservationHistory"));
            }
        }

        // Company entries always follow all private entries, whatever order they were added in.
        if (companyMyHRSHotelReservationHistory != null) {
            for (HRSMyHRSHotelReservationHistory myHRSHotelReservationHistory : companyMyHRSHotelReservationHistory) {
                result.addAll(myHRSHotelReservationHistory.getXmlRepresentation("companyMyHRSHotelReservationHistory"));
            }
        }

        if (elementName != null) {
            result.add("</" + elementName + ">");
        }

        return result;
    }
}
