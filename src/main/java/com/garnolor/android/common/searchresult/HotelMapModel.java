/*
 * Carries what a hotel map screen needs in one Serializable object: a list of hotel results, a
 * maximum location distance, a target POI id and the search target's geo position, each a public
 * field with simple accessors. Java serialization writes every non-transient field, so the hotel
 * and position types must be serializable as well.
 */
package com.garnolor.android.common.searchresult;

import com.garnolor.android.common.model.GeoPositionWithCountry;

import java.io.Serializable;
import java.util.ArrayList;

public class HotelMapModel implements Serializable {

	public static final long serialVersionUID = 1574091837120283869L;

	public ArrayList<SearchResultHotelModel> hotels;

	public int maxLocationDistance;

	public int targetLocationPoiId;

	public GeoPositionWithCountry searchTargetGeoPosition;

	public HotelMapModel() {
	}

	public void setMaxLocationDistance(int maxLocationDistance) {
		this.maxLocationDistance = maxLocationDistance;
	}

	public void setTargetLocationPoiId(int targetLocationPoiId) {
		this.targetLocationPoiId = targetLocationPoiId;
	}

	public int getTargetLocationPoiId() {
		return targetLocationPoiId;
	}

	public void setSearchTargetGeoPosition(GeoPositionWithCountry position) {
		searchTargetGeoPosition = position;
	}

	public GeoPositionWithCountry getSearchTargetGeoPosition() {
		return searchTargetGeoPosition;
	}

	/**
	 * Returns the stored list itself, not a copy.
	 */
	public ArrayList<SearchResultHotelModel> getHotels() {
		return hotels;
	}

	public void setHotels(ArrayList<SearchResultHotelModel> hotels) {
		this.hotels = hotels;
	}
}
