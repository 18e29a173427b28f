package com.garnolor.android.common.partner.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppContextHolder;
import unnamed.CustomerKeyManager;

@RunWith(RobolectricTestRunner.class)
public class PartnerInstallReceiverTest {

    @Test
    public void partnerKeyBecomesTheCustomerKey() {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app; // as the start sets it
        new PartnerInstallReceiver().onReceive(app, new Intent("com.garnolor.android.action.PARTNER_INSTALL").putExtra("partnerKey", "P-7"));
        assertEquals("P-7", CustomerKeyManager.getInstance(app).customerKey);
    }
}
