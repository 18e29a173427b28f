/*
 * Performs one HTTP call and collects its result into a CrmResponse. execute() drives a fixed
 * sequence over the shared urlConnection field: open the connection, then set the method and
 * headers, then stream an optional JSON body. After that it reads the body, status, content type
 * and headers, disconnects and checks a notification header. Each step logs and swallows its own
 * I/O errors, so a caller gets a response object whose fields stay at their defaults for whatever
 * failed. Connection and response live in fields, so each execute() call overwrites the previous
 * ones.
 */
package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.core.D360SdkCore;
import de.d360.android.sdk.v2.parsers.AnnouncerNotificationsParser;
import de.d360.android.sdk.v2.utils.D360Log;
import de.d360.android.sdk.v2.utils.D360String;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

public class CrmRequest {

	private String uri = null;
	private String method = null;
	private String payload = null;
	private int timeoutMillis = 0;

	private String authUser = null;
	private String authPass = null;
	
	private HttpURLConnection urlConnection = null;
	private CrmResponse response = null;

	/**
	 * Credentials are optional; prepareRequest uses them only when both are non-null and the
	 * method is GET.
	 */
	public CrmRequest(String uri, String method, String payload, int timeoutMillis, String authUser, String authPass) {
		this.uri = uri;
		this.method = method;
		this.payload = payload;
		this.timeoutMillis = timeoutMillis;
		
		this.authUser = authUser;
		this.authPass = authPass;
	}
	
	public CrmRequest(String uri, String method, String payload, int timeoutMillis) {
		this(uri, method, payload, timeoutMillis, null, null);
	}
	
	/**
	 * Returns a fresh CrmResponse on each call. If the URL is malformed or the connection can't be
	 * opened, it comes back untouched, with status code -1 and null content, headers and content
	 * type. The steps must run in this order because HttpURLConnection rejects method, header and
	 * output-mode changes once the body is written or the response read.
	 */
	public CrmResponse execute() {
		this.response = new CrmResponse();

		obtainConnection();
		if (urlConnection == null) {
			return this.response;
		}
		prepareRequest();
		uploadBody();
		readResponse();
		disconnect();
		
		checkAnnouncer();
		
		return this.response;
	}
	
	/**
	 * The connect timeout is the only timeout set; a value of 0 makes HttpURLConnection wait
	 * without limit.
	 */
	private void obtainConnection() {
		
		URL url = null;

		try {
			url = new URL(this.uri);
		} catch (MalformedURLException e) {
			D360Log.e("CrmRequest::obtainConnection() construct uri: " + e.getMessage());
		}

		D360Log.i("CrmRequest::obtainConnection() url: " + url);

		if (url != null) {
			try {
				this.urlConnection = (HttpURLConnection) url.openConnection();
			} catch (IOException e) {
				D360Log.e("CrmRequest::obtainConnection() openConnection: " + e.getMessage());
			}
		}
		
		if (urlConnection != null) {
			urlConnection.setConnectTimeout(timeoutMillis);
		}
	}
	
	private void prepareRequest() {
		
		String effectiveMethod = this.method;

		// HttpURLConnection does not accept PATCH as a method, so "PATCH" goes out as POST plus
		// X-HTTP-METHOD-OVERRIDE: PATCH; other verbs are passed through unchanged.
		if ("PATCH".equals(this.method)) {
			effectiveMethod = "POST";
			urlConnection.setRequestProperty("X-HTTP-METHOD-OVERRIDE", this.method);
			D360Log.d("CrmRequest::prepareRequest() Add header: X-HTTP-METHOD-OVERRIDE = " + this.method);
		}
		
		// Basic auth is added only for GET, compared case-insensitively, as base64 of "user:pass".
		if (this.authUser != null && this.authPass != null && "GET".equalsIgnoreCase(this.method)) {
			String auth = D360String.convertToBase64(this.authUser + ":" + this.authPass);
			urlConnection.setRequestProperty("Authorization", "Basic " + auth);
			D360Log.d("CrmRequest::prepareRequest() Add header: Authorization");
		}
		
		try {
			// If the verb is rejected, the error is logged and the connection keeps its default
			// method, GET.
			urlConnection.setRequestMethod(effectiveMethod);
		} catch (ProtocolException e) {
			D360Log.e("CrmRequest::prepareRequest() failed setRequestMethod : " + effectiveMethod + ": " + e.getMessage());
		}

		urlConnection.setRequestProperty("D360-API-KEY", D360SdkCore.getApiKey());
		D360Log.d("CrmRequest::prepareRequest() Add header: D360-API-KEY");

		urlConnection.setRequestProperty("D360-APP-INSTANCE-ID", D360SdkCore.getD360SharedPreferences().getAppInstanceId());
		D360Log.d("CrmRequest::prepareRequest() Add header: D360-APP-INSTANCE-ID = " + D360SdkCore.getD360SharedPreferences().getAppInstanceId());
	}

