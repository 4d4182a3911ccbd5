/*
 * Robolectric tests for the wallet screen, reached from the side menu in openWallet, which waits
 * until the screen shows "€ 20,00". The helpers current, enterEmail and shows come from
 * CheckoutTest. One test picks an amount and starts a top-up whose payment fails: the backend
 * keeps one reservation, but neither the backend balance nor the shown balance changes. The other
 * test checks that leaving no amount selected disables the button and that an invalid email stops
 * before any reservation is made.
 */
package com.sysavan.afgeprijsd.rework.wallet;

import static com.sysavan.afgeprijsd.payments.CheckoutTest.current;
import static com.sysavan.afgeprijsd.payments.CheckoutTest.enterEmail;
import static com.sysavan.afgeprijsd.payments.CheckoutTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import stubs.backend.BackendStandIn;

/** J15: the wallet screen from the side menu (a new user client starts with 20.00 on the backend). */
@RunWith(RobolectricTestRunner.class)
public class WalletFragmentTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    /**
     * JUnit builds a new instance for each test, so every test gets its own Host.
     */
    private final Host host = new Host(null);
    private BackendStandIn backend;
    private ActivityHome home;

    @Before
    public void openWallet() {
        backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        home = AppTestSupport.reachHome(host);
        AppTestSupport.clickMenu(home, R.string.wallet);
        // Waits for both the WalletFragment and the backend's starting balance in its text.
        assertTrue(host.runUntil(() -> current(home) instanceof WalletFragment
                && "€ 20,00".equals(((TextView) home.findViewById(R.id.wallet_amount)).getText().toString()), 5000));
    }

    @Test
    public void unpaidTopUpLeavesTheBalance() {
        CheckBox five = home.findViewById(R.id.check_5), twenty = home.findViewById(R.id.check_20);
        assertTrue(five.isChecked());
        // Ticking 20 unticks 5, so only one amount is chosen at a time.
        twenty.performClick();
        assertFalse(five.isChecked());
        assertTrue(twenty.isChecked());
        Button topUp = home.findViewById(R.id.top_wallet_btn);
        assertEquals(home.getString(R.string.increase_with) + " € 20,00", topUp.getText().toString());

        topUp.performClick();
        enterEmail(host, "klant@voorbeeld.nl");
        // The top-up has to reach the payment-failed screen; the 10 s timeout covers the whole
        // checkout flow.
        assertTrue(host.runUntil(() -> shows(R.string.order_failed_title), 10000));
        JsonArray reservations = backend.state().getAsJsonArray("reservations");
        assertEquals(1, reservations.size());
        JsonObject topUpReservation = reservations.get(0).getAsJsonObject();
        assertEquals("wallet", topUpReservation.get("type").getAsString());
        // The amount is stored in cents: the chosen € 20,00 becomes 2000.
        assertEquals(2000, topUpReservation.get("amount").getAsInt());
        String client = OverstockSP.retrieveSharedPreferences(home).getString("current_unique_id", null);
        // The client's balance on the backend stays at 20.00, so a failed payment adds nothing.
        assertEquals(20.00, backend.state().getAsJsonObject("wallets").get(client).getAsDouble(), 0.001);
        assertEquals("€ 20,00", ((TextView) home.findViewById(R.id.wallet_amount)).getText().toString());
    }

    /** Unchecking the chosen amount leaves none and turns the button off; an invalid email starts no top-up. */
    @Test
    public void noAmountOrInvalidEmailStartsNoTopUp() {
        Button topUp = home.findViewById(R.id.top_wallet_btn);
        // Clicking the pre-ticked 5 unticks it, which leaves no amount and disables the button.
        home.findViewById(R.id.check_5).performClick();
        assertFalse(topUp.isEnabled());
        home.findViewById(R.id.check_10).performClick();
        assertTrue(topUp.isEnabled());

        topUp.performClick();
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
        Dialog dialog = Host.dialog();
        EditText input = dialog.findViewById(R.id.dialog_email_input);
        input.setText("klant@");
        dialog.findViewById(R.id.order_set_email_button).performClick();
        // The error is read through String.valueOf, so a missing error gives "null" and fails the
        // comparison.
        assertEquals(home.getString(R.string.enter_valid_email), String.valueOf(input.getError()));
        dialog.findViewById(R.id.close_dialog).performClick();
        // This wait normally runs out after 1 s; it gives a late reservation time to reach the
        // backend before the count is checked.
        host.runUntil(() -> !dialog.isShowing() && backend.state().getAsJsonArray("reservations").size() > 0, 1000);
        assertFalse(dialog.isShowing());
        assertEquals(0, backend.state().getAsJsonArray("reservations").size());
        assertTrue(topUp.isEnabled());
    }
}
