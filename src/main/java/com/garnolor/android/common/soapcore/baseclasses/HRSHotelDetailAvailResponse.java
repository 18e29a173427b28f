/*
 * Detailed availability response for a single hotel offer, serialized as the base response fields,
 * the date range, the exclusive rate percentage and the nested offer.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelDetailAvailResponse extends HRSResponse {

	public String from;

	public String to;

	public Double exclusiveRatePercent;


	public HRSHotelDetailAvailHotelOffer detailAvailHotelOffer;
	
	@Override
	public ArrayList<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();
		
		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		result.addAll(super.getXmlRepresentation(null));
		if (this.from != null) {
			result.add("<from>" + this.from + "</from>");
		}
		if (this.to != null) {
			result.add("<to>" + this.to + "</to>");
		}
		// The Double is printed through string concatenation, so a value of 5 appears as 5.0.
		if (this.exclusiveRatePercent != null) {
			result.add("<exclusiveRatePercent>" + this.exclusiveRatePercent + "</exclusiveRatePercent>");
		}
		// The offer is written under the element name detailAvailHotelOffer, with its content
		// decided by its own class.
		if (this.detailAvailHotelOffer != null) {
			result.addAll(this.detailAvailHotelOffer.getXmlRepresentation("detailAvailHotelOffer"));
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}
		
		return result;
	}

}
