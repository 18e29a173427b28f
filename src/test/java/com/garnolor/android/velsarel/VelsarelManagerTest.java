/*
 * Robolectric tests of ConichiManager and the use cases built on it, run against a local server.
 * setUp points the SDK singleton at the server, clears its session and registers one guest, so
 * each test starts signed in with no cards and no stay. The tests cover adding and removing cards,
 * selecting preferences, a minibar checkout after an auto check-in, and matching a stay to a
 * booking's days and venue. Several of them read the result back from the server side rather than
 * from the manager.
 */
package com.garnolor.android.velsarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.garnolor.android.common.velsarel.VelsarelManagerException;
import com.garnolor.android.velsarel.checkout.VelsarelMinibarSingleSelectionPresentationModel;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;
import com.garnolor.android.velsarel.model.VelsarelDeliverableCategory;
import com.garnolor.android.velsarel.model.VelsarelDeliverableItem;
import com.garnolor.android.velsarel.model.VelsarelPreference;
import com.google.gson.JsonObject;
import com.velsarel.sdk.network.api.internal.CNICheckInOutApi;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;
import java.util.List;

import stubs.velsarel.VelsarelServer;
import unnamed.AddCreditCardUseCase;
import unnamed.ConichiCheckoutStatus;
import unnamed.ConichiCheckoutUseCase;
import unnamed.ConichiManager;
import unnamed.ConichiSelectPreferences;
import unnamed.ConichiSettings;
import unnamed.DateTime;
import unnamed.RemoveCreditCardUseCase;
import unnamed.SdkCore;

/** The app's way to the SDK (ConichiManager) against the stand-in: account, cards, minibar checkout. */
@RunWith(RobolectricTestRunner.class)
public class VelsarelManagerTest {

    private VelsarelServer server;
    private ConichiManager manager;

