/*
 * Serializes its single string value as a <value> element; with name "x" and value "a" the result
 * is <x>, <value>a</value>, </x>.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelChildAccommodation {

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
