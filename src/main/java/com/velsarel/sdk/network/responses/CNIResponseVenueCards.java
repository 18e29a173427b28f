/*
 * Holds the cards list from JSON and returns it as an unmodifiable view, created on the first
 * getCards call and then reused.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIVenueCard;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIResponseVenueCards {

  @SerializedName("cards")
  private List<CNIVenueCard> cards;

  private transient List<CNIVenueCard> _lazy_cards = null;

  public List<CNIVenueCard> getCards() {
    if (_lazy_cards == null) {
      _lazy_cards = Collections.unmodifiableList(cards);
    }
    return _lazy_cards;
  }
}
