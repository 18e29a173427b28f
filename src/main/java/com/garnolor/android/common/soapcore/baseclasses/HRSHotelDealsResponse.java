/*
 * Response holding a hotel key and its deals, serialized back into XML lines with the base
 * response fields first.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelDealsResponse extends HRSResponse {

	public String hotelKey;
	public ArrayList<HRSHotelDeal> hotelDeals;
	
	@Override
	public ArrayList<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();
		
		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		result.addAll(super.getXmlRepresentation(null));
		if (this.hotelKey != null) {
			result.add("<hotelKey>" + this.hotelKey + "</hotelKey>");
		}
		// Each deal becomes a separate hotelDeals element, so a list of three gives three sibling
		// blocks.
		if (this.hotelDeals != null) {
			for (HRSHotelDeal entry : this.hotelDeals) {
				result.addAll(entry.getXmlRepresentation("hotelDeals"));
			}
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}
		
		return result;
	}

}
