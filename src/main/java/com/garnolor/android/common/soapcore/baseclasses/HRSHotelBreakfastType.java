/*
 * Holds one string value, set by the constructor or left null, and serializes it as a <value>
 * child; a null value yields only the wrapper tags, or an empty list when there is also no name.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelBreakfastType {

	public String value;
	
	public HRSHotelBreakfastType(final String value) {
		super();
		
		this.value = value;
	}
	
	public HRSHotelBreakfastType() {
		super();
	}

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
