/*
 * Sends one customer key for validation. The key is written after the inherited HRSRequest data
 * and is omitted when null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSCIValidateCustomerKeyRequest extends HRSRequest {
	public String customerKey;

	@Override
    public List<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();

		if (elementName != null)
			xml.add ("<" + elementName + ">");

		xml.addAll(super.getXmlRepresentation(null));

		// The key is written as given, so it appears as plain text inside customerKey.
		if (customerKey != null)
			xml.add ("<customerKey>" + customerKey + "</customerKey>");

		if (elementName != null)
			xml.add ("</" + elementName + ">");

		return xml;
	}

}
