/*
 * Wraps the checkins list from JSON or the constructor and gives callers an unmodifiable view of
 * it, created on first access and then cached.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNICheckinExtended;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIResponseCheckins {

  @SerializedName("checkins")
  private List<CNICheckinExtended> checkins;

  private transient List<CNICheckinExtended> _laxy_checkins = null;

  public CNIResponseCheckins(List<CNICheckinExtended> checkins) {
    this.checkins = checkins;
  }

  /**
   * Later changes to the wrapped list still show through this view.
   */
  public List<CNICheckinExtended> getCheckins() {
    if (_laxy_checkins == null) {
      _laxy_checkins = Collections.unmodifiableList(checkins);
    }
    return _laxy_checkins;
  }
}
