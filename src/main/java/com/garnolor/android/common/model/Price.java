/*
 * Immutable value for a money amount with nullable net and gross parts and a currency code,
 * compared by value. It can be built directly or from an HRSPrice, where a null source gives
 * all-null fields. The getters turn a null amount into 0.0, while equals, hashCode and toString
 * use the raw nullable fields.
 */
package com.garnolor.android.common.model;

import com.garnolor.android.common.soapcore.baseclasses.HRSPrice;

import java.io.Serializable;

import kotlin.jvm.internal.Intrinsics;

/**
 * Immutable price with net amount, gross amount and currency.
 */
public final class Price implements Serializable {

    public static final long serialVersionUID = 4366246599715971712L;

    /**
     * Shared placeholder with zero amounts; because equals compares by value, any Price built from
     * 0.0, 0.0 and the same currency text equals it.
     */
    public static final Price UNASSIGNED = new Price(0.0, 0.0, "UNASSIGNED");

    public final Double netAmount;
    public final Double grossAmount;
    public final String currency;

    public Price(Double netAmount, Double grossAmount, String currency) {
        this.netAmount = netAmount;
        this.grossAmount = grossAmount;
        this.currency = currency;
    }

    /**
     * Maps null to 0.0, so it cannot tell a missing amount from a real zero; read netAmount
     * directly to detect null.
     */
    public final double getNetAmount() {
        return netAmount != null ? netAmount.doubleValue() : 0.0;
    }

    public final double getGrossAmount() {
        return grossAmount != null ? grossAmount.doubleValue() : 0.0;
    }

    public final String getCurrency() {
        return currency;
    }

    public Price(HRSPrice price) {
        this(
            price != null
                ? price.getNetAmount()
                : null,
            price != null
                ? price.getGrossAmount()
                : null,
            price != null
                ? price.getIsoCurrency()
                : null
        );
    }

    @Override
    public boolean equals(Object object) {
        // The same instance returns true at once and other types give false. Fields are compared
        // with Kotlin's null-safe Intrinsics.areEqual over Double.equals, so two nulls match, 0.0
        // and -0.0 differ, and NaN equals NaN.
        if (this != object) {
            if (object instanceof Price) {
                Price price = (Price) object;
                return
                    Intrinsics.areEqual((Object) netAmount, (Object) price.netAmount) &&
                    Intrinsics.areEqual((Object) grossAmount, (Object) price.grossAmount) &&
                    Intrinsics.areEqual(currency, price.currency);
            } else return false;
        } else return true;
    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with multiplier 31, counting null as 0, consistent with
        // equals; all fields null gives (0*31+0)*31+0 = 0.
        return ((netAmount != null ? netAmount.hashCode() : 0) * 31 + (grossAmount != null ? grossAmount.hashCode() : 0)) * 31 + (currency != null ? currency.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "Price(netAmount=" + netAmount + ", grossAmount=" + grossAmount + ", currency=" + currency + ')';
    }
}
