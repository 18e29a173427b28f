/*
 * Holds a chain loyalty card as a program type from ChainLoyaltyProgramType plus a card number.
 * Both values are checked for null by the constructors, and the number is also checked by its
 * setter. equals, hashCode and toString are built from these two fields only. The four-argument
 * constructor lets a caller leave the number out by setting bit 2 of a mask.
 */
package com.garnolor.android.common.model.loyaltyprogram;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class ChainBonusCard implements Serializable {
    public static final long serialVersionUID = -6225103392164490137L;

    /**
     * Has no setter and is checked only in the constructor; the field is public, though, so direct
     * assignment can still store any value.
     */
    public ChainLoyaltyProgramType cardType;

    public String cardNumber;

    static {
        new Companion(null);
    }

    public final ChainLoyaltyProgramType getCardType() {
        return this.cardType;
    }

    public final String getCardNumber() {
        return this.cardNumber;
    }

    public final void setCardNumber(String cardNumber) {
        // The value passes through Intrinsics.checkNotNullParameter before it is assigned, as in the
        // constructor.
        Intrinsics.checkNotNullParameter(cardNumber, "<set-?>");
        this.cardNumber = cardNumber;
    }

    public ChainBonusCard(ChainLoyaltyProgramType cardType, String cardNumber) {
        Intrinsics.checkNotNullParameter(cardType, "cardType");
        Intrinsics.checkNotNullParameter(cardNumber, "cardNumber");
        this.cardType = cardType;
        this.cardNumber = cardNumber;
    }

    // Uses an empty card number when bit 2 of the mask is set
    public ChainBonusCard(ChainLoyaltyProgramType cardType, String cardNumber, int defaultsMask, DefaultConstructorMarker marker) {
        // Other mask bits are ignored: mask 2 or 3 gives "", while mask 0 or 1 keeps cardNumber,
        // which must then be non-null or the delegated constructor rejects it.
        this(cardType, (defaultsMask & 2) != 0 ? "" : cardNumber);
    }

    @Override
    public boolean equals(Object other) {
        // The same object short-circuits to true; otherwise the other object must be a
        // ChainBonusCard whose type and number both match, with areEqual treating two nulls as
        // equal.
        if (this != other) {
            if (other instanceof ChainBonusCard) {
                ChainBonusCard card = (ChainBonusCard) other;
                if (Intrinsics.areEqual(cardType, card.cardType)
                        && Intrinsics.areEqual(cardNumber, card.cardNumber)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        ChainLoyaltyProgramType type = this.cardType;
        // Result is typeHash * 31 + numberHash, where a null field counts as 0, matching the two
        // fields equals compares.
        int result = (type != null ? type.hashCode() : 0) * 31;
        String number = this.cardNumber;
        return result + (number != null ? number.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ChainBonusCard(cardType=" + cardType + ", cardNumber=" + cardNumber + ")";
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
