/*
 * Writes a customer-key validation result as XML. The inherited response data comes first,
 * followed by the optional validity flag.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCIValidateCustomerKeyResponse extends HRSResponse {
	public Boolean customerKeyValid;
	
	@Override
    public ArrayList<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();
		
		if (elementName != null)
			xml.add ("<" + elementName + ">");
		
		xml.addAll(super.getXmlRepresentation(null));
		
		// Null means no result and leaves the element out. Otherwise the flag is written as true
		// or false.
		if (customerKeyValid != null)
			xml.add ("<customerKeyValid>" + customerKeyValid + "</customerKeyValid>");

		if (elementName != null)
			xml.add ("</" + elementName + ">");
		
		return xml;
	}
	
}
