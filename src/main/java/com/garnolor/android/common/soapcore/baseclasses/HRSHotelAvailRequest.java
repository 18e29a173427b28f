/*
 * Hotel availability search request that flattens the base request fields and its search,
 * availability, order and picture criteria into a list of XML element lines, in that fixed order.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSHotelAvailRequest extends HRSRequest {
	
	public HRSHotelSearchCriterion searchCriterion;
	public HRSHotelAvailCriterion availCriterion;
	public ArrayList<HRSHotelOrderCriterion> orderCriteria;
	public HRSHotelPictureCriterion pictureCriterion;

	public List<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();
		
		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		// Passing null makes the base request write its fields straight into this element, without
		// a wrapper of its own.
		result.addAll(super.getXmlRepresentation(null));
		if (this.searchCriterion != null) {
			result.addAll(this.searchCriterion.getXmlRepresentation("searchCriterion"));
		}
		if (this.availCriterion != null) {
			result.addAll(this.availCriterion.getXmlRepresentation("availCriterion"));
		}
		// Each criterion becomes its own repeated orderCriteria element; an empty list writes
		// nothing.
		if (this.orderCriteria != null) {
			for (HRSHotelOrderCriterion entry : this.orderCriteria) {
				result.addAll(entry.getXmlRepresentation("orderCriteria"));
			}
		}
		if (this.pictureCriterion != null) {
			result.addAll(this.pictureCriterion.getXmlRepresentation("pictureCriterion"));
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}
		
		return result;
	}

}
