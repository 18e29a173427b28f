/*
 * Checked exception in this package that carries an optional detail message and adds no behaviour
 * of its own.
 */
package com.garnolor.android.corporatesetup;

class CorporateDeepLinkException extends Exception {

	private static final long serialVersionUID = 42L;

	public CorporateDeepLinkException() {
		super();
	}

	public CorporateDeepLinkException(final String detailMessage) {
		super(detailMessage);
	}

}
