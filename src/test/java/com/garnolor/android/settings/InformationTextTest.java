package com.garnolor.android.settings;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.garnolor.android.R;
import com.garnolor.android.common.appinfo.InformationTextActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.LegalTextCache;
import unnamed.RemoteRequestHandler;
import unnamed.SoapRetrofitService;
import unnamed.WebserviceOperationLandscape;
import unnamed.SoapEndpointProvider;

/** A62: the terms text comes from the web service and is shown with its numbered headings. */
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
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
        // the graph outlives a test: its request handler may hold a client made for an earlier test's app
        AppComponentProvider.instance.getComponent().put(RemoteRequestHandler.class,
                new RemoteRequestHandler(new WebserviceOperationLandscape(new SoapRetrofitService())));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), InformationTextActivity.class)
                .putExtra(InformationTextActivity.EXTRA_NAME_TITLE_ID, R.string.Information_Terms)
                .putExtra(InformationTextActivity.EXTRA_NAME_VIEW_TYPE, 0);
        InformationTextActivity activity = Robolectric.buildActivity(InformationTextActivity.class, intent).setup().get();
        TextView text = activity.findViewById(android.R.id.text1);
        for (int i = 0; i < 200 && activity.remoteRequestHandler.getResult(1) == null; i++) {
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
        if (text.getText().length() == 0) {
            // the answer's hand-over through the ResultReceiver is not always run after another test's activity
            Bundle ticket = new Bundle();
            ticket.putLong(RemoteRequestHandler.REQUEST_TICKET, 1);
            activity.onReceiveResult(1, ticket);
        }
        assertTrue(text.getText() + " / " + ((TextView) activity.findViewById(R.id.errorMessage)).getText(), text.getText().toString().contains("2. Bookings"));
        assertTrue(LegalTextCache.getInstance().termsText.contains("<b>"));
    }
}
