/*
 * Carries an ad hoc checkout for a venue room. The constructor takes the venue id, room number,
 * credit card id and deliverable items, passes each to Preconditions.checkNotNull, then stores it.
 * Gson writes the values under the snake_case keys on the fields. Getters read the values back,
 * and equals and hashCode use all four fields, so equal requests compare and hash alike.
 */
package com.velsarel.sdk.network.requests;

import com.velsarel.sdk.model.CNICheckoutDeliverableItem;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import unnamed.Preconditions;
import com.google.gson.annotations.SerializedName;

public class CNIAdhocCheckoutRequest {

	@Expose
	@SerializedName("venue_id")
	private String venueId;

	@Expose
	@SerializedName("room_number")
	private String roomNumber;

	@Expose
	@SerializedName("credit_card_id")
	private String cardId;

	/**
	 * The constructor replaces this default empty list with its argument, so the caller's list
	 * object itself is kept, not a copy.
	 */
	@Expose
	@SerializedName("deliverable_items")
	private List<CNICheckoutDeliverableItem> items = new ArrayList<>();

	public CNIAdhocCheckoutRequest(String venueId, String roomNumber, String cardId, List<CNICheckoutDeliverableItem> items) {
		Preconditions.checkNotNull(venueId);
		Preconditions.checkNotNull(roomNumber);
		Preconditions.checkNotNull(cardId);
		Preconditions.checkNotNull(items);
		this.venueId = venueId;
		this.roomNumber = roomNumber;
		this.cardId = cardId;
		this.items = items;
	}

	public String getVenueId() {
		return venueId;
	}

	public String getRoomNumber() {
		return roomNumber;
	}

	public String getCardId() {
		return cardId;
	}

	public List<CNICheckoutDeliverableItem> getItems() {
		return items;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		CNIAdhocCheckoutRequest that = (CNIAdhocCheckoutRequest) o;

		// These comparisons tolerate null even though the constructor never stores it. Items are
		// compared with List.equals, so the same items in another order are unequal.
		if (venueId != null ? !venueId.equals(that.venueId) : that.venueId != null) return false;
		if (roomNumber != null ? !roomNumber.equals(that.roomNumber) : that.roomNumber != null) return false;
		if (cardId != null ? !cardId.equals(that.cardId) : that.cardId != null) return false;
		return items != null ? items.equals(that.items) : that.items == null;
	}

	@Override
	public int hashCode() {
		int result = venueId != null ? venueId.hashCode() : 0;
		result = 31 * result + (roomNumber != null ? roomNumber.hashCode() : 0);
		result = 31 * result + (cardId != null ? cardId.hashCode() : 0);
		result = 31 * result + (items != null ? items.hashCode() : 0);
		return result;
	}
}
