/*
 * Sets a notification's read and favourite flags, sent under the notification key. Both are
 * primitives, so both always appear in the JSON.
 */
package com.velsarel.sdk.network.requests;

import com.google.gson.annotations.SerializedName;

public class CNIRequestUpdateNotification {

	@SerializedName("notification")
	public NotificationState state = new NotificationState();

	public CNIRequestUpdateNotification(boolean read, boolean favourite) {
		state.read = read;
		state.favourite = favourite;
	}

	class NotificationState {
		public boolean read;
		public boolean favourite;
	}
}
