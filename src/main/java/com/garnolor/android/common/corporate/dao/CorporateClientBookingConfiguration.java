/*
 * Holds the booking rules of a corporate client configuration. These cover whether private
 * bookings are allowed, whether guaranteed booking and cost center selection are required, how the
 * invoice address and price limit policy are handled, and a HRSReasons value for price limit
 * exceptions. Booleans default to false and the other fields to null until set.
 */
package com.garnolor.android.common.corporate.dao;

import com.garnolor.android.common.soapcore.baseclasses.HRSReasons;
import com.garnolor.android.common.util.Gsonable;

public class CorporateClientBookingConfiguration implements Gsonable {

  public boolean privateBookingsAllowed;
  public boolean requireGuaranteedBooking;
  public boolean costCenterSelectionRequired;
  /**
   * Both handling fields are plain strings, so no value is checked or limited here.
   */
  public String invoiceAddressHandling;
  public String priceLimitPolicyHandling;
  public HRSReasons priceLimitExceptionReasons;

  public void setPriceLimitExceptionReasons(HRSReasons priceLimitExceptionReasons) {
    this.priceLimitExceptionReasons = priceLimitExceptionReasons;
  }

  public void setPriceLimitPolicyHandling(String priceLimitPolicyHandling) {
    this.priceLimitPolicyHandling = priceLimitPolicyHandling;
  }

  public String getPriceLimitPolicyHandling() {
    return priceLimitPolicyHandling;
  }

  public boolean isPrivateBookingsAllowed() {
    return privateBookingsAllowed;
  }

  public boolean isCostCenterSelectionRequired() {
    return costCenterSelectionRequired;
  }

  public boolean isRequireGuaranteedBooking() {
    return requireGuaranteedBooking;
  }

  /**
   * Prints all six fields and expands the reasons object through its own toString, or prints null
   * when it is unset.
   */
  @Override public String toString() {
    return "CorporateClientBookingConfiguration{"
            + "privateBookingsAllowed="
            + privateBookingsAllowed
            + ", requireGuaranteedBooking="
            + requireGuaranteedBooking
            + ", costCenterSelectionRequired="
            + costCenterSelectionRequired
            + ", invoiceAddressHandling='"
            + invoiceAddressHandling
            + '\''
            + ", priceLimitPolicyHandling="
            + priceLimitPolicyHandling
            + ", priceLimitExceptionReasons='"
            + priceLimitExceptionReasons
            + '\''
            + '}';
  }

  /**
   * Takes a boxed Boolean and unboxes it into the primitive field, so passing null throws
   * NullPointerException; the other boolean setters take primitives.
   */
  public void setPrivateBookingsAllowed(Boolean value) {
    privateBookingsAllowed = value;
  }

  public HRSReasons getPriceLimitExceptionReasons() {
    return this.priceLimitExceptionReasons;
  }

  public void setCostCenterSelectionRequired(boolean value) {
    this.costCenterSelectionRequired = value;
  }

  public void setRequireGuaranteedBooking(boolean value) {
    this.requireGuaranteedBooking = value;
  }

  public String getInvoiceAddressHandling() {
    return invoiceAddressHandling;
  }

  public void setInvoiceAddressHandling(String invoiceAddressHandling) {
    this.invoiceAddressHandling = invoiceAddressHandling;
  }
}
