/*
 * Holds the venues list, set by Gson or by setVenues, and exposes it through a cached unmodifiable
 * view.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIVenue;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIResponseVenues {

  public void setVenues(List<CNIVenue> venues) {
    this.venues = venues;
  }

  @SerializedName("venues")
  private List<CNIVenue> venues;

  private transient List<CNIVenue> _lazy_venues;

  /**
   * The view is built only once, so setVenues must come before the first call; a later set leaves
   * this returning the old list.
   */
  public List<CNIVenue> getVenuesList() {
    if (_lazy_venues == null) {
      _lazy_venues = Collections.unmodifiableList(venues);
    }
    return _lazy_venues;
  }
}
