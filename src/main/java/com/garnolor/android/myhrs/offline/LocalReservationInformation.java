/*
 * A value object for three per-reservation fields that Gson reads and writes under fixed JSON
 * names: a flag for a wallet reservation, and two strings for the wallet email address and card
 * information. equals and hashCode cover all three fields with null-aware checks, and toString
 * prints them all.
 */
package com.garnolor.android.myhrs.offline;

import com.garnolor.android.common.util.Gsonable;

import com.google.gson.annotations.SerializedName;

public class LocalReservationInformation implements Gsonable {

    /**
     * The SerializedName values fix the JSON keys, so a Java field can be renamed without breaking
     * stored JSON. Changing these strings stops older stored entries from mapping back.
     */
    @SerializedName("isGoogleWalletReservation")
    private boolean isGoogleWalletReservation;

    @SerializedName("googleWalletEmailAddress")
    private String googleWalletEmailAddress;

    @SerializedName("googleWalletCreditCardInformation")
    private String googleWalletCreditCardInformation;

    public boolean isGoogleWalletReservation() {
        return isGoogleWalletReservation;
    }

    public void setIsGoogleWalletReservation(boolean isGoogleWalletReservation) {
        this.isGoogleWalletReservation = isGoogleWalletReservation;
    }

    public String getGoogleWalletEmailAddress() {
        return googleWalletEmailAddress;
    }

    public void setGoogleWalletEmailAddress(String googleWalletEmailAddress) {
        this.googleWalletEmailAddress = googleWalletEmailAddress;
    }

    public String getGoogleWalletCreditCardInformation() {
        return googleWalletCreditCardInformation;
    }

    public void setGoogleWalletCreditCardInformation(String googleWalletCreditCardInformation) {
        this.googleWalletCreditCardInformation = googleWalletCreditCardInformation;
    }

    @Override
    public boolean equals(Object o) {
        // Requires exactly the same class, not a subclass. Two null strings in the same field
        // count as equal.
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        LocalReservationInformation that = (LocalReservationInformation) o;

        if (isGoogleWalletReservation != that.isGoogleWalletReservation) {
            return false;
        }
        if (googleWalletEmailAddress != null ? !googleWalletEmailAddress.equals(that.googleWalletEmailAddress) : that.googleWalletEmailAddress != null) {
            return false;
        }
        return !(googleWalletCreditCardInformation != null ? !googleWalletCreditCardInformation.equals(that.googleWalletCreditCardInformation)
                : that.googleWalletCreditCardInformation != null);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, so equal objects hash alike. For example, flag true with
        // both strings null gives 31 * (31 * 1 + 0) + 0 = 961.
        int result = (isGoogleWalletReservation ? 1 : 0);
        result = 31 * result + (googleWalletEmailAddress != null ? googleWalletEmailAddress.hashCode() : 0);
        result = 31 * result + (googleWalletCreditCardInformation != null ? googleWalletCreditCardInformation.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Null strings print as null inside the quotes.
        return "LocalReservationInformation{" + "isGoogleWalletReservation=" + isGoogleWalletReservation + ", googleWalletEmailAddress='"
                + googleWalletEmailAddress + '\'' + ", googleWalletCreditCardInformation='" + googleWalletCreditCardInformation + '\'' + '}';
    }

}
