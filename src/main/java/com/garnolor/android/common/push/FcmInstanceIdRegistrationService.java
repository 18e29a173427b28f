/*
 * Reacts to a Firebase instance-ID token refresh by logging it and enqueuing
 * PushTokenRegistrationWorker through its companion with the application context, so registration
 * is not done inside this callback.
 */
package com.garnolor.android.common.push;

import android.content.Context;

import com.google.firebase.iid.FirebaseInstanceIdService;

import unnamed.Log2;
import unnamed.LogTags;

public final class FcmInstanceIdRegistrationService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
        Log2.d(LogTags.getLogTag(), "On token refreshed");

        PushTokenRegistrationWorker.Companion companion = PushTokenRegistrationWorker.Companion;
        Context applicationContext = getApplicationContext();
        companion.enqueue(applicationContext);
    }
}
