/*
 * Declares no fields of its own. Its XML is the inherited HRSCIRequest content, optionally wrapped
 * in the requested element.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSCIPropertiesRequest extends HRSCIRequest {

	@Override
	public List<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();

		if (elementName != null)
			xml.add ("<" + elementName + ">");

		xml.addAll(super.getXmlRepresentation(null));

		if (elementName != null)
			xml.add ("</" + elementName + ">");

		return xml;
	}

}
