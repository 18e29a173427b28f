/*
 * Carries a service error's code, type, messages, trace id and transaction id as public fields,
 * and turns them back into XML lines. The two value constructors log the code and message through
 * Log2 and pass no message to Exception, so getMessage is overridden to return the field instead.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

import unnamed.Log2;

/**
 * This custom HRS exception represents error codes.
 * 
 */
public class HRSException extends Exception {

	private static final long serialVersionUID = -4663238742362817411L;

	private static final String TAG = HRSException.class.getSimpleName();
	
	/**
	 * Boxed, so an exception built with the no-argument constructor has no code and
	 * getXmlRepresentation omits the code element.
	 */
	public Integer code;
	public String type;
	public String message;
	public String detailMessage;
	public String traceId;
	public HRSIdType transactionId;

	public HRSException() {
		super();
	}
	
	public HRSException(final int code, final String message) {
		super();
		
		Log2.log(TAG, "[HRSException] code=" + code + ", message=" + message);
		this.code = code;
		this.message = message;
	}
	
	public HRSException(final int code, final String message, final String traceId) {
		super();
		
		Log2.log(TAG, "[HRSException] code=" + code + ", message=" + message);
		this.code = code;
		this.message = message;
		this.traceId = traceId;
	}

	/**
	 * Returns one string per element and skips null fields; a null name drops the wrapper.
	 * Example: code 7, message "x" and name "error" give <error>, <code>7</code>,
	 * <message>x</message>, </error>.
	 */
	public ArrayList<String> getXmlRepresentation(final String alternateElementName) {
		ArrayList<String> result = new ArrayList<String>();
		
		if (alternateElementName != null) {
			result.add("<" + alternateElementName + ">");
		}
		if (this.code != null) {
			result.add("<code>" + this.code + "</code>");
		}
		if (this.type != null) {
			result.add("<type>" + this.type + "</type>");
		}
		if (this.message != null) {
			result.add("<message>" + this.message + "</message>");
		}
		if (this.detailMessage != null) {
			result.add("<detailMessage>" + this.detailMessage + "</detailMessage>");
		}
		if (this.traceId != null) {
			result.add("<traceId>" + this.traceId + "</traceId>");
		}
		if (this.transactionId != null) {
			result.addAll(this.transactionId.getXmlRepresentation("transactionId"));
		}
		if (alternateElementName != null) {
			result.add("</" + alternateElementName + ">");
		}
		
		return result;
	}

	/**
	 * Gets the code.
	 * 
	 * @return the code
	 */
	public Integer getCode() {
		return this.code;
	}

	/**
	 * Returns the field rather than Throwable's own message, which the super() calls leave unset.
	 */
	@Override
	public String getMessage() {
		return this.message;
	}

}
