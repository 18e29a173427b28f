/*
 * Adds payment currency, amount and status to the basic notification model. All three are plain
 * strings, copied without parsing, and stay null until their setters are called.
 */
package com.garnolor.android.velsarel.notification;

public class VelsarelPaymentNotificationModel extends BasicNotificationModel {

	private static final long serialVersionUID = 9181427305867700381L;

	private String currency;
	private String amount;
	private String paymentStatus;

	public String getCurrency() {
		return currency;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setCurrency(String currency) {
		this.currency = currency;
	}

	public String getPaymentStatus() {
		return paymentStatus;
	}

	public void setPaymentStatus(String paymentStatus) {
		this.paymentStatus = paymentStatus;
	}
}
