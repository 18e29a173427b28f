/*
 * Detail search request for one hotel key, serializing the base request fields, each order
 * criterion and the picture criterion, in that order.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSHotelDetailSearchRequest extends HRSRequest {

	public String hotelKey;
	public ArrayList<HRSHotelOrderCriterion> orderCriteria;
	public HRSHotelPictureCriterion pictureCriterion;

	public List<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();

		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		result.addAll(super.getXmlRepresentation(null));
		if (this.hotelKey != null) {
			result.add("<hotelKey>" + this.hotelKey + "</hotelKey>");
		}
		// Order criteria keep their list order, each as its own orderCriteria element; a null list
		// and an empty one both produce nothing.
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
