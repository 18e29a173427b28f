/*
 * Request for a hotel's user ratings, serialized as the base request fields, hotel key, person
 * type, ordering and the two paging limits, in that order.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSHotelRatingsRequest extends HRSRequest {

	public String hotelKey;
	public String ratingPersonType;
	public HRSHotelRatingOrderCriterion ratingOrderCriterion;
	public Integer pageResults;
	public Integer maxResults;
	
	public List<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();

		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		// Called with null so the base request's fields sit directly inside this element.
		result.addAll(super.getXmlRepresentation(null));
		if (this.hotelKey != null) {
			result.add("<hotelKey>" + this.hotelKey + "</hotelKey>");
		}
		if (this.ratingPersonType != null) {
			result.add("<ratingPersonType>" + this.ratingPersonType + "</ratingPersonType>");
		}
		if (this.ratingOrderCriterion != null) {
			result.addAll(this.ratingOrderCriterion.getXmlRepresentation("ratingOrderCriterion"));
		}
		// Both limits are sent only when set; zero is written as 0, while null leaves out the
		// element.
		if (this.pageResults != null) {
			result.add("<pageResults>" + this.pageResults + "</pageResults>");
		}
		if (this.maxResults != null) {
			result.add("<maxResults>" + this.maxResults + "</maxResults>");
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}

		return result;
	}

}
