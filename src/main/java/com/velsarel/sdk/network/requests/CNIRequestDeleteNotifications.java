package com.velsarel.sdk.network.requests;

import java.util.List;

import unnamed.SerializedName;

/**
 * No constructor. The list is null until the caller assigns it.
 */
public class CNIRequestDeleteNotifications {
	@SerializedName("notifications_ids")
	public List<String> notificationsIds;
}
