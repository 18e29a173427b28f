/*
 * Robolectric test that a stay's checkout-status fragment shows a requested checkout. It registers
 * a guest on a local server through ConichiManager, adds a card, auto-checks in at venue "1" and
 * submits a checkout of two minibar items. It then puts that manager into the shared component
 * graph and adds the fragment to a bare activity. The fragment's message, the hotel name and the
 * server's request count are checked after polling the main looper.
 */
package com.garnolor.android.velsarel;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.garnolor.android.R;
import com.garnolor.android.velsarel.checkoutstatus.VelsarelCheckoutStatusFragment;
import com.garnolor.android.velsarel.model.VelsarelCreditCard;
import com.garnolor.android.velsarel.model.VelsarelDeliverableCategory;
import com.garnolor.android.velsarel.model.VelsarelDeliverableItem;
import com.velsarel.sdk.network.api.internal.CNICheckInOutApi;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import stubs.velsarel.VelsarelServer;
import unnamed.AppComponentProvider;
import unnamed.AppContextHolder;
import unnamed.ConichiCheckoutUseCase;
import unnamed.ConichiManager;
import unnamed.ConichiSettings;
import unnamed.SdkCore;

/** The status card of a stay shows the checkout request the stand-in recorded. */
@RunWith(RobolectricTestRunner.class)
public class VelsarelCheckoutStatusFragmentTest {

    /**
     * JUnit creates a new instance for each test, so each test gets its own server, and tearDown
     * stops it even when the test fails.
     */
    private final VelsarelServer server = new VelsarelServer();

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void statusCardShowsTheCheckoutRequest() throws Exception {
        AppContextHolder.context = RuntimeEnvironment.getApplication();
        server.start();
        SdkCore.getInstance().getServices().getNetwork().setEndpoint(server.url());
        // Clears any session that an earlier test left on the SDK singleton.
        SdkCore.getInstance().getServices().getNetwork().setSession(null);
        ConichiManager manager = new ConichiManager(RuntimeEnvironment.getApplication(), new ConichiSettings(RuntimeEnvironment.getApplication()));
        manager.register("hrs-42", "Eva", "Guest", "eva@guest.test");
        VelsarelCreditCard card = new VelsarelCreditCard();
        card.setNumber("5500000000000004");
        String cardId = manager.addCreditCard(card).getId();
        // Checking in makes getCurrentCheckin return a stay, and that stay's id keys the
        // deliverable categories read next.
        SdkCore.getInstance().getServices().getNetwork().create(CNICheckInOutApi.class).performAutoCheckin("1").toBlocking().single();
        List<VelsarelDeliverableCategory> categories = manager.getDeliverableCategories(manager.getCurrentCheckin().getId());
        // Only the first two items of the first category go into the checkout.
        List<VelsarelDeliverableItem> items = VelsarelDeliverableCategory.collectItems(categories.get(0)).subList(0, 2);
        // get() waits for the checkout to finish, so the server holds the request before the
        // fragment loads.
        new ConichiCheckoutUseCase(manager).execute(new ConichiCheckoutUseCase.Request(cardId, items)).get();
        // The fragment finds the manager through this graph, not through the test.
        AppComponentProvider.instance.getComponent().put(ConichiManager.class, manager);

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new VelsarelCheckoutStatusFragment()).commitNow();
        TextView message = activity.findViewById(R.id.velsarel_checkout_status_message);
        // Polls at most 100 times with 50 ms sleeps, about five seconds in all. It idles the main
        // looper each round so that posted results reach the view, and stops early once the
        // message has text.
        for (int i = 0; i < 100 && message.getText().length() == 0; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(activity.getString(R.string.velsarel_checkout_status_view_info_pending), message.getText().toString());
        assertEquals("Hotel Loopback", ((TextView) activity.findViewById(R.id.velsarel_checkout_status_hotel)).getText().toString());
        // Still one request, because showing the status adds no checkout of its own.
        assertEquals(1, server.checkoutRequests.size());
    }
}
