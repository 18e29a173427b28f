/*
 * Stores a custom ID for the device, which the base class PATCHes to the URI for the current
 * device ID. sendUpdateEvent passes the same map to the events service; an empty map is skipped.
 */
package de.d360.android.sdk.v2.crm;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.D360Config;

public class DeviceUpdater extends AbstractUpdater {

	private static final String CUSTOM_ID = "customId";

	public void setCustomId(String value) {
		values.put(CUSTOM_ID, value);
	}

	@Override
	public void sendUpdateEvent() {
		if (!values.isEmpty()) {
			D360SdkCore.getEventsService().deviceUpdated(values);
		}
	}

	@Override
	protected String getUpdateRequestUrl() {
		return D360Config.getDevicesUri(D360Sdk.getDeviceId());
	}

}
