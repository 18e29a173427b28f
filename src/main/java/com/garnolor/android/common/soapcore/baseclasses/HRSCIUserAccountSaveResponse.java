/*
 * Serializes a user-account save reply, which carries only the inherited response data, optionally
 * wrapped.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCIUserAccountSaveResponse extends HRSResponse {
 // The response has no fields of its own
	@Override
	public ArrayList<String> getXmlRepresentation (String elementName) {
		ArrayList<String> xml = new ArrayList<String> ();
		if (elementName != null)
			xml.add ("<" + elementName + ">");
		xml.addAll(super.getXmlRepresentation(null));
		if (elementName != null)
			xml.add ("</" + elementName + ">");

		return xml;
	}
}
