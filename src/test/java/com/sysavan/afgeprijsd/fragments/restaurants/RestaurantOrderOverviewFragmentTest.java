/*
 * Exercises the orders screen against the backend's state, starting each test on home on a fresh
 * device where consent has been given. Most tests first buy a discount and pay it from the wallet
 * with helpers from the payment tests. They then open the orders screen through the bottom bubble
 * or the side menu and act on the first active-order card: the route and reminder intents, the
 * pickup dialog, or a toast when pickup has not yet started. The other tests make the load or the
 * pickup fail, by changing the stored password, removing the order from the backend or stopping
 * it. They check that the loading dialogs close and that late replies are dropped.
 */
package com.sysavan.afgeprijsd.fragments.restaurants;

import static com.sysavan.afgeprijsd.payments.CheckoutTest.current;
import static com.sysavan.afgeprijsd.payments.CheckoutTest.openBuyList;
import static com.sysavan.afgeprijsd.payments.CheckoutTest.shows;
import static com.sysavan.afgeprijsd.AppTestSupport.openAndLeave;
import static com.sysavan.afgeprijsd.AppTestSupport.repliesHandled;
import static com.sysavan.afgeprijsd.payments.WalletPaymentTest.payFromWallet;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.CalendarContract;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.dialogs.restaurant.RestaurantOrderPickupDialog;
import com.sysavan.afgeprijsd.fragments.FragmentContactUs;
import com.sysavan.afgeprijsd.utils.OverstockSP;
import com.sysavan.afgeprijsd.rework.home.NewHomeFragment;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubs.backend.BackendStandIn;

/** J16: the orders screen with an order paid from the wallet (J14). */
@RunWith(RobolectricTestRunner.class)
public class RestaurantOrderOverviewFragmentTest {

    /**
     * Runs after every test, a failed one included.
     */
    @After
    public void settle() {
        AppTestSupport.settle();
    }

    /**
     * JUnit creates a new instance for each test method, so every test gets its own Host.
     */
    private final Host host = new Host(null);
    private BackendStandIn backend;
    private ActivityHome home;

    /**
     * Runs before each test, so backend and home belong to that test alone.
     */
    @Before
    public void reachHome() {
        backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        home = AppTestSupport.reachHome(host);
    }

