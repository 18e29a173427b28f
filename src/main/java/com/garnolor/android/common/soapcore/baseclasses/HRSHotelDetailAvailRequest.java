/*
 * Availability request for one hotel, identified by its key, with optional availability and
 * picture criteria, serialized after the base request fields.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;
import java.util.List;

public class HRSHotelDetailAvailRequest extends HRSRequest {
	
	
	/**
	 * Constant key string that is not part of the XML output produced here.
	 */
	public final static String HOTEL_DETAIL_AVAIL_REQUEST_KEY = "detailAvailSearchRequest";
	
	public String hotelKey;
	public HRSHotelAvailCriterion availCriterion;
	public HRSHotelPictureCriterion pictureCriterion;

	public List<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();
		
		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		result.addAll(super.getXmlRepresentation(null));
		// The criteria objects are written under fixed element names, so their own classes decide
		// the inner structure.
		if (this.hotelKey != null) {
			result.add("<hotelKey>" + this.hotelKey + "</hotelKey>");
		}
		if (this.availCriterion != null) {
			result.addAll(this.availCriterion.getXmlRepresentation("availCriterion"));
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
