/*
 * Sends broadcasts addressed by class name to the test-build receivers after the app is launched,
 * and checks what they change. The endpoint receiver ignores a broadcast until the application
 * info carries FLAG_DEBUGGABLE, and both tests set that flag before the broadcast that must take
 * effect. The SOAP endpoint and the default locale are captured for each test and put back
 * afterwards, because the first lives in a singleton and the second is JVM-wide.
 */
package com.garnolor.android.common.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;

import com.garnolor.android.common.loyalty.LoyaltyProgramsMockReceiver;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSHotelDealsRequest;
import com.garnolor.android.common.soapcore.baseclasses.response.HRSHotelDealsResponse;
import com.garnolor.android.home.FromLauncher;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.Locale;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.SoapEndpointProvider;
import unnamed.WebserviceOperationLandscape;

/** The test-build receivers, sent to by name as adb does, in the started app. */
@RunWith(RobolectricTestRunner.class)
public class MockReceiversTest {

    /**
     * These fields are read when JUnit builds the test instance, before the test body changes
     * anything, so restore puts back the values from before the test.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final String endpoint = SoapEndpointProvider.getInstance().getUrl();
    private final Locale locale = Locale.getDefault();

    @After
    public void restore() {
        SoapEndpointProvider.getInstance().setEndpoint(endpoint);
        Locale.setDefault(locale);
    }

    private void send(Class<?> receiver, Intent intent) {
        // setClassName makes the intent explicit for the named receiver, and idling delivers it
        // before send returns.
        app.sendBroadcast(intent.setClassName(app, receiver.getName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void debugBuildSwitchesTheSoapEndpointForTheNextCall() throws Exception {
        FromLauncher.launch();
        SoapEndpointProvider.getInstance().setEndpoint("http://127.0.0.1:9/hrs");
        // The extra asks for LOCAL_ENDPOINT, which the call below reaches on the server's default
        // port.
        Intent intent = new Intent().putExtra("endpoint_extra", SoapEndpointProvider.LOCAL_ENDPOINT);
        send(SoapEndpointMockReceiver.class, intent);
        // Without the debuggable flag, the receiver leaves the endpoint as it was set just above.
        assertEquals("http://127.0.0.1:9/hrs", SoapEndpointProvider.getInstance().getUrl());

        // Setting the flag on the live application info is what lets the same intent take effect.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        send(SoapEndpointMockReceiver.class, intent);
        SoapServer server = new SoapServer().start(SoapServer.DEFAULT_PORT);
        try {
            LocalDate from = LocalDate.now().plusDays(1);
            // The deals call goes through the landscape from the app's component, so three deals
            // show that the app's own call path now reaches the local server.
            HRSHotelDealsResponse deals = (HRSHotelDealsResponse) AppComponentProvider.instance.getComponent()
                    .get(WebserviceOperationLandscape.class)
                    .execute(new HRSHotelDealsRequest("4001", from.toString(), from.plusDays(2).toString(), true, true, true));
            assertEquals(3, deals.getHotelDeals().size());
        } finally {
            server.stop();
        }
    }

    @Test
    public void debugBuildSwitchesTheLocale() {
        FromLauncher.launch();
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // The extra carries a Locale; the receiver applies it to the app's resource configuration,
        // whose first locale is checked.
        send(LoyaltyProgramsMockReceiver.class, new Intent().putExtra("SET_LOCALE", Locale.JAPAN));
        assertEquals(Locale.JAPAN, app.getResources().getConfiguration().getLocales().get(0));
    }
}
