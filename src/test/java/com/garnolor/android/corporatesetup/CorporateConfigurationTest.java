package com.garnolor.android.corporatesetup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.garnolor.android.R;
import com.garnolor.android.reservationinfo.HotelReviewActivityTest;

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
import unnamed.CorporateDataProvider;
import unnamed.SoapEndpointProvider;

/** The corporate set-up by a company code that the web service stand-in knows. */
@RunWith(RobolectricTestRunner.class)
public class CorporateConfigurationTest {

    private static SoapServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aKnownCompanyCodeSetsUpTheCorporateConfiguration() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppContextHolder.context = app;
        AppComponentProvider.instance.getComponent().put(Context.class, app);
        Intent intent = new Intent(app, CorporateConfigurationActivity.class)
                .putExtra("ciMainKey", "7001234").putExtra("ciName", "Berger").putExtra("ciSkipVerify", true);
        CorporateConfigurationActivity activity = Robolectric.buildActivity(CorporateConfigurationActivity.class, intent).setup().get();
        View success = activity.findViewById(R.id.corporate_config_success_view);
        HotelReviewActivityTest.awaitMain(() -> success.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, success.getVisibility());
        CorporateDataProvider corporate = AppComponentProvider.instance.getComponent().get(CorporateDataProvider.class);
        assertTrue(corporate.isCorporateConfigured());
        assertEquals("7001234", corporate.getCorporateDetails().getMainCustomerKey());
        assertEquals("Berger GmbH", corporate.getClient().getName());
    }
}
