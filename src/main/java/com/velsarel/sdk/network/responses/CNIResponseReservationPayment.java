/*
 * Pairs a reservation with a transaction, read from the reservation and transaction keys. create
 * assigns both on a new instance, and because the fields are package-private, other classes in
 * this package can read them directly.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.pms.CNIReservation;
import com.velsarel.sdk.model.pms.CNIReservationTransaction;

import com.google.gson.annotations.SerializedName;

public class CNIResponseReservationPayment {

  @SerializedName("reservation")
  CNIReservation reservation;

  @SerializedName("transaction")
  CNIReservationTransaction transaction;

  public static CNIResponseReservationPayment create(CNIReservation reservation,
      CNIReservationTransaction transaction) {
    CNIResponseReservationPayment r = new CNIResponseReservationPayment();
    r.reservation = reservation;
    r.transaction = transaction;
    return r;
  }

  public CNIReservation getReservation() {
    return reservation;
  }

  public CNIReservationTransaction getTransaction() {
    return transaction;
  }
}
