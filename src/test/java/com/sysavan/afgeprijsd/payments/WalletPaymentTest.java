/*
 * Pays the buy list from the app's wallet and checks the order that the backend records, the
 * balance left, the return from a refused payment and the button's state when the balance is too
 * low. Each test starts from a fresh device with consent and the home screen. It reuses
 * CheckoutTest's openBuyList, shows and buyList steps. payFromWallet chains the wallet button, the
 * email dialog and the wait for the order-placed dialog.
 */
package com.sysavan.afgeprijsd.payments;

import static com.sysavan.afgeprijsd.payments.CheckoutTest.buyList;
import static com.sysavan.afgeprijsd.payments.CheckoutTest.openBuyList;
import static com.sysavan.afgeprijsd.payments.CheckoutTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.Button;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.activities.restaurants.ActivityWalletPaymentWebview;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import stubs.backend.BackendStandIn;

/** J14: paying the buy list from the wallet (a new user client starts with 20.00 on the backend). */
@RunWith(RobolectricTestRunner.class)
public class WalletPaymentTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    private final Host host = new Host(null);
    private BackendStandIn backend;
    private ActivityHome home;

    @Before
    public void reachHome() {
        backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        home = AppTestSupport.reachHome(host);
    }

    @Test
    public void walletPaysTheOrder() {
        // Two units at 4.50 make the 9.00 total checked below.
        openBuyList(host, home, "Dagschotel stamppot", 2);
        payFromWallet(host, home, "klant@voorbeeld.nl");

        assertTrue(shows(R.string.order_placed_title));
        assertTrue(buyList(home).getBuyList().getValue().isEmpty());
        // The client id in preferences is the key of both the backend's order record and its
        // wallet entry.
        String client = OverstockSP.retrieveSharedPreferences(home).getString("current_unique_id", null);
        JsonArray orders = backend.state().getAsJsonArray("orders");
        assertEquals(1, orders.size());
        JsonObject order = orders.get(0).getAsJsonObject();
        assertEquals(client, order.get("clientID").getAsString());
        // The dish is sold by venue 101.
        assertEquals("101", order.get("sellerStore").getAsString());
        assertEquals("501/2", order.get("buyList").getAsString());
        assertEquals("9.00", order.get("totalPrice").getAsString());
        // 20.00 less the 9.00 order leaves 11.00; the delta absorbs rounding in the double.
        assertEquals(11.00, backend.state().getAsJsonObject("wallets").get(client).getAsDouble(), 0.001);
        assertEquals("klant@voorbeeld.nl", order.get("shopperEmail").getAsString());
    }

    /** The payment page's return after a refused payment: back at the buy list, no "order placed", the list kept. */
    @Test
    public void refusedWalletPaymentPlacesNoOrder() {
        openBuyList(host, home, "Dagschotel stamppot", 1);
        // the backend no longer has the balance the app last saw, so its page ends without a link back
        String client = OverstockSP.retrieveSharedPreferences(home).getString("current_unique_id", null);
        // Zeroes this client's balance on the backend after the app has read it, so the app still
        // offers the wallet but the payment is refused.
        backend.state().getAsJsonObject("wallets").addProperty(client, 0.0);
        home.findViewById(R.id.wallet_button).performClick();
        CheckoutTest.enterEmail(host, "klant@voorbeeld.nl");
        // The wallet path opens the payment page in an activity of its own.
        assertTrue(host.runUntil(() -> host.top() instanceof ActivityWalletPaymentWebview, 5000));
        WebView web = host.top().findViewById(R.id.payment_webview);
        // Hands the page's return address, with authResult REFUSED, straight to the web view's
        // client, as if the page had redirected there.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1:" + BackendStandIn.PORT
                + "/new/files/adyenpayment.php?merchantReference=Random+item+1&pspReference=0&authResult=REFUSED");
        // The payment page's activity is gone and home is on top again.
        assertTrue(host.runUntil(() -> host.top() == home, 5000));
        assertFalse(shows(R.string.order_placed_title));
        assertEquals(1, buyList(home).getBuyList().getValue().size());
    }

    /** A total above the balance (5 x 4.50 against 20.00) turns the wallet button off. */
    @Test
    public void walletButtonOffWhenBalanceIsShort() {
        // Waits until the balance has been stored, so the button's state is computed against the
        // 20.00 balance.
        host.runUntil(() -> OverstockSP.retrieveSharedPreferences(home).contains("wallet_balance"), 5000);
        // 5 × 4.50 = 22.50, which is more than 20.00.
        openBuyList(host, home, "Dagschotel stamppot", 5);
        Button wallet = home.findViewById(R.id.wallet_button);
        assertFalse(wallet.isEnabled());
        assertEquals(home.getString(R.string.not_enough_credit), wallet.getText().toString());
    }

    /** From the buy list: the wallet button, the email, then the wallet page, until "order placed" shows. */
    public static void payFromWallet(Host host, ActivityHome home, String email) {
        home.findViewById(R.id.wallet_button).performClick();
        CheckoutTest.enterEmail(host, email);
        // Only the order-placed dialog ends the wait, so a refused or failed payment fails this
        // assertion.
        assertTrue(host.runUntil(() -> shows(R.string.order_placed_title), 10000));
    }
}
