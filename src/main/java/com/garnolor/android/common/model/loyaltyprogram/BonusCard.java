/*
 * Holds a loyalty card's type, number and holder names as mutable, serializable fields. A card
 * starts from a type alone (defaulting to "unknown") or copies all four fields from another card.
 */
package com.garnolor.android.common.model.loyaltyprogram;

import java.io.Serializable;

public class BonusCard implements Serializable {

	/**
	 * Serial version UID
	 */
	public static final long serialVersionUID = 471303816251666181L;

	public String cardType;

	public String cardNumber;

	public String firstName;

	public String lastName;

	/**
	 * Reads the source through its getters, so a null source throws NullPointerException.
	 */
	public BonusCard(final BonusCard pSource) {
		cardType = pSource.getCardType();
		cardNumber = pSource.getCardNumber();
		firstName = pSource.getFirstName();
		lastName = pSource.getLastName();
	}

	/**
	 * Deliver a new instance of {@link BonusCard}
	 */
	public BonusCard(final String pCardType) {
		// Sets only the type; number and both names stay null until their setters run.
		cardType = pCardType;
	}

	/**
	 * Deliver a new instance of {@link BonusCard}
	 */
	public BonusCard() {
		this("unknown");
	}

	public String getCardNumber() {
		return cardNumber;
	}

	public String getCardType() {
		return cardType;
	}

	public String getFirstName() {
		return firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setCardNumber(final String pCardNumber) {
		cardNumber = pCardNumber;
	}

	public void setCardType(final String pCardType) {
		cardType = pCardType;
	}

	public void setFirstName(final String pFirstName) {
		firstName = pFirstName;
	}

	public void setLastName(final String pLastName) {
		lastName = pLastName;
	}
}
