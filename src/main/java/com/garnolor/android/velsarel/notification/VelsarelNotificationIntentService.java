/*
 * Writes notification models into notificationStore from intents that carry one of two actions.
 * The show-payment action saves the payment model passed as a serialized extra. The
 * update-checkout action loads the stored model for a venue id, marks it lower priority and saves
 * it back. onCreate runs the inject call before super.onCreate, which is ahead of any intent
 * handling that reads the two public fields.
 */
package com.garnolor.android.velsarel.notification;

import android.app.IntentService;
import android.content.Intent;

import unnamed.AppComponentProvider;
import unnamed.ConichiNotificationHelper;
import unnamed.ConichiSettings;
import unnamed.PushRegistrar;

/**
 * Applies velsarel notification actions on the IntentService worker thread. While the feature flag
 * is off, every intent is ignored.
 */
public class VelsarelNotificationIntentService extends IntentService {

	public ConichiSettings settingsChecker;
	public ConichiNotificationHelper notificationStore;

	public static final String ACTION_SHOW_PAYMENT_NOTIFICATION = "action_show_payment_notification";
	public static final String ACTION_UPDATE_CHECKOUT_NOTIFICATION = "action_update_checkout_notification";

	public static final String EXTRA_SERIALIZABLE_NOTIFICATION_MODEL = "extra.serializable.notification_model";

	public VelsarelNotificationIntentService() {
		super("VelsarelNotificationIntentService");
	}

	@Override
	public void onCreate() {
		PushRegistrar.inject(this, AppComponentProvider.instance.getComponent());
		super.onCreate();
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// A null intent, a missing action or a disabled setting returns before any extra is read.
		if (intent == null || intent.getAction() == null || !settingsChecker.isEnabled()) {
			return;
		}

		final String action = intent.getAction();
		switch (action) {
			case ACTION_SHOW_PAYMENT_NOTIFICATION:
				// The extra must be a VelsarelPaymentNotificationModel, or the cast throws. A
				// missing extra arrives as null and is ignored.
				showPaymentNotification((VelsarelPaymentNotificationModel) intent.getSerializableExtra(EXTRA_SERIALIZABLE_NOTIFICATION_MODEL));
				break;
			case ACTION_UPDATE_CHECKOUT_NOTIFICATION:
				// The venue id extra uses the same key as the venue id's JSON name in
				// BasicNotificationModel.
				showCheckoutNotification(intent.getStringExtra("velsarel_hotel"));
				break;
		}
	}

	private void showCheckoutNotification(final String venueId) {
		if (venueId == null) {
			return;
		}

		final BasicNotificationModel checkoutModel = notificationStore.loadNotification(getApplicationContext(), venueId);
		if (checkoutModel == null) {
			return;
		}

		// Only the priority flag changes before the loaded model is saved back. A missing id or a
		// missing stored model leaves the store untouched.
		checkoutModel.setLowerPriority(true);
		notificationStore.saveNotification(checkoutModel);
	}

	void showPaymentNotification(final VelsarelPaymentNotificationModel notificationModel) {
		if (notificationModel == null) {
			return;
		}
		notificationStore.savePaymentNotification(notificationModel);
	}
}
