/*
 * Request for pictures of several hotels, serialized as the base request fields, one hotelKeys
 * element per key and an optional picture configuration.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSHotelPicturesRequest extends HRSRequest {

	public ArrayList<String> hotelKeys;
	public HRSHotelPictureConfiguration pictureConfiguration;

	public List<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();

		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		result.addAll(super.getXmlRepresentation(null));
		if (this.hotelKeys != null) {
			// Keys are written in list order and duplicates are repeated; a null entry prints as
			// the text null.
			for (String entry : this.hotelKeys) {
				result.add("<hotelKeys>" + entry + "</hotelKeys>");
			}
		}
		if (this.pictureConfiguration != null) {
			result.addAll(this.pictureConfiguration.getXmlRepresentation("pictureConfiguration"));
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}

		return result;
	}

}
