/*
 * Wraps a single extended checkin under the checkin key, filled by Gson or by the constructor, and
 * exposes it read-only.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNICheckinExtended;

import com.google.gson.annotations.SerializedName;

public class CNIResponseCheckin {

  @SerializedName("checkin")
  private CNICheckinExtended checkin;

  public CNICheckinExtended getCheckin() {
    return checkin;
  }

  public CNIResponseCheckin(CNICheckinExtended checkin) {
    this.checkin = checkin;
  }
}
