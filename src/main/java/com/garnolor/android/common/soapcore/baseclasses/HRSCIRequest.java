/*
 * Base for requests that carry credentials and a main customer key. Subclasses call
 * getXmlRepresentation(null) to inline these elements inside their own wrapper.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSCIRequest extends HRSRequest {
	public HRSCICredentials ciCredentials;
	public String mainCustomerKey;

	@Override
    public List<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();

		if (elementName != null)
			xml.add ("<" + elementName + ">");

		// The HRSRequest data precedes the credentials, and those precede mainCustomerKey. That
		// order is shared by every subclass output.
		xml.addAll(super.getXmlRepresentation(null));

		if (ciCredentials != null)
			xml.addAll(ciCredentials.getXmlRepresentation("ciCredentials"));

		if (mainCustomerKey != null)
			xml.add ("<mainCustomerKey>" + mainCustomerKey + "</mainCustomerKey>");

		if (elementName != null)
			xml.add ("</" + elementName + ">");

		return xml;
	}

}
