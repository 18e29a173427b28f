/*
 * Adds one optional flag to the common response XML, written after the inherited response data.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCIPropertiesResponse extends HRSResponse {
	public Boolean reservationOnCompanyAccountPossible;
	
	@Override
    public ArrayList<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();
		
		if (elementName != null)
			xml.add ("<" + elementName + ">");
		
		xml.addAll(super.getXmlRepresentation(null));
		
		// Null leaves the element out entirely. Boolean.TRUE is written as "true", as in
		// <reservationOnCompanyAccountPossible>true</reservationOnCompanyAccountPossible>.
		if (reservationOnCompanyAccountPossible != null)
			xml.add ("<reservationOnCompanyAccountPossible>" + reservationOnCompanyAccountPossible  + "</reservationOnCompanyAccountPossible>");
		
		if (elementName != null)
			xml.add ("</" + elementName + ">");
		
		return xml;
	}
	
}
