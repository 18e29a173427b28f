/*
 * Checked exception that carries an integer error code, which is -1 when built with the
 * no-argument constructor.
 */
package com.garnolor.android.common.velsarel;

public class VelsarelManagerException extends Exception {
	private int errorCode = -1;

	public VelsarelManagerException() {
	}

	public VelsarelManagerException(int errorCode, final String detailMessage) {
		super(detailMessage);
		this.errorCode = errorCode;
	}

	public VelsarelManagerException(int errorCode, final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	/**
	 * Equality and hashCode use only errorCode. Two instances with different messages or causes
	 * but the same code are therefore equal, for example as map keys or in sets.
	 */
	@Override
	public boolean equals(final Object o) {
		final boolean result;

		if (this == o) {
			result = true;
		}
		else if (!(o instanceof VelsarelManagerException)) {
			result = false;
		}
		else {
			final VelsarelManagerException that = (VelsarelManagerException) o;

			result = errorCode == that.errorCode;
		}
		return result;
	}

	@Override
	public int hashCode() {
		return errorCode;
	}
}
