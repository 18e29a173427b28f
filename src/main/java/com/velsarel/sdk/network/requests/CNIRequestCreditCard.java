/*
 * Builds the credit_card body of a card request from one of two sources. A CNICardAddress fills
 * only the address and business name fields. A CNICreditCardData fills the token, card identity,
 * brand, use case, provider and address. Gson writes the inner object's fields under their own
 * snake_case names, and any field a constructor does not set stays null.
 */
package com.velsarel.sdk.network.requests;

import com.velsarel.sdk.model.CNICardAddress;
import com.velsarel.sdk.model.CNICreditCardData;
import com.velsarel.sdk.model.CNIPaymentUseCase;

import com.google.gson.annotations.SerializedName;
import unnamed.StringUtils;

public class CNIRequestCreditCard {
	@SerializedName("credit_card")
	private CNIInternalCreditCard internalCreditCard = new CNIInternalCreditCard();

	public CNIRequestCreditCard(CNICardAddress address) {
		if (address == null) {
			throw new IllegalArgumentException("Can't construct request from null address object");
		}

		internalCreditCard.business_name = address.getBusinessName();
		internalCreditCard.country_code = address.getCountryCode();
		internalCreditCard.street_name = address.getStreetName();
		internalCreditCard.city_name = address.getCityName();
		internalCreditCard.zip = address.getZip();
	}

	public CNIRequestCreditCard(CNICreditCardData data) throws IllegalArgumentException {
		if (data == null) throw new IllegalArgumentException("Can't construct request from null data object");
		internalCreditCard.plv_user_token = data.getPaymentUserToken();
		String externalId = data.getExternalId();
		// When StringUtils.isEmpty reports the external id empty, the card's own id is used
		// instead, so a card without an external id is sent with its own id.
		internalCreditCard.external_card_id = StringUtils.isEmpty(externalId) ? data.getId() : externalId;
		internalCreditCard.last_four = data.getLastFour();
		internalCreditCard.brand = data.getBrand();
		internalCreditCard.use_case = data.getUseCase();
		internalCreditCard.country_code = data.getCountryCode();
		internalCreditCard.street_name = data.getStreetName();
		internalCreditCard.zip = data.getZip();
		internalCreditCard.provider = data.getProvider();
		internalCreditCard.city_name = data.getCityName();
		// business_name is copied only when the use case string equals
		// CNIPaymentUseCase.BUSINESS.toString(). For any other use case it stays null.
		if (CNIPaymentUseCase.BUSINESS.toString().equals(data.getUseCase())) {
			internalCreditCard.business_name = data.getBusinessName();
		}
	}

	CNIInternalCreditCard getInternalCreditCard() {
		return internalCreditCard;
	}

	class CNIInternalCreditCard {
		public String plv_user_token;
		public String external_card_id;
		public String last_four;
		public String brand;
		public String use_case;
		public String country_code;
		public String street_name;
		public String zip;
		public String provider;
		public String city_name;
		public String business_name;
	}

}
