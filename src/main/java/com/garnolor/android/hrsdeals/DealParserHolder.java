/*
 * Serializable holder for one hotel deal, made of public mutable fields for numbers, flags, dates,
 * and text and picture strings. It has no logic or validation, so whatever fills it sets each
 * value, and unset fields keep the Java defaults (0, false, null).
 */
package com.garnolor.android.hrsdeals;

import java.io.Serializable;
import java.util.Date;

public class DealParserHolder implements Serializable {
	/**
	 * A fixed serial version lets objects serialized by one build be read by another as long as
	 * the fields stay compatible; changing it makes earlier serialized data unreadable.
	 */
	private static final long serialVersionUID = 7183584773735695458L;

	// scalars
	public int discount;
	public int ranking;
	public int stars;
	public float latitude;
	public float longitude;
	public float rating;
	public int ratingCount;
	public float priceDeal;
	public float priceNormal;
	public Date startDate;
	public Date end;
	public Date periodBegin;
	public Date periodEnd;
	public boolean soldout;
	public boolean breakfast;
	public boolean flexDeal;
	// texts
	// general
	public String dealId;
	public String hotelId;
	public String hotelName;
	public String dealCategory;
	public String locationId;
	public String city;
	public String iso3country;
	public String currency;
	public String currencyHotel;
	public String district;
	// content
	public String headerPicture;
	public String homepagePicture;
	public String mobilePicture;
	public String countryFlag;
	public String mainHeadlineText1;
	public String mainHeadlineText2;
	public String descriptionHeadline;
	public String descriptionText;
	public String freeExtrasHeadline;
	public String freeExtrasText;
	public String ratingHeadline;
	public String ratingText;
	public String video;
	public String picture1;
	public String picture2;
	public String picture3;

}
