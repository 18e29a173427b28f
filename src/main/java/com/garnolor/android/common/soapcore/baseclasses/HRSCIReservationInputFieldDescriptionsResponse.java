/*
 * Writes a response holding a list of input field descriptions. Each description becomes its own
 * reservationInputFieldDescriptions element.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSCIReservationInputFieldDescriptionsResponse extends HRSResponse {
	public ArrayList<HRSCIReservationInputFieldDescription> reservationInputFieldDescriptions;
	
	@Override
    public ArrayList<String> getXmlRepresentation(String elementName) {
		ArrayList<String> xml = new ArrayList<String>();
		
		if (elementName != null)
			xml.add ("<" + elementName + ">");
		
		if (reservationInputFieldDescriptions != null) {
			for (HRSCIReservationInputFieldDescription r : reservationInputFieldDescriptions)
				xml.addAll(r.getXmlRepresentation("reservationInputFieldDescriptions"));
		}
		
		// The list entries are written before the inherited response data, unlike the sibling
		// responses, which put the inherited data first.
		xml.addAll(super.getXmlRepresentation(null));
		
		if (elementName != null)
			xml.add ("</" + elementName + ">");
		
		return xml;
	}
	
}
