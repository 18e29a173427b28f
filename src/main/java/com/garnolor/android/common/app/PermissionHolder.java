/*
 * Holds one permission name, fixed at construction, with the last state recorded for it and
 * whether the user denied it. Both mutable fields start at 0 and false until set.
 */
package com.garnolor.android.common.app;

import com.garnolor.android.common.util.Gsonable;

public class PermissionHolder implements Gsonable {

  public final String permission;
  public int lastPermissionState;
  public boolean isUserDenied;


  public PermissionHolder(final String permission) {
    this.permission = permission;
  }

  public int getLastPermissionState() {
    return lastPermissionState;
  }

  public boolean isUserDenied() {
    return isUserDenied;
  }

  public void setLastPermissionState(final int lastPermissionState) {
    this.lastPermissionState = lastPermissionState;
  }

  public void setUserDenied(final boolean userDenied) {
    isUserDenied = userDenied;
  }
}
