/*
 * Holds the status, body bytes, content type and header map that CrmRequest fills in, and derives
 * a retry delay from them. The status defaults to -1, so a response whose request never connected
 * can be told apart from any HTTP status.
 */
package de.d360.android.sdk.v2.net;

import de.d360.android.sdk.v2.utils.D360Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class CrmResponse {

	private Map<String, List<String>> headers = null;
	private byte[] content = null;
	private String contentType = null;
	private int statusCode = -1;
	
	/**
	 * Returns a delay in seconds, clamped to 30..86400, only for a 503 that carries Retry-After;
	 * any other response yields 0. A numeric value is used directly: "120" gives 120, "5" is
	 * raised to 30 and "100000" is cut to 86400. A value too large for an int counts as 0 and so
	 * becomes 30. Otherwise Retry-After is read as an HTTP date and the delay is its distance from
	 * the Date header. If Date is absent or either date fails to parse, the delay is 0 and so
	 * becomes 30.
	 */
	public int getRetryAfter() {

		long retryAfterValue = 0L;

		if ((503 == this.getStatusCode() && this.headers.containsKey("Retry-After"))) {

			String retryAfter = this.headers.get("Retry-After").get(0);

			if (retryAfter.matches("[0-9]+")) {
				try {
					retryAfterValue = Integer.parseInt(retryAfter);
				} catch (NumberFormatException e) {
					D360Log.e("QueuedHttpRequestGateway::getDelayFromHeaders() cant parse Date from headers");
				}
				
			} else if (this.headers.containsKey("Date")) {

				long deltaDate = 0L;
				
				try {
					DateFormat httpDateFormat = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.US);
					Date current = httpDateFormat.parse(this.headers.get("Date").get(0));
					Date future = httpDateFormat.parse(this.headers.get("Retry-After").get(0));
					deltaDate = (future.getTime() - current.getTime()) / 1000L;
				} catch (ParseException e) {
					D360Log.e("QueuedHttpRequestGateway::getDelayFromHeaders() cant parse Date from headers");
				}
				
				retryAfterValue = deltaDate;
			}

			retryAfterValue = Math.min(retryAfterValue, 86400L);
			retryAfterValue = Math.max(retryAfterValue, 30L);
		}

		return (int) retryAfterValue;
	}
	
	/**
	 * Decodes with the platform default charset.
	 */
	public String getContentAsString() {		
		return content != null ? new String(content) : null;
	}
	
	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		D360Log.i("CrmResponse::setContent() content length: " + (content != null ? content.length : 0));
		this.content = content;
	}

	public String getContentType() {
		return contentType;
	}

	public void setContentType(String contentType) {
		D360Log.i("CrmResponse::setContentType() content type: " + contentType);
		this.contentType = contentType;
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}
	
	public int getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(int statusCode) {
		D360Log.i("CrmResponse::setStatusCode() new status code: " + statusCode);
		this.statusCode = statusCode;
	}
}
