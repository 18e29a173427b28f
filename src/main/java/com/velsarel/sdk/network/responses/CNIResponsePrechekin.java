package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIPreCheckinEntity;

import unnamed.Named;

public class CNIResponsePrechekin {

  @Named(value = "precheckin_request")
  private CNIPreCheckinEntity preCheckinEntity;

  /**
   * Stores the entity as given; null is accepted.
   */
  public CNIResponsePrechekin(CNIPreCheckinEntity preCheckinEntity) {
    this.preCheckinEntity = preCheckinEntity;
  }

  public CNIPreCheckinEntity getPreCheckinEntity() {
    return preCheckinEntity;
  }
}
