package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIVenue;

import unnamed.Named;

public class CNIResponseVenue {

  @Named(value = "venue")
  private CNIVenue venue;

  /**
   * Nothing in this class assigns venue, so it is null unless set from outside.
   */
  public CNIVenue getVenue() {
    return venue;
  }

}