    @Before
    public void setUp() throws Exception {
        server = new VelsarelServer().start();
        SdkCore.getInstance().getServices().getNetwork().setEndpoint(server.url());
        SdkCore.getInstance().getServices().getNetwork().setSession(null);
        manager = new ConichiManager(RuntimeEnvironment.getApplication(), new ConichiSettings(RuntimeEnvironment.getApplication()));
        // Every test relies on this guest being registered.
        manager.register("hrs-42", "Eva", "Guest", "eva@guest.test");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void accountIsStoredAndCardsAreAddedListedAndRemoved() throws Exception {
        assertTrue(manager.isEnabled());
        // Reads the registration from the server's own record of the guest.
        assertEquals("Eva", server.user("eva@guest.test").get("first_name").getAsString());

        VelsarelCreditCard card = new VelsarelCreditCard();
        card.setNumber("4111111111111111");
        card.setBrand(2);
        // The card returned by the use case carries the id that the removal below needs.
        card = new AddCreditCardUseCase(manager).execute(card).get();
        List<VelsarelCreditCard> cards = manager.getCreditCards();
        // Only the last four digits come back in the listing, and the brand value 2 survives the
        // round trip.
        assertEquals("1111", cards.get(0).getLastFourDigits());
        assertEquals(2, cards.get(0).getBrand());

        new RemoveCreditCardUseCase(manager).execute(card).get();
        assertTrue(manager.getCreditCards().isEmpty());
    }

    @Test
    public void selectedPreferencesAreSent() throws Exception {
        java.util.Set<VelsarelPreference> selected = new java.util.HashSet<>(java.util.Arrays.asList(
                new VelsarelPreference("parking", 0, 0), new VelsarelPreference("vegan", 0, 0)));
        // Both chosen preferences come back from the use case.
        assertEquals(2, new ConichiSelectPreferences(manager).execute(selected).get().size());
        // Counts the selected preferences as the server reports them, independent of the manager.
        int count = 0;
        for (com.velsarel.sdk.model.CNIPreference preference : SdkCore.getInstance().getServices().getNetwork()
                .create(com.velsarel.sdk.network.api.internal.CNIPreferencesApi.class).getUserSelectedPreferences().toBlocking().single().getPreferences()) {
            count += preference.isSelected() ? 1 : 0;
        }
        assertEquals(2, count);
        // In the first category, parking is selected and bath is not, so the selection follows the
        // set that was sent.
        assertTrue(manager.getCategoryPreferences().get(0).getPreference("parking").isSelected());
        assertTrue(!manager.getCategoryPreferences().get(0).getPreference("bath").isSelected());
    }

    @Test
    public void checkoutWithTwoMinibarItemsIsRecorded() throws Exception {
        VelsarelCreditCard card = new VelsarelCreditCard();
        card.setNumber("5500000000000004");
        String cardId = manager.addCreditCard(card).getId();
        // Before any check-in, getCurrentCheckin must throw with ERROR_NO_CHECKIN; reaching the
        // AssertionError means it did not throw.
        try {
            manager.getCurrentCheckin();
            throw new AssertionError("not checked in yet");
        } catch (VelsarelManagerException expected) {
            assertEquals(ConichiManager.ERROR_NO_CHECKIN, expected.getErrorCode());
        }
        // Auto check-in at venue "1" creates the stay that the rest of the test checks out of.
        SdkCore.getInstance().getServices().getNetwork().create(CNICheckInOutApi.class).performAutoCheckin("1").toBlocking().single();

        List<VelsarelDeliverableCategory> categories = manager.getDeliverableCategories(manager.getCurrentCheckin().getId());
        List<VelsarelDeliverableItem> items = VelsarelDeliverableCategory.collectItems(categories.get(0));
        VelsarelMinibarSingleSelectionPresentationModel minibar = new VelsarelMinibarSingleSelectionPresentationModel();
        minibar.setPropertyChangeListener(property -> { });
        minibar.setItems(new java.util.ArrayList<>(items));
        // Item 1 is picked twice and item 2 once. The total of 11.0 is those three picks at the
        // server's prices, compared with a 0.001 tolerance for doubles.
        minibar.incrementItem(1);
        minibar.incrementItem(1);
        minibar.incrementItem(2);
        assertEquals(11.0, minibar.getTotalPrice(), 0.001);
        // Two distinct items are selected, which is why the recorded request below lists two
        // deliverables.
        items = minibar.getSelectedItems();
        assertEquals(ConichiCheckoutStatus.STATE_CHECKED_IN, manager.getLatestStatus().getState());
        // The checkout moves the latest status from checked in to checkout requested, and the
        // hotel name comes from the server.
        assertEquals("pending", new ConichiCheckoutUseCase(manager).execute(new ConichiCheckoutUseCase.Request(cardId, items)).get().getState());
        assertEquals(ConichiCheckoutStatus.STATE_CHECKOUT_REQUESTED, manager.getLatestStatus().getState());
        assertEquals("Hotel Loopback", manager.getLatestStatus().getHotelName());

        JsonObject recorded = server.checkoutRequests.get(0);
        // The request names the card added above, and its first deliverable is Water.
        assertEquals(cardId, recorded.getAsJsonObject("credit_card").get("id").getAsString());
        assertEquals(2, recorded.getAsJsonArray("checkout_request_deliverables").size());
        assertEquals("Water", recorded.getAsJsonArray("checkout_request_deliverables").get(0).getAsJsonObject()
                .getAsJsonObject("deliverable").get("name").getAsString());
    }

    @Test
    public void aStayRelatesToTheDaysAndVenueOfItsBooking() throws Exception {
        SdkCore.getInstance().getServices().getNetwork().create(CNICheckInOutApi.class).performAutoCheckin("1").toBlocking().single();
        // The window runs from the start of today to the start of tomorrow. It relates to the
        // check-in at venue "1" and gives null for venue "2". Moved to run from tomorrow to three
        // days ahead, it no longer covers today's stay and gives null for venue "1" too.
        Calendar from = DateTime.now().startOfDay().toCalendar();
        Calendar to = (Calendar) from.clone();
        to.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals("Hotel Loopback", manager.getRelatableStatus(from, to, "1").getHotelName());
        assertNull(manager.getRelatableStatus(from, to, "2"));
        from.add(Calendar.DAY_OF_MONTH, 1);
        to.add(Calendar.DAY_OF_MONTH, 2);
        assertNull(manager.getRelatableStatus(from, to, "1"));
    }
}
