/*
 * Builds a pre-check-in request. Callers fill a Builder, and build() hands it to the constructor,
 * which checks the required values and copies them into a CNIPrecheckinRequestInternal that Gson
 * writes under precheckin_request. On the way, dates become yyyy-MM-dd text, the arrival time
 * becomes its lower-case wire value and the travel purpose its toString. ArrivalTime.fromString
 * maps a wire value back to a constant.
 */
package com.velsarel.sdk.network.requests;

import com.velsarel.sdk.model.CNICheckoutDeliverableItem;
import com.velsarel.sdk.model.CNITravelPurpose;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.DateUtils;
import unnamed.Preconditions;
import com.google.gson.annotations.SerializedName;

public class CNIPrecheckinRequest {
	private static final String DATE_FORMAT = "yyyy-MM-dd";

	@SerializedName("precheckin_request")
	private CNIPrecheckinRequestInternal data;

	public CNIPrecheckinRequest(Builder builder) {
		// Venue id, both dates and arrival time are required. Reservation number, room type,
		// travel purpose and items may be left unset.
		if (builder.venueId == null || builder.arrivedOn == null || builder.departure == null || builder.arriveTime == null) {
			throw new IllegalArgumentException("Venue id, arrive date, departure date and arrive time can't be null");
		}

		data = new CNIPrecheckinRequestInternal();
		data.venueId = builder.venueId;
		data.arrivedOn = DateUtils.formatDate(DATE_FORMAT, builder.arrivedOn);
		data.departure = DateUtils.formatDate(DATE_FORMAT, builder.departure);
		// Stores the enum's wire value, e.g. ArrivalTime.MIDDAY becomes "midday".
		data.arriveTime = builder.arriveTime.value;
		data.reservationNumber = builder.reservationNumber;
		// An unset travel purpose leaves the field null, which Gson leaves out of the JSON by
		// default.
		if (builder.travelPurpose != null) {
			data.travelPurpose = builder.travelPurpose.toString();
		}
		data.roomType = builder.roomType;
		// The builder's list object itself is stored, so changes made to it after build() show up
		// in this request. A list passed as null through setItems arrives here as null.
		data.items = builder.items;
	}

	public CNIPrecheckinRequestInternal getData() {
		return data;
	}

	/**
	 * Wire shape of the request. Its fields are package-private and set only by the outer
	 * constructor, so outside the package it can only be read through its getters.
	 */
	public static class CNIPrecheckinRequestInternal {

		@SerializedName("venue_id")
		String venueId;

		@SerializedName("arrived_on")
		CharSequence arrivedOn;

		@SerializedName("departed_on")
		CharSequence departure;

		@SerializedName("arrive_time")
		CharSequence arriveTime;

		@SerializedName("reservation_number")
		String reservationNumber;

		@SerializedName("room_type")
		String roomType;

		@SerializedName("travel_purpose")
		String travelPurpose;

		@SerializedName("deliverable_items")
		public List<CNICheckoutDeliverableItem> items = new ArrayList<>();

		public List<CNICheckoutDeliverableItem> getItems() {
			return items;
		}

		public String getVenueId() {
			return venueId;
		}

		public CharSequence getArrivedOn() {
			return arrivedOn;
		}

		public CharSequence getDeparture() {
			return departure;
		}

		public CharSequence getArriveTime() {
			return arriveTime;
		}

		public String getReservationNumber() {
			return reservationNumber;
		}

		public String getRoomType() {
			return roomType;
		}

		public String getTravelPurpose() {
			return travelPurpose;
		}

	}

	/**
	 * Every setter returns this so calls can be chained. Nothing is checked until build(), which
	 * throws IllegalArgumentException if a required value is still null.
	 */
	public static class Builder {
		private String venueId;

		private Date arrivedOn;

		private Date departure;

		private ArrivalTime arriveTime;

		private String reservationNumber;

		private String roomType;

		private CNITravelPurpose travelPurpose;

		private List<CNICheckoutDeliverableItem> items = new ArrayList<>();

		public Builder setVenueId(String venueId) {
			this.venueId = venueId;
			return this;
		}

		public Builder setArriveDate(Date arriveDate) {
			this.arrivedOn = arriveDate;
			return this;
		}

		public Builder setDepartureDate(Date departureDate) {
			this.departure = departureDate;
			return this;
		}

		public Builder setArrivalTime(ArrivalTime arrivalTime) {
			this.arriveTime = arrivalTime;
			return this;
		}

		public Builder setReservationNumber(String reservationNumber) {
			this.reservationNumber = reservationNumber;
			return this;
		}

		public Builder setRoomType(String roomType) {
			this.roomType = roomType;
			return this;
		}

		public Builder setTravelPurpose(CNITravelPurpose travelPurpose) {
			this.travelPurpose = travelPurpose;
			return this;
		}

		public CNIPrecheckinRequest.Builder setItems(List<CNICheckoutDeliverableItem> items) {
			this.items = items;
			return this;
		}

		public CNIPrecheckinRequest build() {
			return new CNIPrecheckinRequest(this);
		}
	}


	/**
	 * Each constant carries the lower-case string that is sent as arrive_time and returned by
	 * toString.
	 */
	public enum ArrivalTime {
		EARLY_MORNING("early_morning"),
		MORNING("morning"),
		MIDDAY("midday"),
		AFTERNOON("afternoon"),
		EVENING("evening"),
		NIGHT("night");
		String value;

		ArrivalTime(String value) {
			this.value = value;
		}

		/**
		 * Scans the constants in declaration order for an exact, case-sensitive match: "evening"
		 * returns EVENING, while "Evening" or an unknown string throws IllegalArgumentException.
		 */
		public static ArrivalTime fromString(String value) {
			Preconditions.checkNotNull(value);
			for (ArrivalTime destination : ArrivalTime.values()) {
				if (destination.value.equals(value)) {
					return destination;
				}
			}
			throw new IllegalArgumentException("Cannot find ArrivalTime for " + value);
		}

		@Override
		public String toString() {
			return value;
		}

	}

}
