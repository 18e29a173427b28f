/*
 * Wraps one credit card under the credit_card key, set by Gson or by the one-argument constructor;
 * the empty constructor leaves it null.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNICreditCard;

import com.google.gson.annotations.SerializedName;

public class CNIResponseCreditCard {
  @SerializedName("credit_card")
  private CNICreditCard creditCard;

  public CNICreditCard getCreditCard() {
    return creditCard;
  }

  public CNIResponseCreditCard() {
  }

  public CNIResponseCreditCard(CNICreditCard creditCard) {
    this.creditCard = creditCard;
  }
}
