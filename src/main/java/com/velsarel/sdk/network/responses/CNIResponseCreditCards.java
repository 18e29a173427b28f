/*
 * Wraps the credit_cards list and returns it through an unmodifiable view, built once and cached
 * in a transient field that Gson skips.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNICreditCard;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIResponseCreditCards {

  @SerializedName("credit_cards")
  private List<CNICreditCard> creditCards;

  private transient List<CNICreditCard> _lazy_creditCards;

  public CNIResponseCreditCards(List<CNICreditCard> creditCards) {
    this.creditCards = creditCards;
    this._lazy_creditCards = null;
  }

  /**
   * A null list makes the first call throw NullPointerException.
   */
  public List<CNICreditCard> getCreditCards() {
    if (_lazy_creditCards == null) {
      _lazy_creditCards = Collections.unmodifiableList(creditCards);
    }
    return _lazy_creditCards;
  }
}
