/*
 * Wraps the notifications list and exposes it as an unmodifiable view, built on the first
 * getNotifications call and kept in a transient field that Gson ignores.
 */
package com.velsarel.sdk.network.responses;

import com.velsarel.sdk.model.CNINotification;

import java.util.Collections;
import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIResponseUserNotificationsList {

  @SerializedName("notifications")
  private List<CNINotification> notifications;

  private transient List<CNINotification> _lazy_notifications = null;

  public CNIResponseUserNotificationsList(List<CNINotification> notifications) {
    this.notifications = notifications;
  }

  /**
   * A null list makes this throw on the first call.
   */
  public List<CNINotification> getNotifications() {
    if (_lazy_notifications == null) {
      _lazy_notifications = Collections.unmodifiableList(notifications);
    }
    return _lazy_notifications;
  }
}
