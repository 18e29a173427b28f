/*
 * Holds the trackins list read by Gson and returns it through an unmodifiable view made on first
 * access; no constructor or setter here assigns the list.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNITrackin;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIResponseTrackins {

  @SerializedName("trackins")
  private List<CNITrackin> trackins;

  private transient List<CNITrackin> _lazy_trackins;

  public List<CNITrackin> getTrackins() {
    if (_lazy_trackins == null) {
      _lazy_trackins = Collections.unmodifiableList(trackins);
    }
    return _lazy_trackins;
  }
}
