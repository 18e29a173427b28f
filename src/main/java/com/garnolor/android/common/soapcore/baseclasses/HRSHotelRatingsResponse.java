/*
 * Ratings response carrying paging information, a rating count and the ratings themselves,
 * serialized after the base response fields.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

public class HRSHotelRatingsResponse extends HRSResponse {

	public Integer pageNumber;
	public Integer maxPageNumber;
	public Integer userRatingCount;
	public ArrayList<HRSHotelUserRating> userRatings;

	@Override
	public ArrayList<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();

		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		result.addAll(super.getXmlRepresentation(null));
		// Each paging count is written only when non-null, as its decimal integer text.
		if (this.pageNumber != null) {
			result.add("<pageNumber>" + this.pageNumber + "</pageNumber>");
		}
		if (this.maxPageNumber != null) {
			result.add("<maxPageNumber>" + this.maxPageNumber + "</maxPageNumber>");
		}
		if (this.userRatingCount != null) {
			result.add("<userRatingCount>" + this.userRatingCount + "</userRatingCount>");
		}
		// Each rating is serialized under userRatings, one block per entry in list order, so
		// userRatingCount and the list size are written independently.
		if (this.userRatings != null) {
			for (HRSHotelUserRating entry : this.userRatings) {
				result.addAll(entry.getXmlRepresentation("userRatings"));
			}
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}

		return result;
	}

}
