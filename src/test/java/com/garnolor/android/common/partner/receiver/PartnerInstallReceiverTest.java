/*
 * Checks that the partner-install broadcast stores the partner key it carries as the app's
 * customer key.
 */
package com.garnolor.android.common.partner.receiver;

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
public class PartnerInstallReceiverTest {

    @Test
    public void partnerKeyBecomesTheCustomerKey() {
        Context app = RuntimeEnvironment.getApplication();
        // The app is started first, so the broadcast reaches a running app.
        FromLauncher.startApp();
        // the partner app's broadcast to this app, delivered to the receiver the manifest names
        app.sendBroadcast(new Intent("com.garnolor.android.action.PARTNER_INSTALL").setPackage(app.getPackageName()).putExtra("partnerKey", "P-7"));
        // Idling delivers the broadcast; CustomerKeyManager is read only afterwards, so the
        // asserted key is the one the receiver set.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("P-7", CustomerKeyManager.getInstance(app).customerKey);
    }
}
