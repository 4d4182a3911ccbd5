package com.sysavan.afgeprijsd.fragments.restaurants;

import static com.sysavan.afgeprijsd.AppTestSupport.repliesHandled;
import static com.sysavan.afgeprijsd.payments.CheckoutTest.current;
import static com.sysavan.afgeprijsd.payments.CheckoutTest.discount;
import static com.sysavan.afgeprijsd.payments.CheckoutTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;

import host.Host;
import stubs.backend.BackendStandIn;

/** J17: making a voucher at venue 103 (vouchers, discounts seen only within 15 km, 7.6 km from the device). */
@RunWith(RobolectricTestRunner.class)
public class RestaurantMenuWithVouchersFragmentTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    static final String VENUE = "Lunchroom Het Zonnetje";
    private final Host host = new Host(null);

    @Test
    public void chosenItemsBecomeAVoucher() {
        BackendStandIn backend = start(AppTestSupport.LATITUDE, AppTestSupport.LONGITUDE);
        ActivityHome home = AppTestSupport.reachHome(host);
        JsonObject voucher = makeVoucher(host, home, backend);
        String client = OverstockSP.retrieveSharedPreferences(home).getString("current_unique_id", null);
        assertEquals(client, voucher.get("field_owner_userid").getAsString());
        assertEquals("103", voucher.get("field_selected_venue").getAsString());
        assertEquals("507/1", voucher.get("field_selected_items").getAsString());
        assertEquals("507/1", OverstockSP.retrieveSharedPreferences(home).getString("voucher_selection_103", null));
        assertTrue(Host.texts(Host.dialog().getWindow().getDecorView()).contains("Je voucher staat klaar bij " + VENUE));
    }

    /** Outside the venue's radius its discounts are not loaded: only_visible_surroundings, nothing to choose. */
    @Test
    public void outsideTheRadiusShowsOnlyVisibleSurroundings() {
        start(52.0810, 4.9950); // De Meern, 16 km from the venue
        ActivityHome home = AppTestSupport.reachHome(host);
        openVenue(host, home);
        TextView none = home.findViewById(R.id.no_menu_restaurant);
        assertEquals(View.VISIBLE, none.getVisibility());
        assertEquals(home.getString(R.string.only_visible_surroundings), none.getText().toString());
        assertEquals(View.GONE, home.findViewById(R.id.menu_recyclerview).getVisibility());
        assertFalse(home.findViewById(R.id.menu_order).isEnabled());
    }

    /** A pull to refresh that finds the venue's discounts gone empties the list it showed and says there are none. */
    @Test
    public void refreshWithoutDiscountsShowsNone() throws ReflectiveOperationException {
        BackendStandIn backend = start(AppTestSupport.LATITUDE, AppTestSupport.LONGITUDE);
        ActivityHome home = AppTestSupport.reachHome(host);
        openVenue(host, home);
        RecyclerView menu = home.findViewById(R.id.menu_recyclerview);
        assertTrue(host.runUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2, 10000));
        for (JsonElement venue : backend.state().getAsJsonArray("venues")) {
            JsonArray discounts = venue.getAsJsonObject().getAsJsonArray("discounts");
            if (venue.getAsJsonObject().get("id").getAsInt() == 103) while (discounts.size() > 0) discounts.remove(0);
        }
        // the pull gesture ends in the layout's refresh listener
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(home.findViewById(R.id.restaurant_discount_swipe))).onRefresh();
        View none = home.findViewById(R.id.no_menu_restaurant);
        assertTrue(host.runUntil(() -> none.getVisibility() == View.VISIBLE, 5000));
        assertEquals(View.GONE, menu.getVisibility());
        assertEquals(0, menu.getAdapter().getItemCount());
    }

    /** Discounts the backend refuses (the stored password no longer valid) end, after the tries, in loading_failed. */
    @Test
    public void refusedDiscountsEndInLoadingFailed() {
        start(AppTestSupport.LATITUDE, AppTestSupport.LONGITUDE);
        ActivityHome home = AppTestSupport.reachHome(host);
        OverstockSP.retrieveSharedEditor(home).putString("password", "changed").commit();
        openVenue(host, home);
        assertTrue(host.runUntil(() -> shows(R.string.loading_failed), 5000));
    }

    /** Refusals that come after the app was closed on the menu are dropped: no more tries, no crash. */
    @Test
    public void refusedDiscountsAfterClosingAreDropped() {
        start(AppTestSupport.LATITUDE, AppTestSupport.LONGITUDE);
        ActivityHome home = AppTestSupport.reachHome(host);
        OverstockSP.retrieveSharedEditor(home).putString("password", "changed").commit();
        openVenue(host, home);
        home.finish();
        repliesHandled(host);
        assertTrue(home.isDestroyed());
    }

    /** The chosen item sold out meanwhile: the backend refuses the voucher, and none is said to be made or kept. */
    @Test
    public void refusedVoucherIsNotReportedAsMade() {
        BackendStandIn backend = start(AppTestSupport.LATITUDE, AppTestSupport.LONGITUDE);
        ActivityHome home = AppTestSupport.reachHome(host);
        openVoucherDialog(home);
        discount(backend, 507).addProperty("quantityCurrent", 0);
        Host.dialog().findViewById(R.id.restaurant_place_order).performClick();
        repliesHandled(host);
        assertFalse(shows(R.string.voucher_made));
        assertNull(OverstockSP.retrieveSharedPreferences(home).getString("voucher_selection_103", null));
    }

    /** A rotation closes the voucher dialog (the app goes on); a quick second tap on "make voucher" makes no second voucher. */
    @Test
    public void aRotationOrASecondTapOnTheVoucherDialog() {
        BackendStandIn backend = start(AppTestSupport.LATITUDE, AppTestSupport.LONGITUDE);
        ActivityHome home = AppTestSupport.reachHome(host);
        openVoucherDialog(home);
        for (ActivityController<?> c : host.started) if (c.get() == home) c.recreate();
        assertTrue(host.runUntil(() -> Host.dialog() == null && AppTestSupport.homeList(host) > 0, 10000));

        openVoucherDialog(host.find(ActivityHome.class));
        View make = Host.dialog().findViewById(R.id.restaurant_place_order);
        make.performClick();
        make.performClick();
        assertTrue(host.runUntil(() -> shows(R.string.voucher_made), 5000));
        int vouchers = 0;
        for (JsonElement n : backend.state().getAsJsonArray("nodes")) {
            if ("voucher".equals(n.getAsJsonObject().get("type").getAsString())) vouchers++;
        }
        assertEquals(1, vouchers);
    }

    /** The venue's menu with its first item ticked, and the dialog that "make voucher" opens. */
    private void openVoucherDialog(ActivityHome home) {
        openVenue(host, home);
        RecyclerView menu = home.findViewById(R.id.menu_recyclerview);
        assertTrue(host.runUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2, 10000));
        row(host, menu, 0).findViewById(R.id.checkbox_add_to_voucher).performClick();
        home.findViewById(R.id.menu_order).performClick();
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
    }

    private BackendStandIn start(double latitude, double longitude) {
        BackendStandIn backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Host.setDeviceLocation(latitude, longitude);
        return backend;
    }

    /** Taps the venue's row on the home list (scrolled to it), which opens its voucher menu. */
    static void openVenue(Host host, ActivityHome home) {
        RecyclerView list = home.findViewById(R.id.venue_list);
        View[] row = new View[1];
        for (int p = 0; p < list.getAdapter().getItemCount() && row[0] == null; p++) {
            View item = row(host, list, p);
            if (AppTestSupport.findText(item, VENUE) != null) row[0] = item;
        }
        assertNotNull("no row for " + VENUE, row[0]);
        row[0].findViewById(R.id.venue_full_container).performClick();
        assertTrue(host.runUntil(() -> current(home) instanceof RestaurantMenuWithVouchersFragment, 5000));
    }

    /** J17's way: the venue's menu, one item ticked by its checkbox, one by a tap on its row and unticked, "make voucher". */
    public static JsonObject makeVoucher(Host host, ActivityHome home, BackendStandIn backend) {
        openVenue(host, home);
        RecyclerView menu = home.findViewById(R.id.menu_recyclerview);
        assertTrue(host.runUntil(() -> menu.getAdapter() != null && menu.getAdapter().getItemCount() == 2, 10000));
        row(host, menu, 0).findViewById(R.id.checkbox_add_to_voucher).performClick();
        View second = row(host, menu, 1);
        second.findViewById(R.id.supermarket_product_layout).performClick();
        assertTrue(((CheckBox) second.findViewById(R.id.checkbox_add_to_voucher)).isChecked());
        second.findViewById(R.id.checkbox_add_to_voucher).performClick();
        home.findViewById(R.id.menu_order).performClick();
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
        Host.dialog().findViewById(R.id.restaurant_place_order).performClick();
        assertTrue(host.runUntil(() -> shows(R.string.voucher_made), 5000));
        for (JsonElement n : backend.state().getAsJsonArray("nodes")) {
            if ("voucher".equals(n.getAsJsonObject().get("type").getAsString())) return n.getAsJsonObject();
        }
        throw new AssertionError("no voucher on the backend");
    }

    /** The list's row at this position, scrolled into view. */
    static View row(Host host, RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(host.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 2000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
