/*
 * Writes the two price limits of a response as XML. Each limit is nested in an element named after
 * its field and is omitted when null.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCIPriceLimitResponse extends HRSResponse {
	public HRSPrice priceLimitCustomer;
	public HRSPrice priceLimitCI;
	
	@Override
    public ArrayList<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();
		
		if (elementName != null)
			xml.add ("<" + elementName + ">");
		
		xml.addAll(super.getXmlRepresentation(null));
		
		// priceLimitCI is written before priceLimitCustomer, which is the reverse of the
		// declaration order. Any change here alters element order in the output.
		if (priceLimitCI != null)
			xml.addAll (priceLimitCI.getXmlRepresentation("priceLimitCI"));
		
		if (priceLimitCustomer != null)
			xml.addAll (priceLimitCustomer.getXmlRepresentation("priceLimitCustomer"));

		if (elementName != null)
			xml.add ("</" + elementName + ">");
		
		return xml;
	}
	
}
