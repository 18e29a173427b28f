/*
 * Serializes only the nested detail search hotel; unlike most responses here it does not call the
 * base response serialization, so no HRSResponse fields appear in its output.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelDetailSearchResponse extends HRSResponse {

	public HRSHotelDetailSearchHotel detailSearchHotel;

	@Override
	public ArrayList<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();

		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		if (this.detailSearchHotel != null) {
			result.addAll(this.detailSearchHotel.getXmlRepresentation("detailSearchHotel"));
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}

		return result;
	}

}
