/*
 * Drives the discount details dialog from the home list's order buttons and checks, through the
 * activity's BuyListViewModel, how plus, minus, cancel and close change the buy list. The tests
 * show that the buy list takes discounts of one venue at a time. Another venue's order button
 * opens no dialog until the list is empty. openHome must run first in each test, since order,
 * discount, amounts and current read the host and home it sets. One test recreates the activity
 * and picks up the new instance before it reads the view model again.
 */
package com.sysavan.afgeprijsd.rework.dialogs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;

import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.data.models.Discount;
import com.sysavan.afgeprijsd.rework.buylist.BuyListFragment;
import com.sysavan.afgeprijsd.rework.buylist.BuyListViewModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

import host.Host;
import stubs.backend.BackendStandIn;

/** J11: a discount's order button opens its details dialog, whose +/- put it on the buy list. */
@RunWith(RobolectricTestRunner.class)
public class RestaurantDiscountDetailsDialogTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    private Host host;
    private ActivityHome home;

    @Test
    public void theOrderButtonPutsTheDiscountOnTheBuyListAndCloseOpensTheList() {
        openHome();
        // Opening adds one unit; plus, minus, plus, plus then go 1 → 2 → 1 → 2 → 3.
        View dialog = order(0, 1); // Groentesoep met brood, 4 left
        assertTrue(Host.texts(dialog).contains("Groentesoep met brood"));
        assertEquals("1", amount(dialog));
        dialog.findViewById(R.id.discount_amount_plus).performClick();
        assertEquals("2", amount(dialog));
        dialog.findViewById(R.id.discount_amount_minus).performClick();
        dialog.findViewById(R.id.discount_amount_plus).performClick();
        dialog.findViewById(R.id.discount_amount_plus).performClick();
        assertEquals("3", amount(dialog));

        dialog.findViewById(R.id.close_details_dialog).performClick();
        // Close opens the buy list, whose total for 3 × 2.50 shows as 7.50.
        assertTrue(host.runUntil(() -> Host.dialog() == null && current() instanceof BuyListFragment
                && current().getView() != null && Host.texts(current().getView()).contains("€ 7.50"), 3000));
        assertTrue(Host.texts(current().getView()).contains("Groentesoep met brood"));
        // 502 is the soup's id in the view model's map.
        assertEquals(3, amounts().get(502).intValue());
    }

    @Test
    public void plusStopsAtTheQuantityLeftCancelTakesBackAndAnotherVenuesDiscountIsRefused() {
        openHome();
        View dialog = order(3, 1); // Groentepakket of the farm (104), 2 left
        // Three taps from one unit stop at the 2 left, and plus turns off.
        for (int i = 0; i < 3; i++) dialog.findViewById(R.id.discount_amount_plus).performClick();
        assertEquals("2", amount(dialog));
        assertFalse(dialog.findViewById(R.id.discount_amount_plus).isEnabled());
        // The dialog writes to the buy list as the amount changes, before it is closed.
        assertEquals(2, amounts().get(509).intValue());
        dialog.findViewById(R.id.cancel_dialog).performClick();
        assertTrue(host.runUntil(() -> Host.dialog() == null, 3000));
        // Cancel takes the amount back to the one unit that the order button added.
        assertEquals(1, amounts().get(509).intValue());

        discount(0, 0).findViewById(R.id.discount_order_button).performClick(); // a dish of the café (101)
        host.runUntil(() -> Host.dialog() != null, 1000);
        // The café's dish opens no dialog while the farm's item is on the list, and the list stays
        // unchanged.
        assertNull(Host.dialog());
        assertEquals(1, amounts().size());
        assertEquals(1, amounts().get(509).intValue());
    }

    /** Offline, so no reload of the home list rebuilds its rows in between. */
    @Test
    public void anotherVenuesDiscountCanBeOrderedAgainOnceTheListIsEmpty() {
        openHome();
        // With the backend stopped, the venue and discount positions used below keep pointing at
        // the same rows.
        BackendStandIn.stop();
        View dialog = order(3, 1); // Groentepakket of the farm (104)
        // Minus from one unit takes the item off the list, and cancel then leaves the list empty.
        dialog.findViewById(R.id.discount_amount_minus).performClick();
        dialog.findViewById(R.id.cancel_dialog).performClick();
        assertTrue(host.runUntil(() -> Host.dialog() == null, 3000));
        assertTrue(amounts().isEmpty());

        View cafe = order(0, 0); // a dish of the café (101)
        assertTrue(Host.texts(cafe).contains("Dagschotel stamppot"));
        // The café's dish 501 is now on the list with one unit.
        assertEquals(1, amounts().get(501).intValue());
    }

    /** A turned device recreates the screen: the dialog closes, what it put on the buy list stays. */
    @Test
    public void aTurnedDeviceClosesTheDialogAndKeepsTheChosenAmount() {
        openHome();
        View dialog = order(0, 1); // Groentesoep met brood
        // Two units of 502 before the rotation.
        dialog.findViewById(R.id.discount_amount_plus).performClick();
        // Recreates only the controller whose activity is home, as a configuration change would.
        for (ActivityController<? extends Activity> c : host.started) if (c.get() == home) c.recreate();
        // recreate builds a new activity instance, so the old reference would point at the
        // destroyed one.
        home = host.find(ActivityHome.class);
        assertTrue(host.runUntil(() -> Host.dialog() == null && current() != null, 3000));
        // The view model survives the recreation and keeps both units.
        assertEquals(2, amounts().get(502).intValue());
    }

    private void openHome() {
        AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        host = new Host(null);
        home = AppTestSupport.reachHome(host);
    }

    /** Taps the order button of a discount of a venue on the home list; the details dialog it opens. */
    private View order(int venue, int discount) {
        discount(venue, discount).findViewById(R.id.discount_order_button).performClick();
        assertTrue(host.runUntil(() -> Host.dialog() != null, 3000));
        // The decor view contains all of the dialog's views, so findViewById and Host.texts can
        // search it.
        return Host.dialog().getWindow().getDecorView();
    }

    private View discount(int venue, int discount) {
        RecyclerView list = home.findViewById(R.id.venue_list);
        // Polls until the venue's holder is bound and scrolls to it on each miss.
        host.runUntil(() -> {
            if (list.findViewHolderForAdapterPosition(venue) != null) return true;
            list.scrollToPosition(venue); // (again, when new data moved the list back to its top)
            return false;
        }, 2000);
        // The discount is picked by its position among the children of the venue row's
        // discount_holder.
        return ((ViewGroup) list.findViewHolderForAdapterPosition(venue).itemView.findViewById(R.id.discount_holder)).getChildAt(discount);
    }

    private static String amount(View dialog) {
        return ((TextView) dialog.findViewById(R.id.discount_amount2)).getText().toString();
    }

    /** The buy list: discount id -> amount. */
    private Map<Integer, Integer> amounts() {
        Map<Integer, Integer> amounts = new java.util.HashMap<>();
        // The keys are Discount objects; re-keying them by id lets the tests look amounts up by
        // number.
        for (Map.Entry<Discount, Integer> e : ViewModelProviders.of(home).get(BuyListViewModel.class).getBuyList().getValue().entrySet()) {
            amounts.put(e.getKey().getId(), e.getValue());
        }
        return amounts;
    }

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_fragment_container);
    }
}