    @Test
    public void activeOrderPickedUpMovesToHistory() {
        JsonObject order = orderFromWallet("Dagschotel stamppot");
        View bubble = home.findViewById(R.id.bottom_orders_button);
        // The test waits until the orders bubble reports itself enabled before clicking it.
        assertTrue(host.runUntil(bubble::isEnabled, 5000));
        bubble.performClick();
        ViewGroup active = activeOrders();
        View card = active.getChildAt(0);
        assertNotNull(AppTestSupport.findText(card, "Dagschotel stamppot"));

        card.findViewById(R.id.order_route).performClick();
        // getNextStartedActivity takes the oldest intent Robolectric recorded off its queue, so
        // the route intent must be read before the reminder is tapped.
        Intent route = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, route.getAction());
        // Expected form: coordinates 0,0 with the pickup address as the search query.
        assertEquals("geo:0,0?q=Oudegracht 150 3511 AZ Utrecht", route.getData().toString());
        card.findViewById(R.id.order_reminder).performClick();
        Intent reminder = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_INSERT, reminder.getAction());
        assertEquals(CalendarContract.Events.CONTENT_URI, reminder.getData());
        assertEquals("Bestelling ophalen bij Eetcafe De Gracht", reminder.getStringExtra(CalendarContract.Events.TITLE));

        // A tap on the card itself opens the pickup dialog, which must show this order's tcode.
        card.performClick();
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
        assertNotNull(AppTestSupport.findText(Host.dialog().getWindow().getDecorView(), order.get("tcode").getAsString()));
        Host.dialog().findViewById(R.id.pickup_confirm_button).performClick();
        assertTrue(host.runUntil(() -> shows(R.string.order_pickup_confirmed_text), 5000));
        // order is the backend's own JSON object, so a field the backend adds during confirmation
        // shows up here without a new read.
        assertTrue(order.has("order_picked_timestamp"));
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The positive button on the confirmation closes it and leads back to the home fragment.
        assertTrue(host.runUntil(() -> current(home) instanceof NewHomeFragment, 5000));

        AppTestSupport.clickMenu(home, R.string.orders);
        // Once reopened from the menu, the active frame must show the no-active-orders text, and
        // the history list must hold the one order.
        assertTrue(host.runUntil(() -> AppTestSupport.findText(home.findViewById(R.id.order_history_active_orders_frame),
                home.getString(R.string.no_active_orders_txt)) != null, 5000));
        RecyclerView history = home.findViewById(R.id.order_history_recycler);
        assertEquals(1, history.getAdapter().getItemCount());
    }

    /** An order whose pickup starts later (the box, in 20 hours) opens no pickup dialog: a toast gives the start time. */
    @Test
    public void orderBeforePickupStartShowsStartTime() {
        JsonObject order = orderFromWallet("Verrassingsbox");
        AppTestSupport.clickMenu(home, R.string.orders);
        activeOrders().getChildAt(0).performClick();
        // This wait is not asserted; if no toast came, the assertEquals below fails instead.
        host.runUntil(() -> ShadowToast.getLatestToast() != null, 2000);
        // substring(11, 16) takes the HH:mm part of a value shaped like yyyy-MM-dd HH:mm:ss. For
        // example, 2031-03-04 09:15:00 gives 09:15.
        String start = order.get("order_pickup_start").getAsString().substring(11, 16);
        assertEquals("Deze bestelling kan vanaf " + start + " worden afgehaald.", ShadowToast.getTextOfLatestToast());
        assertNull(Host.dialog());
    }

    /** An error status (the stored password refused), then no connection: each closes the loading dialog with a message. */
    @Test
    public void failedLoadClosesTheDialogWithAMessage() {
        String failed = home.getString(R.string.something_went_wrong);
        // With a changed stored password the backend refuses the load.
        OverstockSP.retrieveSharedEditor(home).putString("password", "changed").commit();
        AppTestSupport.clickMenu(home, R.string.orders);
        assertTrue(host.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && Host.dialog() == null, 5000));

        // Clears the recorded toasts, so the count check below sees only the offline attempt.
        ShadowToast.reset();
        BackendStandIn.stop();
        // Switching to the contact screen and back makes the orders screen load again, now with
        // the backend stopped.
        home.switchFragment(FragmentContactUs.Companion.getTag(), null);
        home.switchFragment(RestaurantOrderOverviewFragment.Companion.getTag(), null);
        assertTrue(host.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && Host.dialog() == null, 5000));
        // The offline load must report its failure with exactly one toast.
        assertEquals(1, ShadowToast.shownToastCount());
    }

    /** A reply, or a failure, that comes after the screen was left is dropped, and its loading dialog is gone. */
    @Test
    public void replyOrFailureAfterLeavingIsDropped() {
        // The screen is opened and left before its reply comes, and repliesHandled then lets that
        // reply arrive. The second round repeats this with the backend stopped, so the late event
        // is a failure.
        openAndLeave(home, RestaurantOrderOverviewFragment.Companion.getTag());
        repliesHandled(host);
        BackendStandIn.stop();
        openAndLeave(home, RestaurantOrderOverviewFragment.Companion.getTag());
        repliesHandled(host);
        // No dialog may remain after either late event.
        assertNull(Host.dialog());
    }

    /** A pickup the backend rejects (the order is gone) is not confirmed; a failed reply after closing shows nothing. */
    @Test
    public void pickupRejectedOrClosedEarly() {
        JsonObject order = orderFromWallet("Dagschotel stamppot");
        AppTestSupport.clickMenu(home, R.string.orders);
        activeOrders().getChildAt(0).performClick();
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
        // Removing the backend's order object makes the confirmation fail on the backend's side.
        backend.state().getAsJsonArray("orders").remove(order);
        Host.dialog().findViewById(R.id.pickup_confirm_button).performClick();
        // showedToast looks at every toast shown so far, not only the latest one.
        assertTrue(host.runUntil(() -> ShadowToast.showedToast(home.getString(R.string.failed_confirmation)), 5000));
        assertFalse(shows(R.string.order_pickup_confirmed_text));

        BackendStandIn.stop();
        // With the backend stopped this tap sends a request that will fail, and the dialog is
        // closed before its reply.
        Host.dialog().findViewById(R.id.pickup_confirm_button).performClick();
        // the cancel button's handler: the buttons let one tap through a frame, and the reply must come after the close
        ((RestaurantOrderPickupDialog) home.getSupportFragmentManager().findFragmentByTag("menu_item_dialog")).closePopup();
        // Applies the dismissal at once, so the dialog is gone before the wait below lets the
        // reply through.
        home.getSupportFragmentManager().executePendingTransactions();
        // A condition that is never true makes runUntil run the app for the full 1000 ms, which
        // gives the failed reply time to be handled.
        host.runUntil(() -> false, 1000);
        assertNull(Host.dialog());
    }

    /** Pays one unit of the discount from the wallet and returns the backend's order. */
    private JsonObject orderFromWallet(String title) {
        // The positive button below closes the last dialog left by the wallet payment.
        openBuyList(host, home, title, 1);
        payFromWallet(host, home, "klant@voorbeeld.nl");
        ((AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Exactly one backend order is required, so element 0 is this purchase.
        assertEquals(1, backend.state().getAsJsonArray("orders").size());
        return backend.state().getAsJsonArray("orders").get(0).getAsJsonObject();
    }

    private ViewGroup activeOrders() {
        // Waits for the orders fragment and at least one card in the active frame, then returns
        // the frame; callers use its child 0.
        assertTrue(host.runUntil(() -> current(home) instanceof RestaurantOrderOverviewFragment
                && ((ViewGroup) home.findViewById(R.id.order_history_active_orders_frame)).getChildCount() > 0, 5000));
        return home.findViewById(R.id.order_history_active_orders_frame);
    }
}
