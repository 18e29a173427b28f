/*
 * Holds the credit card id and deliverable items of a checkout, written by Gson under
 * credit_card_id and deliverable_items. The fields are public and also readable through getters,
 * and equals and hashCode combine both of them.
 */
package com.velsarel.sdk.network.requests;

import com.velsarel.sdk.model.CNICheckoutDeliverableItem;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CNICheckoutRequest {
	@Expose
	@SerializedName("credit_card_id")
	@Deprecated
	public String cardId;

	@Expose
	@SerializedName("deliverable_items")
	@Deprecated
	public List<CNICheckoutDeliverableItem> items = new ArrayList<>();

	/**
	 * Leaves cardId null and items as an empty list until the public fields are set.
	 */
	@Deprecated
	public CNICheckoutRequest() { }

	public CNICheckoutRequest(String cardId, List<CNICheckoutDeliverableItem> items) {
		this.cardId = cardId;
		this.items = items;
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

		CNICheckoutRequest that = (CNICheckoutRequest) o;

		if (cardId != null ? !cardId.equals(that.cardId) : that.cardId != null) return false;
		return items != null ? items.equals(that.items) : that.items == null;
	}

	@Override
	public int hashCode() {
		int result = cardId != null ? cardId.hashCode() : 0;
		result = 31 * result + (items != null ? items.hashCode() : 0);
		return result;
	}
}
