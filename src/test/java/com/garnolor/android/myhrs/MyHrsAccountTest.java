package com.garnolor.android.myhrs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.soapcore.baseclasses.error.HRSException;
import com.garnolor.android.common.soapcore.baseclasses.request.HRSMyHRSHotelFavoriteSaveRequest;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.soap.SoapServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.Injectable;
import unnamed.MyHrsAccountManager;
import unnamed.SoapEndpointProvider;
import unnamed.WebserviceOperationLandscape;

/** The myHRS account against the web service stand-in: login, the sync into MyHrsContentProvider, logout. */
@RunWith(RobolectricTestRunner.class)
public class MyHrsAccountTest {

    private static SoapServer server;
    private final Context app = RuntimeEnvironment.getApplication();
    private MyHrsAccountManager accountManager;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SoapServer().start(0);
        SoapEndpointProvider.getInstance().setEndpoint(server.getEndpoint());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshAccount() {
        Injectable graph = AppComponentProvider.instance.getComponent();
        graph.put(Context.class, app);
        AppContextHolder.context = app;
        accountManager = new MyHrsAccountManager(app);
        graph.put(MyHrsAccountManager.class, accountManager);
    }

    private int rows(android.net.Uri uri) {
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            return cursor.getCount();
        }
    }

    private void sync(String action) {
        Robolectric.buildService(MyHrsSyncService.class).create().get().onHandleWork(new Intent(action));
    }

    @Test
    public void aWrongPasswordIsTheLoginError() {
        try {
            accountManager.login("anna@example.org", "wrong");
            fail();
        } catch (HRSException e) {
            assertEquals(Integer.valueOf(-7000), e.getCode());
        }
        assertFalse(accountManager.isLoggedIn());
    }

    @Test
    public void theSyncFillsTheProviderAndLogoutEmptiesIt() throws Exception {
        assertTrue(accountManager.login("anna@example.org", "secret1"));
        assertEquals("Anna", accountManager.getProfile().getFirstName());
        AppComponentProvider.instance.getComponent().get(WebserviceOperationLandscape.class)
                .execute(accountManager.authorize(new HRSMyHRSHotelFavoriteSaveRequest("1001", true)));

        sync("com.garnolor.android.intent.action.SYNC_MY_HRS");
        try (Cursor cursor = app.getContentResolver().query(MyHrsContentProvider.FAVORITES_URI, null, null, null, null)) {
            assertTrue(cursor.moveToFirst());
            assertEquals("Hotel Am Dom", cursor.getString(cursor.getColumnIndexOrThrow("hotel_name")));
        }

        accountManager.logout();
        assertFalse(accountManager.isLoggedIn());
        sync("com.garnolor.android.intent.action.CLEAR_MY_HRS");
        assertEquals(0, rows(MyHrsContentProvider.FAVORITES_URI));
    }
}
