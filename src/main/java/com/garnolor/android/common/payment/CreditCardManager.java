/*
 * Loads card entries from three parallel resource arrays and checks card types, given as entries
 * or as card numbers, against a caller's supported types. Acceptance falls back on the per-type
 * hide flag, and CUP is the only flagged constant. So CUP is the only type that can ever be
 * rejected, and every other type, UNKNOWN included, always passes.
 */
package com.garnolor.android.common.payment;

import android.content.res.Resources;
import android.content.res.TypedArray;

import com.garnolor.android.common.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.CardTypeMapper;
import unnamed.IconTextAdapter;

public class CreditCardManager {

    /**
     * Filled once by the constructor in resource-array order; filterAccepted keeps that order.
     */
    public final List<CardEntry> cards = new ArrayList<>();



    public static class CardEntry implements IconTextAdapter.CardItem {

        public int imageResourceId;
        public String localizedName;
        public String type;

        public CardEntry(int imageResourceId, String localizedName, String type) {
            this.imageResourceId = imageResourceId;
            this.localizedName = localizedName;
            this.type = type;
        }

        @Override
        public String getLocalizedName() {
            return localizedName;
        }

        public String getType() {
            return type;
        }

        @Override
        public int getImageResourceId() {
            return imageResourceId;
        }
    }

    public enum CreditCardType {
        VISA("VISA", false),
        MASTER("MASTER", false),
        AMEX("AMEX", false),
        DINERS("DINERS", false),
        JCB("JCB Int", false),
        CUP("CUP-Debit", true),
        UNKNOWN("UNKNOWN", false);

        public final String id;
        public final boolean suppressIfNotSupported;

        CreditCardType(String id, boolean suppressIfNotSupported) {
            this.id = id;
            this.suppressIfNotSupported = suppressIfNotSupported;
        }

        /**
         * Matching is exact and case-sensitive; a null or unmatched id returns UNKNOWN rather than
         * null.
         */
        public static CreditCardType getByType(String id) {
            for (CreditCardType value : values()) {
                if (value.id.equals(id)) {
                    return value;
                }
            }
            return UNKNOWN;
        }

        public boolean isSuppressIfNotSupported() {
            return suppressIfNotSupported;
        }
    }

    public CreditCardManager(Resources res) {
        String[] localizedNames = res.getStringArray(R.array.creditcardtypeslocalized);
        String[] types = res.getStringArray(R.array.creditcardtypes);

        TypedArray imageResources = res.obtainTypedArray(R.array.creditCardTypesImageResources);
        // The loop length comes from the localized names, so the types array needs at least as
        // many entries; an undefined image entry gives resource id 0.
        for (int i = 0; i < localizedNames.length; i++) {
            cards.add(new CardEntry(imageResources.getResourceId(i, 0), localizedNames[i], types[i]));
        }
        // A TypedArray must be recycled once it has been read, and it is not used after this.
        imageResources.recycle();
    }

    public List<CardEntry> filterAccepted(List<CreditCardType> supportedTypes) {
        List<CardEntry> acceptedCards = new ArrayList<>();

        for (CardEntry card : cards) {
            // For example, with supportedTypes [VISA], an entry typed "CUP-Debit" is dropped while
            // "AMEX" is kept.
            CreditCardType type = CreditCardType.getByType(card.type);
            if (isAcceptedType(supportedTypes, type)) {
                acceptedCards.add(card);
            }
        }

        return acceptedCards;
    }

    public int getResourceIdForType(String type) {
        for (CardEntry card : cards) {
            // The first entry with an equal type wins; a type with no entry returns 0.
            if (card.getType().equals(type)) {
                return card.getImageResourceId();
            }
        }
        return 0;
    }

    public boolean isAccepted(List<CreditCardType> supportedTypes, String creditCardNumber) {
        // Any code the enum does not list becomes UNKNOWN, which is not flagged and so is
        // accepted.
        String code = CardTypeMapper.toTypeCode(creditCardNumber);
        CreditCardType type = CreditCardType.getByType(code);
        return isAcceptedType(supportedTypes, type);
    }

    // A type is accepted when it is supported or is not hidden when unsupported
    public final boolean isAcceptedType(List<CreditCardType> supportedTypes, CreditCardType type) {
        return supportedTypes.contains(type) || !type.isSuppressIfNotSupported();
    }
}
