/*
 * Sends a batch of queued messages as one HTTP request and records the outcome on each message.
 * makeRequest marks the messages as in flight and builds either the single message's own payload
 * or a combined pack. It sends that through CrmRequest to the first message's URI and method, then
 * hands the result to onSuccess or onError, which set status, error count and next retry time.
 * Messages whose status ends at 3 or 5 are deleted from the queue; the rest stay stored with their
 * updated fields.
 */
package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.infoUtils.NetworkInfo;
import de.d360.android.sdk.v2.push.GcmService;
import de.d360.android.sdk.v2.storage.ExternalStorage;
import de.d360.android.sdk.v2.storage.db.model.QueueMessageModel;
import de.d360.android.sdk.v2.utils.D360Log;

import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EventsPackGateway {
	
	private List<QueueMessageModel> messages;
	
	public EventsPackGateway(List<QueueMessageModel> messages) {
		this.messages = messages;
	}
	
	/**
	 * A timeout of 0 is passed on to CrmRequest as the connect timeout.
	 */
	public String makeRequest() {
		return makeRequest(0);
	}
	
	public String makeRequest(int timeout) {

		String responseStr = null;

		// Returns "{}" without touching any message when there is nothing to send, when the first
		// message has no URI, or when there is an application context but no connection. Without a
		// context the connectivity check is skipped.
		if(this.messages == null || this.messages.isEmpty() || this.messages.get(0).getUri() == null || (D360SdkCore.getApplicationContext() != null && !RequestUtils.hasInternetConnection())){
			return "{}";
		}

		// Every message is set to status 2 and stored before anything is sent.
		for (QueueMessageModel message : this.messages) {
			message.setStatus(2);
			D360SdkCore.getQueue().updateQueueMessage(message);
		}

		boolean isRegistered = false;

		if (D360SdkCore.getCrmRegistrationService() != null) {
			isRegistered = D360SdkCore.getCrmRegistrationService().isRegistered();
		}

		CrmResponse response = null;

		if (isRegistered){
			String payload = genPayload();

			if (payload != null) {
				// All messages share the first message's URI and method.
				response = (new CrmRequest(this.messages.get(0).getUri(), this.messages.get(0).getMethod(), payload, timeout)).execute();
			}

			// A null response here means genPayload produced nothing, for example when every event
			// in a pack was invalid; this takes the error path with no status code.
			if (response == null) {
				D360Log.d("(QueuedHttpRequestGateway#makeRequest()) can't make a request");
				this.onError(null);

			} else {

				responseStr = response.getContentAsString();
				int httpCode = response.getStatusCode();

				for (QueueMessageModel message : this.messages) {
					message.setResponseCode(httpCode);
				}

				if (200 <= httpCode && 300 > httpCode) {
					this.onSuccess();
				} else {
					this.onError(response);
				}
			}
		} else {

			// When not registered, messages go back to status 1 with no request and no change to
			// their error count, and the method returns null.
			for (QueueMessageModel message : this.messages) {
				message.setStatus(1);
				D360SdkCore.getQueue().updateQueueMessage(message);
			}
		}

		for (QueueMessageModel message : this.messages) {
			if (3 == message.getStatus() || 5 == message.getStatus()) {
				D360SdkCore.getQueue().deleteQueueMessage(message);
			}
		}

		return responseStr;
	}

	/**
	 * A single message is sent with its payload as stored. Several are wrapped as {"meta": {...},
	 * "data": {"events": [...]}}, where meta holds the identifiers once for the whole pack. If no
	 * event survives, both keys are left out and null is returned.
	 */
	private String genPayload(){
		String payload = null;

		JSONObject payloadJson = new JSONObject();
		JSONObject dataJson = new JSONObject();
		JSONObject metaJson = new JSONObject();

		ExternalStorage externalStorage = D360SdkCore.getExternalStorage();

		if(this.messages.size() == 1){
			payload = this.messages.get(0).getPayload();
		} else {
			try {
				metaJson.put("name", "sdk_SdkEventsPack");

				if (D360SdkCore.getD360SharedPreferences().hasAppInstanceId()){
					metaJson.put("appInstanceId", D360SdkCore.getD360SharedPreferences().getAppInstanceId());
				}
				if (externalStorage.hasDeviceId()){
					metaJson.put("deviceId", externalStorage.getDeviceId());
				}
				if (externalStorage.hasPersonId()){
					metaJson.put("personId", externalStorage.getPersonId());
				}

				// Unix time in seconds.
				metaJson.put("localTimeStamp", System.currentTimeMillis()/1000);

				metaJson.put("googlePlayServicesAvailable", GcmService.checkPlayServices());

				metaJson.put("src", "d360sdk");

				if (NetworkInfo.getNetworkType() != null) {
					metaJson.put("connectionInfo",  NetworkInfo.getNetworkType());
				}

				JSONArray eventsJson = new JSONArray();

				for (QueueMessageModel message : this.messages) {
					// A message payload that is invalid or has no "meta" object is left out of the
					// pack; the other events are still sent.
					try {
						eventsJson.put(getSingleEventPayload(message));
					} catch (JSONException e) {
						D360Log.d("(EventsPackGateway#genPayload()) Invalid message payload skipped");
					}
				}

				if (eventsJson.length() > 0) {
					dataJson.put("events",  eventsJson);
				}

				if (dataJson.length() > 0) {
					payloadJson.put("data",  dataJson);
					payloadJson.put("meta",  metaJson);
				}

			} catch (JSONException e) {
				D360Log.d("(EventsPackGateway#genPayload()) Invalid JSON constructed");
			}

			if (payloadJson.length() > 0){
				payload = payloadJson.toString();
			}
		}

		return payload;
	}

	/**
	 * @param message
	 * @return JSONObject with cleaned payload
	 * @throws JSONException
	 */
	private JSONObject getSingleEventPayload(QueueMessageModel message) throws JSONException {
		// The identifiers and src removed here are set at pack level by genPayload, when
		// available, so each event keeps only its own fields.
		JSONObject payload = new JSONObject(message.getPayload());

		JSONObject meta = payload.getJSONObject("meta");

		meta.remove("appInstanceId");
		meta.remove("deviceId");
		meta.remove("personId");
		meta.remove("src");

		return payload;
	}
	
	private void onSuccess() {

		for (QueueMessageModel message : this.messages) {
			message.setStatus(3);
			D360SdkCore.getQueue().updateQueueMessage(message);
		}
	}
	
	/**
	 * Sets each message to status 4 and schedules its next try. A non-503 response increments the
	 * error count and moves the message to status 5 once the count reaches 15. A 503 or a null
	 * response leaves the count unchanged, and a 503 also supplies its Retry-After delay. The next
	 * try is now plus the larger of the backoff and that delay, in seconds.
	 */
	private void onError(CrmResponse response){

		int delay = 0;
		int delayFromHeaders = 0;

		for (QueueMessageModel message : this.messages) {
			message.setStatus(4);

			int errorCount = message.getErrorCount();

			if (null != response) {
				if (503 != response.getStatusCode()) {
					errorCount++;
					message.setErrorCount(errorCount);

					if (errorCount >= 15) {
						message.setStatus(5);
					}

				} else {
					delayFromHeaders = response.getRetryAfter();
				}
			}

			delay = getDelayFromErrorCount(errorCount);

			message.setNextTryAfter(System.currentTimeMillis() / 1000 + Math.max(delay, delayFromHeaders));

			D360SdkCore.getQueue().updateQueueMessage(message);
		}
	}
	
	/**
	 * Returns a jittered delay in seconds based on 2^errorCount: a random value below max(1.2 *
	 * base, 30), raised to at least 0.8 * base. For errorCount 3 the base is 8, giving 6 to 29;
	 * for errorCount 10 the base is 1024, giving 819 to 1227.
	 */
	private int getDelayFromErrorCount(int errorCount) {

		Random random = new Random();

		int delayRandomized = (int) Math.pow(2, errorCount);
		
		/*
		 *  Provide min and max delay with some offset from delayRandomized.
		 */
		
		int minDelay = Math.max((int) (delayRandomized * 1.2), 30);
		int maxDelay = (int) (delayRandomized * 0.8);

		/* Get random delay below max(1.2 * delayRandomized, 30) */
		delayRandomized = random.nextInt(minDelay);	
		
		/* Make sure the delay is at least 0.8 * delayRandomized */
		delayRandomized = Math.max(delayRandomized, maxDelay);

		return delayRandomized;
	}
}
