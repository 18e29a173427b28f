/*
 * Wraps one venue read from the venue key and returns it unchanged.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIVenue;

import com.google.gson.annotations.SerializedName;

public class CNIResponseVenue {

  @SerializedName("venue")
  private CNIVenue venue;

  public CNIVenue getVenue() {
    return venue;
  }

}
