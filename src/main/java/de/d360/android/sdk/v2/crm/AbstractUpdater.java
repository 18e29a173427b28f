/*
 * Collects field values set by subclasses and sends them as one JSON object in a PATCH request to
 * the URL each subclass supplies. An empty map sends nothing and returns false.
 */
package de.d360.android.sdk.v2.crm;

import de.d360.android.sdk.v2.net.CrmRequest;

import java.util.HashMap;

import org.json.JSONObject;

public abstract class AbstractUpdater {

	protected HashMap<String, String> values = new HashMap<String, String>();

	public boolean sendUpdateRequest() {

		boolean success = false;

		if (!values.isEmpty()) {

			// determine url
			String typeSpecificUrl = getUpdateRequestUrl();

			// build request
			JSONObject obj = new JSONObject(values);
			String postBody = obj.toString();

			// execute request
			CrmRequest request = new CrmRequest(typeSpecificUrl, "PATCH", postBody, 0);

			// Only status 200 counts as success; every other code returns false.
			if (request.execute().getStatusCode() == 200) {
				success = true;
			}

		}

		return success;

	}

	protected abstract String getUpdateRequestUrl();

	public abstract void sendUpdateEvent();

}
