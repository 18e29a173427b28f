package com.garnolor.android;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void applicationStartsAndMayRun() {
        HRSAppImpl app = (HRSAppImpl) RuntimeEnvironment.getApplication();
        assertTrue(app.isAppRunnable());
        assertFalse(com.ad4screen.sdk.A4S.isInAccengageProcess(app));
    }
}
