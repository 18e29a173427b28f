/*
 * Builds either an HRSCIUserAccountSaveResponse or an HRSException from the SAX events of a
 * user-account save reply. startElement creates the response, the exception or a generic-data
 * entry as each element opens, and characters gathers text into contentBuffer. endElement turns
 * that text into the field named by the closing element, then clears it. Fields are matched by
 * local name only, so nesting is not checked beyond whether a target object exists. After parsing,
 * callers use hasException and hasValidResponse to choose between getException and getResponse.
 */
package com.garnolor.android.common.soapcore.baseclasses;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

import org.xml.sax.ContentHandler;

public class HRSCIUserAccountSaveResponseHandler implements ContentHandler {
	public HRSCIUserAccountSaveResponse hrsCiUserAccountSaveResponse;
	public HRSException hrsException;
	/**
	 * Holds the entry under construction between the genericData start and end tags. It is null
	 * outside them, which makes key and values elements be ignored.
	 */
	private HRSGenericData currentGenericData;

	/**
	 * Set in endElement and cleared at its end, so it stays null for an element with no character
	 * data.
	 */
	private String currentElementContent;
	/**
	 * Collects text across several characters calls, since a parser may split one text node into
	 * chunks.
	 */
	private StringBuffer contentBuffer;

	public void startDocument() throws SAXException {

	}

	public void endDocument() throws SAXException {
	}

    public void startPrefixMapping(String s, String s1) throws SAXException {
    }

    public void endPrefixMapping(String s) throws SAXException {
    }

	public void startElement(String namespaceURI, String localName, String qName, Attributes atts)
			throws SAXException {
		// reset
		contentBuffer = null;

		// Clearing the buffer at each start tag drops text seen before a child, such as whitespace
		// after a parent tag. Only these three elements create objects; any other start tag just
		// resets the buffer.
		if (localName.equals("ciUserAccountSaveResponse"))
			hrsCiUserAccountSaveResponse = new HRSCIUserAccountSaveResponse();
		else if (localName.equals("genericData"))
			currentGenericData = new HRSGenericData();
		else if (localName.equals("HRSException"))
			hrsException = new HRSException();
	}

    public void characters(char[] chars, int start, int length) throws SAXException {
		if (contentBuffer == null)
		    contentBuffer = new StringBuffer();
		// For example, "12" and "34" from two calls join into "1234", which resultCode then parses
		// as 1234.
		contentBuffer.append(chars, start, length);
	}

    public void ignorableWhitespace(char[] chars, int start, int length) throws SAXException {
	}

    public void processingInstruction(String name, String value)
            throws SAXException {
    }

    public void skippedEntity(String name) throws SAXException {
    }

    public void setDocumentLocator(Locator locator) {
    }

    public void endElement(String namespaceURI, String localName, String qName)
			throws SAXException {

    	// Replaced only when text arrived. Otherwise currentElementContent keeps the null left by
    	// the previous endElement.
    	if (contentBuffer != null) {
    	    currentElementContent = contentBuffer.toString();
    	}
    	contentBuffer = null;

		// These fields assume the ciUserAccountSaveResponse start tag came first. Non-numeric text
		// makes parseLong or parseInt throw NumberFormatException out of the handler.
		if (localName.equals("responseTimeMillis")) {
			if (currentElementContent != null)
				hrsCiUserAccountSaveResponse.responseTimeMillis = Long.parseLong(currentElementContent);
		} else if (localName.equals("resultCode")) {
			if (currentElementContent != null)
				hrsCiUserAccountSaveResponse.resultCode = Integer.parseInt(currentElementContent);
		} else if (localName.equals("genericData")) {
			// The list is created on the first entry, so it stays null when the reply has no
			// genericData.
			if (hrsCiUserAccountSaveResponse.genericData == null)
			    hrsCiUserAccountSaveResponse.genericData = new ArrayList<HRSGenericData> ();
			hrsCiUserAccountSaveResponse.genericData.add(currentGenericData);
			currentGenericData = null;
		} else if (localName.equals("key")) {
			if (currentGenericData != null)
			    currentGenericData.key = currentElementContent;
		} else if (localName.equals("values")) {
			if (currentGenericData != null) {
				if (currentGenericData.values == null)
					currentGenericData.values = new ArrayList<String>();
				// Each values element appends one string in document order. An element with no
				// text appends null.
				currentGenericData.values.add(currentElementContent);
			}
		} else if (localName.equals("code")) {
			// code, detailMessage, type and message write to hrsException directly, so they assume
			// its start tag was seen.
			if (currentElementContent != null)
				hrsException.code = Integer.parseInt(currentElementContent);
		} else if (localName.equals("detailMessage"))
			hrsException.detailMessage = currentElementContent;
		else if (localName.equals("type"))
			hrsException.type = currentElementContent;
		else if (localName.equals("message"))
			hrsException.message = currentElementContent;
		else if (localName.equals("traceId")) {
			// The response takes precedence over the exception
			if (currentElementContent != null) {
				if (hrsCiUserAccountSaveResponse != null)
					hrsCiUserAccountSaveResponse.traceId = currentElementContent;
				else if (hrsException != null)
					hrsException.traceId = currentElementContent;
			}
		} else if (localName.equals("transactionId")) {
			if (currentElementContent != null) {
				// The id is built once and given to whichever target exists, using the same
				// priority as traceId.
				HRSIdType idType = new HRSIdType (currentElementContent);
				if (hrsCiUserAccountSaveResponse != null)
					hrsCiUserAccountSaveResponse.transactionId = idType;
				else if (hrsException != null)
					hrsException.transactionId = idType;
			}
		}
		// reset
		currentElementContent = null;
	}

	/**
	 * Both checks can be true when a document contains both elements; the caller decides which to
	 * read.
	 */
	public boolean hasException() {
		return (hrsException != null);
	}

	public HRSException getException() {
		return hrsException;
	}

	public boolean hasValidResponse() {
		return (hrsCiUserAccountSaveResponse != null);
	}

	/**
	 * Returned as the HRSResponse base type. It is null when no ciUserAccountSaveResponse element
	 * was seen.
	 */
	public HRSResponse getResponse () {
		return hrsCiUserAccountSaveResponse;
	}

}
