/*
 * Response listing pictures per hotel; it serializes each entry as a hotelPictures element and,
 * like the detail search response, writes no base response fields.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelPicturesResponse extends HRSResponse {

	public ArrayList<HRSHotelPictures> hotelPictures;

	@Override
	public ArrayList<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();

		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		// An empty list yields only the wrapper tags.
		if (this.hotelPictures != null) {
			for (HRSHotelPictures entry : this.hotelPictures) {
				result.addAll(entry.getXmlRepresentation("hotelPictures"));
			}
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}

		return result;
	}

}
