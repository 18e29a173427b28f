/*
 * Requests a further page of availability results, serializing the base request fields, each order
 * criterion and the page number as XML element lines.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSHotelAvailResultPageRequest extends HRSRequest {
	
	public ArrayList<HRSHotelOrderCriterion> orderCriteria;
	public Integer pageNumber;

	public List<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();
		
		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		result.addAll(super.getXmlRepresentation(null));
		if (this.orderCriteria != null) {
			for (HRSHotelOrderCriterion entry : this.orderCriteria) {
				result.addAll(entry.getXmlRepresentation("orderCriteria"));
			}
		}
		// A null page number leaves out the element entirely; zero is still written, as
		// <pageNumber>0</pageNumber>.
		if (this.pageNumber != null) {
			result.add("<pageNumber>" + this.pageNumber + "</pageNumber>");
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}
		
		return result;
	}

}
