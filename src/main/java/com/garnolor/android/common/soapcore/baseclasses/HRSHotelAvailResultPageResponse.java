/*
 * Page response that adds no fields; its serialization only wraps whatever the inherited
 * availability response writes, which is called with null so that no second wrapper appears.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelAvailResultPageResponse extends HRSHotelAvailResponse {

	public ArrayList<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();
		
		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		result.addAll(super.getXmlRepresentation(null));
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}
		
		return result;
	}

}
