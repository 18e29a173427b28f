/*
 * Writes a list of constant type values after the inherited response data. Each value is nested in
 * its own constantTypeValues element.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSConstantTypeValuesResponse extends HRSResponse {
	public ArrayList<HRSConstantTypeValue> constantTypeValues;
	
	@Override
    public ArrayList<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();
		
		if (elementName != null)
			xml.add ("<" + elementName + ">");
		
		xml.addAll(super.getXmlRepresentation(null));
		
		// Repeated sibling elements stand for the list. For example, two values produce two
		// constantTypeValues blocks, and an empty list produces none.
		if (constantTypeValues != null) {
			for (HRSConstantTypeValue e : constantTypeValues)
				xml.addAll(e.getXmlRepresentation("constantTypeValues"));
		}
		
		if (elementName != null)
			xml.add ("</" + elementName + ">");
		
		return xml;
	}
	
}
