/*
 * Drives the booking profile editor and list screens in Robolectric against a local SoapServer
 * started once per class. Before each test, loggedIn starts the app and fills the component graph
 * with the context, one account manager, and the stores, profiles manager and sync manager built
 * on it, then logs in, so every screen built later resolves these same instances. The first test
 * saves a profile through the editor, reads it back from MyHrsContentProvider, finds it in the
 * list, and checks that logout empties the list and closes the screen. The second test checks that
 * each save attempt sets or clears errors field by field.
 */
package com.garnolor.android.myhrs.myprofiles;

import static com.garnolor.android.home.FromLauncher.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;

import com.garnolor.android.R;
import com.garnolor.android.home.FromLauncher;
import com.garnolor.android.common.myhrs.MyHrsContentProvider;
import com.garnolor.android.common.widget.PhoneNumberView;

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
import unnamed.FavoritesStore;
import unnamed.Injectable;
import unnamed.MyHrsAccountManager;
import unnamed.MyHrsProfilesManager;
import unnamed.ProfileStore;
import unnamed.ReservationStore;
import unnamed.SoapEndpointProvider;
import unnamed.SyncManager;

/** The booking profile screens against the web service stand-in: a profile entered and saved, listed, and gone at logout. */
@RunWith(RobolectricTestRunner.class)
public class MyProfilesScreensTest {

    private static SoapServer server;
    /**
     * RuntimeEnvironment.getApplication gives the application of the current test and is read when
     * each test instance is created.
     */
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
    public void loggedIn() throws Exception {
        FromLauncher.startApp();
        // The activities look up their dependencies in this graph, so every entry must be in place
        // before any activity is built.
        Injectable graph = AppComponentProvider.instance.getComponent();
        graph.put(Context.class, app);
        AppContextHolder.context = app;
        accountManager = new MyHrsAccountManager(app);
        graph.put(MyHrsAccountManager.class, accountManager);
        // Every store and the profiles manager take the same accountManager, and the single
        // ProfileStore is shared with MyHrsProfilesManager, so all of them work with the account
        // logged in below.
        graph.put(FavoritesStore.class, new FavoritesStore(app, accountManager));
        ProfileStore profileStore = new ProfileStore(app, accountManager);
        graph.put(ProfileStore.class, profileStore);
        graph.put(ReservationStore.class, new ReservationStore(app, accountManager));
        graph.put(MyHrsProfilesManager.class, new MyHrsProfilesManager(app, accountManager, profileStore));
        graph.put(SyncManager.class, new SyncManager(app));
        // Login comes last, once the graph is complete.
        assertTrue(accountManager.login("ben@example.org", "secret2"));
    }

    @Test
    public void aProfileSavedInTheEditorIsStoredAndListed() throws Exception {
        // A profile_id of -1 opens the editor for a new profile.
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(app, EditProfileActivity.class).putExtra("profile_id", -1)).setup().get();
        // Runs the editor's queued start-up work before any field is filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) editor.findViewById(R.id.profile_name_input)).setText("Trade fair");
        ((EditText) editor.findViewById(R.id.orderer_first_name_input)).setText("Ben");
        ((EditText) editor.findViewById(R.id.orderer_last_name_input)).setText("Kraus");
        ((EditText) editor.findViewById(R.id.orderer_email_input)).setText("ben@example.org");
        ((PhoneNumberView) editor.findViewById(R.id.phonenumber)).getPhoneNumberEditText().setText("2115550100");
        editor.findViewById(R.id.save_button).performClick();
        // Finishing is the sign that the save request has been handled.
        await(editor::isFinishing);
        assertTrue(editor.isFinishing());

        // stored in the stand-in, and synced into the provider
        try (Cursor cursor = app.getContentResolver().query(MyHrsContentProvider.PROFILES_URI, null, null, null, null)) {
            // moveToFirst is false on an empty cursor, so this fails if no profile row reached the
            // provider.
            assertTrue(cursor.moveToFirst());
            assertEquals("Trade fair", cursor.getString(cursor.getColumnIndexOrThrow("profile_name")));
            assertEquals("Kraus", cursor.getString(cursor.getColumnIndexOrThrow("orderer_last_name")));
        }

        MyProfilesActivity list = Robolectric.buildActivity(MyProfilesActivity.class).setup().get();
        RecyclerView profiles = list.findViewById(R.id.profiles_list);
        // Advancing 600 ms passes the half-second delay before loading, and await then waits for
        // the rows themselves.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600)); // the list loads half a second after the start
        await(() -> profiles.getAdapter().getItemCount() > 0);
        // RecyclerView creates its child views only in a measure and layout pass; without it
        // getChildAt(0) would return null. The 1000 by 2000 size leaves room for the row.
        profiles.measure(0, 0);
        profiles.layout(0, 0, 1000, 2000);
        assertEquals(1, profiles.getAdapter().getItemCount());
        assertEquals("Trade fair", ((TextView) profiles.getChildAt(0).findViewById(R.id.profile_name)).getText().toString());
        // no guest was named: the row names none
        assertEquals("", ((TextView) profiles.getChildAt(0).findViewById(R.id.profile_guests)).getText().toString());

        // logging out empties the list and closes the screen
        accountManager.logout();
        shadowOf(Looper.getMainLooper()).idle();
        // After the looper has handled the logout, the adapter holds 0 rows and the activity is
        // finishing.
        assertEquals(0, profiles.getAdapter().getItemCount());
        assertTrue(list.isFinishing());
    }

    @Test
    public void aCorrectedFieldLosesItsErrorWhileAnotherStillBlocksTheSave() throws Exception {
        EditProfileActivity editor = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent(app, EditProfileActivity.class).putExtra("profile_id", -1)).setup().get();
        // A second on the fake clock takes the first save tap out of the 600 ms window, so it is
        // not ignored.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000)); // clicks count once in 600 ms
        TextInputLayout firstName = editor.findViewById(R.id.first_name_input_layout);
        // Searching inside the first name field's parent finds the orderer's e-mail layout,
        // because the screen has a second layout with the same id for the confirmation.
        TextInputLayout email = ((View) firstName.getParent()).findViewById(R.id.email_input_layout); // the orderer's, not the confirmation's
        ((EditText) editor.findViewById(R.id.profile_name_input)).setText("Trade fair");
        ((EditText) editor.findViewById(R.id.orderer_last_name_input)).setText("Kraus");
        // An address without a domain suffix, which the editor marks as wrong.
        email.getEditText().setText("ben@example");
        ((PhoneNumberView) editor.findViewById(R.id.phonenumber)).getPhoneNumberEditText().setText("2115550100");
        editor.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first name was left empty, so after this save both fields carry errors.
        assertNotNull(firstName.getError());
        assertNotNull(email.getError());

        // the first name entered, the e-mail still wrong: only the e-mail keeps its error
        firstName.getEditText().setText("Ben");
        // Another second passes so the second tap is counted, not swallowed by the 600 ms guard.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(1000)); // clicks count once in 600 ms
        editor.findViewById(R.id.save_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(firstName.getError());
        assertNotNull(email.getError());
        // The e-mail error alone is enough to keep the editor open.
        assertFalse(editor.isFinishing());
    }
}
