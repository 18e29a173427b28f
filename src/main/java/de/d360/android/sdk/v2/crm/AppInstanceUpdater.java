/*
 * Stores a custom ID for the app instance, which the base class PATCHes to the URI for the current
 * instance ID. sendUpdateEvent reports the same map to the events service, and both do nothing for
 * an empty map.
 */
package de.d360.android.sdk.v2.crm;

import de.d360.android.sdk.v2.D360Sdk;
import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.sdk.D360Config;

public class AppInstanceUpdater extends AbstractUpdater {

	private static final String CUSTOM_ID = "customId";

	public void setCustomId(String value) {
		values.put(CUSTOM_ID, value);
	}

	@Override
	public void sendUpdateEvent() {
		if (!values.isEmpty()) {
			D360SdkCore.getEventsService().appInstanceUpdated(values);
		}
	}

	@Override
	protected String getUpdateRequestUrl() {
		return D360Config.getAppInstanceUri(D360Sdk.getAppInstanceId());
	}

}
