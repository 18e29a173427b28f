/*
 * Wraps a single string value and serializes it as a <value> child, inside an element named by the
 * caller, or bare when the name is null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelBedType {

	public String value;
	
	public ArrayList<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();
		
		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		if (this.value != null) {
			result.add("<value>" + this.value + "</value>");
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}
		
		return result;
	}

}
