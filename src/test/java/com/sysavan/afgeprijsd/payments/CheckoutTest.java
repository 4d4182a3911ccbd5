/*
 * Drives the card-payment checkout of the buy list under Robolectric and checks both what the app
 * shows and what the backend records as JSON. Each test starts from a fresh device with consent
 * given and the home activity reached. It then orders a dish with openBuyList, taps pay and
 * answers the email dialog with enterEmail. The provider's answer comes from the static
 * CheckoutController.answerPaid flag, which one test sets and an @After method resets. The static
 * helpers at the bottom are also imported by the wallet test, and read the backend's state through
 * backend.state().
 */
package com.sysavan.afgeprijsd.payments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.adyen.checkout.ui.CheckoutController;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.rework.buylist.BuyListFragment;
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel;
import com.sysavan.afgeprijsd.rework.views.DiscountView;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubs.backend.BackendStandIn;

/** J13: paying the buy list through the payment provider (its stand-in answers unpaid unless a test says paid). */
@RunWith(RobolectricTestRunner.class)
public class CheckoutTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    private final Host host = new Host(null);
    private BackendStandIn backend;
    private ActivityHome home;

    @Before
    public void reachHome() {
        // Order matters: a fresh device and backend first, then consent, then the home screen that
        // every helper starts from.
        backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        home = AppTestSupport.reachHome(host);
    }

    @After
    public void providerUnpaid() {
        // answerPaid is static, so it outlives the test instance; resetting it stops a test that
        // set it true from making the next test's checkout paid.
        CheckoutController.answerPaid = false;
    }

    @Test
    public void unpaidCheckoutDropsTheReservation() {
        // Two units at 4.50 make the 9.00 that the reservation records below as 900, the total in
        // cents.
        openBuyList(host, home, "Dagschotel stamppot", 2);
        home.findViewById(R.id.pay_button).performClick();
        enterEmail(host, "klant@voorbeeld.nl");

        assertTrue(host.runUntil(() -> shows(R.string.order_failed_title), 10000));
        // Not asserted: it only gives the cancellation time to reach the backend, and the status
        // assertion below does the checking.
        host.runUntil(() -> "cancelled".equals(reservation(backend).get("status").getAsString()), 5000);
        JsonObject reservation = reservation(backend);
        assertEquals("order", reservation.get("type").getAsString());
        // Discount 501 with 2 units, matching the two units ordered.
        assertEquals("501/2", reservation.get("buylist").getAsString());
        assertEquals(900, reservation.get("amount").getAsInt());
        assertEquals("cancelled", reservation.get("status").getAsString());
        // Back at 5 left, so cancelling the reservation returned both units to stock.
        assertEquals(5, discount(backend, 501).get("quantityCurrent").getAsInt());
        // The address stays stored in preferences even though the payment failed.
        assertEquals("klant@voorbeeld.nl", OverstockSP.retrieveSharedPreferences(home).getString("buylist_email", null));
        // The size counts distinct discounts, so 1 means the dish is still on the buy list after
        // the failure.
        assertEquals(1, buyList(home).getBuyList().getValue().size());
    }

    /** The provider's answer decides: paid gives "order placed" and an empty buy list, the reservation kept. */
    @Test
    public void paidCheckoutPlacesTheOrder() {
        // Set before pay is tapped, so the provider answers paid for this checkout.
        CheckoutController.answerPaid = true;
        openBuyList(host, home, "Dagschotel stamppot", 1);
        home.findViewById(R.id.pay_button).performClick();
        enterEmail(host, "klant@voorbeeld.nl");

        assertTrue(host.runUntil(() -> shows(R.string.order_placed_title), 10000));
        // Waits for the emptied list, because the order-placed dialog and the emptied list are
        // checked separately.
        host.runUntil(() -> buyList(home).getBuyList().getValue().isEmpty(), 2000);
        assertTrue(buyList(home).getBuyList().getValue().isEmpty());
        // Paid leaves the reservation at reserved rather than cancelled.
        assertEquals("reserved", reservation(backend).get("status").getAsString());
    }

    /** A session the backend refuses (the stock went meanwhile), or that finds no connection, starts no payment, says so, and pay can be tapped again. */
    @Test
    public void aRefusedSessionSaysSoAndPayCanBeTappedAgain() {
        openBuyList(host, home, "Dagschotel stamppot", 2);
        // Sets discount 501's quantityCurrent to 1 in the backend state, below the 2 units on the
        // buy list, so the session request is refused.
        discount(backend, 501).addProperty("quantityCurrent", 1);
        home.findViewById(R.id.pay_button).performClick();
        enterEmail(host, "klant@voorbeeld.nl");

        // The refusal is reported by a toast, not a dialog.
        assertTrue(host.runUntil(() -> home.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(home.findViewById(R.id.pay_button).isEnabled());
        // The refused session left no reservation behind.
        assertEquals(0, backend.state().getAsJsonArray("reservations").size());

        // no connection: the same
        ShadowToast.reset();
        // The toast was cleared just before, so the wait below can only pass on a new toast from
        // this tap; no enterEmail follows, and the test expects the toast straight away.
        BackendStandIn.stop();
        home.findViewById(R.id.pay_button).performClick();
        assertTrue(host.runUntil(() -> home.getString(R.string.something_went_wrong).equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertTrue(home.findViewById(R.id.pay_button).isEnabled());
    }

    /** No valid email, no payment: the dialog refuses an invalid one, and closing it without one starts nothing. */
    @Test
    public void invalidOrNoEmailStartsNoPayment() {
        openBuyList(host, home, "Dagschotel stamppot", 1);
        home.findViewById(R.id.pay_button).performClick();
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
        Dialog dialog = Host.dialog();
        EditText input = dialog.findViewById(R.id.dialog_email_input);
        // An address without an @ sign, which the dialog must reject.
        input.setText("klant.voorbeeld.nl");
        dialog.findViewById(R.id.order_set_email_button).performClick();
        // getError returns a CharSequence that may be null; String.valueOf turns it into a String
        // for the comparison.
        assertEquals(home.getString(R.string.enter_valid_email), String.valueOf(input.getError()));
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.close_dialog).performClick();
        // The condition is expected to stay false, so this normally runs its full limit as a
        // window in which a wrongly started payment would show up as a reservation.
        host.runUntil(() -> !dialog.isShowing() && backend.state().getAsJsonArray("reservations").size() > 0, 1000);
        assertFalse(dialog.isShowing());
        // Nothing was stored, because the invalid address was never accepted.
        assertNull(OverstockSP.retrieveSharedPreferences(home).getString("buylist_email", null));
        assertEquals(0, backend.state().getAsJsonArray("reservations").size());
        assertNull(Host.dialog());
    }

    // ---- steps shared with the other payment, order and wallet tests

    /** From the home list: the order button of the discount with this title, "+" up to units, on to the buy list. */
    public static void openBuyList(Host host, ActivityHome home, String title, int units) {
        // RecyclerView only holds laid-out rows, so the discount has to be on screen for the
        // recursive search to find it.
        DiscountView discount = discountView(home.findViewById(R.id.venue_list), title);
        // Fails with the title in the message, not with a NullPointerException on the next line.
        assertNotNull("no discount " + title + " on the home list", discount);
        discount.findViewById(R.id.discount_order_button).performClick();
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
        Dialog details = Host.dialog();
        // The details dialog opens at one unit, so units 2 gives a single tap on plus and units 1
        // gives none.
        for (int i = 1; i < units; i++) details.findViewById(R.id.discount_amount_plus).performClick();
        // Closing the details dialog leads on to the buy list; the wait below needs both the
        // fragment and no open dialog.
        details.findViewById(R.id.close_details_dialog).performClick();
        assertTrue(host.runUntil(() -> current(home) instanceof BuyListFragment && Host.dialog() == null, 5000));
    }

    /** Types the address into the email dialog that shows now and confirms it. */
    public static void enterEmail(Host host, String email) {
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
        Dialog dialog = Host.dialog();
        ((EditText) dialog.findViewById(R.id.dialog_email_input)).setText(email);
        dialog.findViewById(R.id.order_set_email_button).performClick();
        // Not asserted: a rejected address leaves the dialog open, and callers check what follows
        // instead.
        host.runUntil(() -> !dialog.isShowing(), 2000);
    }

    /** A dialog is showing with this text. */
    public static boolean shows(int textRes) {
        Dialog dialog = Host.dialog();
        // Collects every text under the dialog's window and looks for the resource string resolved
        // in the dialog's own context.
        return dialog != null && Host.texts(dialog.getWindow().getDecorView()).contains(dialog.getContext().getString(textRes));
    }

    public static Fragment current(ActivityHome home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_fragment_container);
    }

    public static BuyListViewModel buyList(ActivityHome home) {
        // An activity-scoped view model, so each call for the same activity yields the same
        // instance.
        return ViewModelProviders.of(home).get(BuyListViewModel.class);
    }

    public static JsonObject discount(BackendStandIn backend, int id) {
        // Walks every venue's discounts in the backend state and returns the first with this id,
        // or null when none matches.
        for (JsonElement venue : backend.state().getAsJsonArray("venues")) {
            for (JsonElement d : venue.getAsJsonObject().getAsJsonArray("discounts")) {
                if (d.getAsJsonObject().get("id").getAsInt() == id) return d.getAsJsonObject();
            }
        }
        return null;
    }

    private static JsonObject reservation(BackendStandIn backend) {
        JsonArray reservations = backend.state().getAsJsonArray("reservations");
        // Asserts exactly one reservation, so every caller fails when the checkout made none or
        // more than one.
        assertEquals(1, reservations.size());
        return reservations.get(0).getAsJsonObject();
    }

    private static DiscountView discountView(View view, String title) {
        // Takes a DiscountView that contains the title anywhere under it; otherwise it descends
        // depth first through ViewGroups, and the first match in child order wins.
        if (view instanceof DiscountView && AppTestSupport.findText(view, title) != null) return (DiscountView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                DiscountView found = discountView(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }
}
