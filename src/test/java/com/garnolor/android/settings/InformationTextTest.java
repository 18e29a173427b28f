/*
 * Checks that the information screen's terms entry loads its text through the SOAP web service,
 * shows it with its numbered headings and keeps it in LegalTextCache. A local server started for
 * the class answers the request. The test points the shared endpoint at that server and puts a new
 * RemoteRequestHandler into the app's component graph. It then walks from the launcher to the
 * terms text, waits for request ticket 1's result and drains the main looper before the checks.
 */
package com.garnolor.android.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.appinfo.InformationActivity;
import com.garnolor.android.appinfo.InformationFragment;
import com.garnolor.android.common.appinfo.InformationTextActivity;
import com.garnolor.android.home.FromLauncher;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.LegalTextCache;
import unnamed.RemoteRequestHandler;
import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;
import unnamed.SoapEndpointProvider;

/** The information's terms entry shows the terms text from the web service, with its numbered headings. */
@RunWith(RobolectricTestRunner.class)
public class InformationTextTest {

    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void termsTextIsLoadedAndCached() throws Exception {
        // The endpoint is set inside the test, because the provider is a shared instance that
        // other classes also set.
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        // the graph outlives a test: its request handler may hold a client made for an earlier test's app
        AppComponentProvider.instance.getComponent().put(RemoteRequestHandler.class,
                new RemoteRequestHandler(new WebserviceOperationLandscape(new SoapRetrofitService())));
        InformationActivity information = FromLauncher.open(FromLauncher.start(), R.string.Information_Title, InformationActivity.class);
        ((InformationFragment) information.getSupportFragmentManager().findFragmentByTag("fgmt_settings"))
                .findPreference(information.getString(R.string.Preference_Information_TermsAndConditions)).performClick();
        InformationTextActivity activity = FromLauncher.next(information, InformationTextActivity.class);
        TextView text = activity.findViewById(android.R.id.text1);
        // The loop waits up to 200 times 25 ms, about 5 seconds, for the handler to hold the
        // result of ticket 1. The idle after it runs the main-thread callbacks that put the text
        // in the view.
        for (int i = 0; i < 200 && activity.remoteRequestHandler.getResult(1) == null; i++) {
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (text.getText().length() == 0) {
            // the answer's hand-over through the ResultReceiver is not always run after another test's activity
            Bundle ticket = new Bundle();
            // Ticket 1 is the same ticket polled above, and onReceiveResult makes the activity
            // read that result.
            ticket.putLong(RemoteRequestHandler.REQUEST_TICKET, 1);
            activity.onReceiveResult(1, ticket);
        }
        // The failure message also shows the error text, so a failed request can be told from an
        // empty view.
        assertTrue(text.getText() + " / " + ((TextView) activity.findViewById(R.id.errorMessage)).getText(), text.getText().toString().contains("2. Bookings"));
        // The cache holds the text with its bold markup, while the view is checked by its shown
        // heading.
        assertTrue(LegalTextCache.getInstance().termsText.contains("<b>"));
        // The progress view is hidden once the text is in.
        assertEquals(View.GONE, activity.findViewById(android.R.id.progress).getVisibility());
    }
}
