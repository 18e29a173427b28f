/*
 * Adds an optional location to the common request XML. The location is nested under a location
 * element after the inherited data.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSCIPriceLimitRequest extends HRSCIRequest {
	public HRSLocation location;

	@Override
    public List<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();

		if (elementName != null)
			xml.add ("<" + elementName + ">");

		xml.addAll(super.getXmlRepresentation(null));

		// With no location set, the output holds only the inherited lines and any wrapper tags.
		if (location != null)
			xml.addAll(location.getXmlRepresentation("location"));

		if (elementName != null)
			xml.add ("</" + elementName + ">");

		return xml;
	}

}
