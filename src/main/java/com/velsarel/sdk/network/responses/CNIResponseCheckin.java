package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNICheckinExtended;

import unnamed.Named;

public class CNIResponseCheckin {

  @Named(value = "checkin")
  private CNICheckinExtended checkin;

  public CNICheckinExtended getCheckin() {
    return checkin;
  }

  /**
   * The checkin is stored without checks and may be null.
   */
  public CNIResponseCheckin(CNICheckinExtended checkin) {
    this.checkin = checkin;
  }
}
