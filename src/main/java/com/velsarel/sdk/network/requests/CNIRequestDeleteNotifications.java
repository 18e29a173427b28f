/*
 * Lists the ids of notifications to delete, sent under notifications_ids.
 */
package com.velsarel.sdk.network.requests;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class CNIRequestDeleteNotifications {
	@SerializedName("notifications_ids")
	public List<String> notificationsIds;
}
