/*
 * Turns one media-type value into XML lines: optional wrapper tags around a single value element,
 * which is left out when the value is null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCIMediaType {
	public String value;
	public ArrayList<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();

		if (elementName != null)
			xml.add ("<" + elementName + ">");

		if (value != null)
			xml.add ("<value>" + value + "</value>");

		if (elementName != null)
			xml.add ("</" + elementName + ">");

		return xml;
	}

}