	private void uploadBody() {
		
		if (payload != null) {

			D360Log.i("CrmRequest::uploadBody() attached payload length: " + payload.length());

			urlConnection.setRequestProperty("Content-Type", "application/json");
			urlConnection.setDoOutput(true);
			// A chunk length of 0 asks HttpURLConnection for its default chunk size, so the body
			// is streamed without a Content-Length header.
			urlConnection.setChunkedStreamingMode(0);

			OutputStream os = null;
			
			try {
				os = new BufferedOutputStream(urlConnection.getOutputStream());
			} catch (IOException e) {
				D360Log.e("CrmRequest::uploadBody() failed to open output stream : " + e.getMessage());
			}

			byte[] buffer = new byte[4096];
			int bytesRead = -1;

			// getBytes() encodes with the platform default charset.
			InputStream is = new ByteArrayInputStream(payload.getBytes());

			if (os != null) {
				try {
					while ((bytesRead = is.read(buffer)) != -1) {
						os.write(buffer, 0, bytesRead);
					}

					os.flush();
					os.close();

				} catch (IOException e) {
					D360Log.e("CrmRequest::uploadBody() can't write to open output stream : " + e.getMessage());
				}
			}
		}
	}

	private void readResponse() {
		
		InputStream is = null;
		
		// getInputStream throws for error statuses such as 404 or 500, so content stays null in
		// that case while status, content type and headers below are still recorded.
		if (urlConnection != null) {
			try {
				is = new BufferedInputStream(urlConnection.getInputStream());
			} catch (IOException e) {
				D360Log.e("CrmRequest::readResponse() failed to open input stream : " + e.getMessage());
			}
		}

		if (is != null) {

			try {
				response.setContent(getContent(is));
				
			} finally {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// getRetryAfter() later relies on the status code and header map set here.
		try {
			if (urlConnection != null) {
				response.setStatusCode(urlConnection.getResponseCode());
				response.setContentType(urlConnection.getContentType());	
				response.setHeaders(urlConnection.getHeaderFields());		
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the stream into a byte array in 4 KB reads until read() stops returning data. On an
	 * IOException the partial data is dropped and null is returned, which setContent logs as
	 * length 0.
	 */
	private static byte[] getContent(InputStream is) {
		try {
			byte[] buffer = new byte[4096];

			int readBytes = 0;
			ByteArrayOutputStream bos = new ByteArrayOutputStream();

			while ((readBytes = is.read(buffer)) > 0)
				bos.write(buffer, 0, readBytes);

			return bos.toByteArray();
		} catch (IOException e) {
			D360Log.e("D360HttpResponse::getContent() caught IOException");
			return null;
		}
	}
	
	private void disconnect() {
		if (urlConnection != null) {
			urlConnection.disconnect();
		}		
	}

	/**
	 * Compares the D360-Notifications-Waiting header case-insensitively with "true". When it
	 * matches, an AnnouncerNotificationsParser is constructed and not kept, so any work it does
	 * starts from its constructor.
	 */
	private void checkAnnouncer() {
		if (this.urlConnection != null && this.urlConnection.getHeaderField("D360-Notifications-Waiting") != null && this.urlConnection.getHeaderField("D360-Notifications-Waiting").equalsIgnoreCase("true")) {
			new AnnouncerNotificationsParser();
		}
	}
}
