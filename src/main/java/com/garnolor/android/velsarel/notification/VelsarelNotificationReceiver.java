/*
 * Updates stored notification models from broadcast bundles and picks the work by the bundle's
 * "type" string. For "payment", the stored model for the resolved venue id receives currency,
 * amount and status, then is saved. "checkout_reminder" saves the stored model back unchanged, and
 * "message" shows a toast only in debug builds. Injection runs lazily on the first broadcast.
 */
package com.garnolor.android.velsarel.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import unnamed.AppComponentProvider;
import unnamed.ConichiNotificationHelper;
import unnamed.ConichiSettings;
import unnamed.FeatureFlags;
import unnamed.PushRegistrar;

/**
 * Handles "com.garnolor.velsarel.SHOW_NOTIFICATION" broadcasts, which carry a "notification" bundle.
 * Nothing happens while velsarel is disabled or the bundle is missing.
 */
public class VelsarelNotificationReceiver extends BroadcastReceiver {

	public ConichiNotificationHelper notificationStore;
	public ConichiSettings velsarelSettings;

	/**
	 * onReceive never checks the action itself, so only this filter limits which broadcasts arrive
	 * when the receiver is registered with it.
	 */
	public static IntentFilter createIntentFilter() {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.garnolor.velsarel.SHOW_NOTIFICATION");
		return intentFilter;
	}

	boolean injected;

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!injected) {
			PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
			injected = true;
		}

		Bundle notification = intent.getBundleExtra("notification");

		if (velsarelSettings.isEnabled() && notification != null) {

			final String venueId;
			// Defaulting type to the empty string keeps a missing type from reaching the switch as
			// null, where it would throw. The empty string matches no case.
			switch (notification.getString("type", "")) {

				case "payment":
					venueId = velsarelSettings.resolveVenueId(notification.getString("venue_id"));
					final VelsarelPaymentNotificationModel model = notificationStore.loadNotification(context, venueId);
					if (model != null) {
						model.setCurrency(notification.getString("payment_currency"));
						model.setAmount(notification.getString("payment_amount"));
						// Status falls back to the empty string, while a missing currency or
						// amount is stored as null.
						model.setPaymentStatus(notification.getString("payment_status", ""));
						notificationStore.savePaymentNotification(model);
					}
					break;

				case "checkout_reminder":
					venueId = velsarelSettings.resolveVenueId(notification.getString("venue_id"));
					VelsarelPaymentNotificationModel checkoutModel = notificationStore.loadNotification(context, venueId);
					if (checkoutModel != null) {
						notificationStore.saveNotification(checkoutModel);
					}
					break;

				case "message":
					if (FeatureFlags.DEBUG) {
						final String message = String.format("%s teilt mit: %s", notification.get("venue_name"), notification.getString("message"));
						Toast.makeText(context, message, Toast.LENGTH_LONG).show();
					}
					break;
			}
		}
	}
}
