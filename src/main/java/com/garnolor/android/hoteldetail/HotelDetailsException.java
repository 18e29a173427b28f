/*
 * Checked exception in this package that carries an optional detail message and adds no behaviour
 * of its own.
 */
package com.garnolor.android.hoteldetail;

class HotelDetailsException extends Exception {

	private static final long serialVersionUID = -8632458389944773311L;

	public HotelDetailsException() {
		super();
	}

	public HotelDetailsException(final String detailMessage) {
		super(detailMessage);
	}

}
