/*
 * Serializes its string value as a plain text line rather than a <value> element, so with a null
 * element name the result is just the value itself, or empty.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelPictureQualityType {

	public String value;

	public ArrayList<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();
		
		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		if (this.value != null) {
			result.add("" + this.value + "");
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}
		
		return result;
	}

}
