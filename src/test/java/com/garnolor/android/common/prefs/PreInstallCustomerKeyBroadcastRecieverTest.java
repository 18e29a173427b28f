/*
 * Checks that the pre-install broadcast makes the customer-key manager pick up a key already
 * stored in its preferences.
 */
package com.garnolor.android.common.prefs;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.garnolor.android.home.FromLauncher;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.CustomerKeyManager;

@RunWith(RobolectricTestRunner.class)
public class PreInstallCustomerKeyBroadcastRecieverTest {

    @Test
    public void broadcastLoadsTheStoredCustomerKey() {
        Context app = RuntimeEnvironment.getApplication();
        FromLauncher.startApp();
        // The manager is fetched before the key is written, so the assertion shows the broadcast
        // updating this existing instance, not a value read when it was created.
        CustomerKeyManager manager = CustomerKeyManager.getInstance(app);
        // commit writes synchronously, so the key is stored before the broadcast goes out.
        app.getSharedPreferences("customer_key", Context.MODE_PRIVATE).edit().putString("customer_key", "PARTNER42").commit();

        app.sendBroadcast(new Intent("com.garnolor.android.action.PREINSTALL_CUSTOMER_KEY").setPackage(app.getPackageName()));
        // Idling the main looper delivers the broadcast to the receiver.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("PARTNER42", manager.customerKey);
    }
}
