/*
 * Robolectric tests of the home screen. Side-menu items switch the fragment shown, the
 * announcement and order badges follow the backend's counts, the payment return link opens a
 * result dialog, and a refused config request on resume keeps the stored config. Each test starts
 * from freshDevice and consentGiven and reaches the home list. The @After settle drains open
 * requests so no reply reaches the next test.
 */
package com.sysavan.afgeprijsd.activities;

import static com.sysavan.afgeprijsd.AppTestSupport.repliesHandled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.fragments.FragmentAbout;
import com.sysavan.afgeprijsd.fragments.FragmentAnnouncementsNew;
import com.sysavan.afgeprijsd.fragments.FragmentContactUs;
import com.sysavan.afgeprijsd.fragments.FragmentSettingsRedesign;
import com.sysavan.afgeprijsd.fragments.restaurants.RestaurantOrderOverviewFragment;
import com.sysavan.afgeprijsd.fragments.vouchers.VoucherOverviewFragment;
import com.sysavan.afgeprijsd.rework.home.NewHomeFragment;
import com.sysavan.afgeprijsd.rework.wallet.WalletFragment;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

import host.Host;
import stubs.backend.BackendStandIn;

/** J25 (side menu, badges) and J28 (payment return link) on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityHomeTest {

    /**
     * JUnit makes a new instance for each test, so every test gets its own Host and its own
     * host.started list.
     */
    private final Host host = new Host(System.out);

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void menuItemsSwitchScreensAndBadgesShowTheBackendsCounts() {
        BackendStandIn backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        ActivityHome home = AppTestSupport.reachHome(host);
        // The badge fills in only after the announcements reply is handled, so the test waits
        // first; runUntil's result is ignored and the assert below reports a timeout.
        host.runUntil(() -> badge(home, R.id.tv_announces_no).equals("2"), 5000);
        assertEquals("2", badge(home, R.id.tv_announces_no));
        // "" means the badge's parent is hidden, here because the seeded state holds no active
        // order for this user.
        assertEquals("", badge(home, R.id.tv_orders_no));

        // A reservation for the current user, matched by current_unique_id, is written straight
        // into the backend state and then paid by transaction id.
        JsonObject reserved = new JsonObject();
        reserved.addProperty("transaction", "T-menu");
        reserved.addProperty("status", "reserved");
        reserved.addProperty("type", "order");
        reserved.addProperty("userclient", OverstockSP.retrieveSharedPreferences(home).getString("current_unique_id", null));
        reserved.addProperty("venue", "101");
        reserved.addProperty("buylist", "501/1");
        reserved.addProperty("email", "jan@users.example");
        backend.state().getAsJsonArray("reservations").add(reserved);
        assertTrue(backend.payReservation("T-menu"));

        open(home, R.string.wallet, WalletFragment.class);
        open(home, R.string.vouchers, VoucherOverviewFragment.class);
        // Badges update while the test moves between screens, so it waits for the orders badge
        // instead of reading it at once.
        host.runUntil(() -> badge(home, R.id.tv_orders_no).equals("1"), 5000);
        assertEquals("1", badge(home, R.id.tv_orders_no));
        assertEquals("3", badge(home, R.id.tv_announces_no2));
        open(home, R.string.orders, RestaurantOrderOverviewFragment.class);
        open(home, R.string.menu_settings, FragmentSettingsRedesign.class);
        open(home, R.string.menu_about, FragmentAbout.class);
        // The disclaimer item also leads to FragmentAbout; open still passes because it demands a
        // new instance, not a new class.
        open(home, R.string.about_disclaimer_title, FragmentAbout.class);
        open(home, R.string.my_nofoodwasted, NewHomeFragment.class);
        open(home, R.string.feedback, FragmentContactUs.class);
        open(home, R.string.menu_anouncements, FragmentAnnouncementsNew.class);
        // Both badges are awaited in one condition, so the asserts below see them after the same
        // update.
        host.runUntil(() -> badge(home, R.id.tv_announces_no).isEmpty() && badge(home, R.id.tv_announces_no2).equals("1"), 5000);
        assertEquals("", badge(home, R.id.tv_announces_no));
        assertEquals("1", badge(home, R.id.tv_announces_no2));

        // Gives the first order in the backend state a pickup timestamp; the next orders request
        // must then leave the orders badge hidden.
        backend.state().getAsJsonArray("orders").get(0).getAsJsonObject().addProperty("order_picked_timestamp", "2026-01-01 12:00:00");
        open(home, R.string.orders, RestaurantOrderOverviewFragment.class);
        host.runUntil(() -> badge(home, R.id.tv_orders_no).isEmpty(), 5000);
        assertEquals("", badge(home, R.id.tv_orders_no));
        assertEquals("", badge(home, R.id.tv_announces_no2));
    }

    @Test
    public void paymentReturnLinkTellsWhetherTheOrderWasPlaced() {
        AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        AppTestSupport.reachHome(host);

        // Each result goes through the same link, and only the dialog's title tells them apart.
        returnFromPayment("AUTHORISED");
        assertTrue(dialogTexts().contains(Host.app().getString(R.string.order_placed_title)));
        returnFromPayment("REFUSED");
        assertTrue(dialogTexts().contains(Host.app().getString(R.string.order_failed_title)));
    }

    /** Home comes back to the front while the backend refuses the config (the stored password no longer valid): the cached config stays. */
    @Test
    public void aRefusedConfigKeepsTheCachedOne() {
        AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        ActivityHome home = AppTestSupport.reachHome(host);
        SharedPreferences sp = OverstockSP.retrieveSharedPreferences(home);
        // The config stored before the resume, kept to compare against afterwards.
        String config = sp.getString("config", null);
        // The interceptor reads the stored credentials on each request, so the changed password
        // goes out on the next config request.
        sp.edit().putString("password", "changed").commit();
        // Only the controller holding this home is paused and resumed; other activities in
        // host.started are left alone.
        for (ActivityController<?> c : host.started) if (c.get() == home) c.pause().resume();
        // Waits until the refused reply has been handled, so the assert sees the config after any
        // write it might make.
        repliesHandled(host);
        assertEquals(config, sp.getString("config", null));
    }

    /** The browser opens the provider's return link; Android picks the activity by the manifest's filter. */
    private void returnFromPayment(String authResult) {
        // Only authResult changes between calls; the merchant and PSP references stay fixed.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.shop.example/betaald"
                + "?merchantReference=ORDER-5000&pspReference=PSP-881&authResult=" + authResult));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the manifest's filter really maps the
        // link to ActivityHome.
        ActivityInfo target = Host.app().getPackageManager().resolveActivity(link, 0).activityInfo;
        assertEquals(ActivityHome.class.getName(), target.name);
        // The intent is made explicit with the resolved class, so host.start launches exactly that
        // activity.
        host.start(link.setClassName(target.packageName, target.name));
        // The condition is never true, so the looper runs for the whole 300 limit to let the
        // dialog appear.
        host.runUntil(() -> false, 300);
    }

    /** Taps the side menu's item with this label and waits for a new screen of its class. */
    private void open(ActivityHome home, int label, Class<? extends Fragment> screen) {
        // The fragment shown before the tap is kept, so the wait needs a new instance and not
        // merely one of the right class.
        Fragment before = shown(home);
        AppTestSupport.clickMenu(home, label);
        boolean shown = host.runUntil(() -> screen.isInstance(shown(home)) && shown(home) != before, 10000);
        assertTrue(home.getString(label) + " shows " + shown(home), shown);
    }

    private static Fragment shown(ActivityHome home) {
        // findFragmentById gives the fragment most recently added to the container, which is the
        // screen in front.
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_fragment_container);
    }

    /** The badge's number, or "" while it is hidden. */
    private static String badge(ActivityHome home, int id) {
        View view = home.findViewById(id);
        // Visibility is read from the badge's parent because the parent is what gets hidden; a
        // hidden parent gives "" whatever text the TextView still holds.
        return ((View) view.getParent()).getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
    }

    private static List<String> dialogTexts() {
        // With no dialog up this gives an empty list, so contains and containsAll checks simply
        // fail instead of throwing.
        return Host.dialog() == null ? Collections.emptyList() : Host.texts(Host.dialog().getWindow().getDecorView());
    }
}
