/*
 * Wraps the precheckin_requests list and exposes it as an unmodifiable view, created on the first
 * getResponse call and reused afterwards.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNIPreCheckinEntity;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIResponsePrecheckinList {

  @SerializedName("precheckin_requests")
  private List<CNIPreCheckinEntity> response;

  private transient List<CNIPreCheckinEntity> _lazy_response = null;

  public CNIResponsePrecheckinList(List<CNIPreCheckinEntity> response) {
    this.response = response;
    this._lazy_response = null;
  }

  /**
   * The view tracks the wrapped list, and a null list makes the first call throw.
   */
  public List<CNIPreCheckinEntity> getResponse() {
    if (_lazy_response == null) {
      _lazy_response = Collections.unmodifiableList(response);
    }
    return _lazy_response;
  }
}
