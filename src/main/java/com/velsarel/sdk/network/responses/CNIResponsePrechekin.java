/*
 * Wraps a single pre-checkin entity under the precheckin_request key, set by Gson or by the
 * constructor, and returns it unchanged.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIPreCheckinEntity;

import com.google.gson.annotations.SerializedName;

public class CNIResponsePrechekin {

  @SerializedName("precheckin_request")
  private CNIPreCheckinEntity preCheckinEntity;

  public CNIResponsePrechekin(CNIPreCheckinEntity preCheckinEntity) {
    this.preCheckinEntity = preCheckinEntity;
  }

  public CNIPreCheckinEntity getPreCheckinEntity() {
    return preCheckinEntity;
  }
}
