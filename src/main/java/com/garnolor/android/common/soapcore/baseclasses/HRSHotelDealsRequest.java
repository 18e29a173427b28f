/*
 * Request for a hotel's deals over a from–to range, serialized as the base request fields followed
 * by the hotel key, the two dates and three optional flags.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSHotelDealsRequest extends HRSRequest {
	
	public String hotelKey;
	public String from;
	public String to;
	public Boolean singleRoom;
	public Boolean doubleRoom;
	public Boolean returnPrices;

	public List<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();
		
		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		result.addAll(super.getXmlRepresentation(null));
		if (this.hotelKey != null) {
			result.add("<hotelKey>" + this.hotelKey + "</hotelKey>");
		}
		// The dates are written as the strings given, with no formatting or checking here.
		if (this.from != null) {
			result.add("<from>" + this.from + "</from>");
		}
		if (this.to != null) {
			result.add("<to>" + this.to + "</to>");
		}
		// Boolean flags print as true or false; a null flag leaves out its element rather than
		// sending false.
		if (this.singleRoom != null) {
			result.add("<singleRoom>" + this.singleRoom + "</singleRoom>");
		}
		if (this.doubleRoom != null) {
			result.add("<doubleRoom>" + this.doubleRoom + "</doubleRoom>");
		}
		if (this.returnPrices != null) {
			result.add("<returnPrices>" + this.returnPrices + "</returnPrices>");
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}
		
		return result;
	}

}
