/*
 * Wraps one trackin under the trackin key, set by Gson or by the constructor and returned
 * unchanged.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNITrackin;

import com.google.gson.annotations.SerializedName;

public class CNIResponseTrackin {

  @SerializedName("trackin")
  private CNITrackin trackin;

  public CNIResponseTrackin(CNITrackin trackin) {
    this.trackin = trackin;
  }

  public CNITrackin getTrackin() {
    return trackin;
  }
}
