/*
 * Checks the buy list screen's totals, savings, unit limits, wallet button and removal with undo.
 * It orders discounts from the first venue on the home list and then opens the list with the
 * basket button. Each test builds its own device, host and home screen through openBuyList. That
 * call must come before row, click or current, since click and current use the fields it sets.
 * Amounts and totals are read from the rows' views, so the tests check what the screen shows.
 */
package com.sysavan.afgeprijsd.rework.buylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import host.Host;

/** J12: the buy list, opened with the basket bubble of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class BuyListTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    private Host host;
    private ActivityHome home;

    @Test
    public void plusAndMinusChangeTotalsAndSavingsAndTheWalletPaysOnlyWhatItCovers() {
        // Total 4.50 + 2.50 = 7.00; savings (12.50 − 4.50) + (6.00 − 2.50) = 8.00 + 3.50 = 11.50.
        View list = openBuyList(0, 1); // Dagschotel stamppot 12.50 -> 4.50 (5 left), Groentesoep met brood 6.00 -> 2.50
        View dish = row(list, "Dagschotel stamppot");
        TextView wallet = list.findViewById(R.id.wallet_button);
        assertTotals(list, "€ 7.00", "€ 11.50");
        assertTrue(wallet.isEnabled()); // balance 20.00

        // Five taps from one unit would make six; the count stops at the 5 left.
        for (int i = 0; i < 5; i++) click(dish.findViewById(R.id.discount_amount_plus));
        assertEquals("5", amount(dish)); // no more than are left
        // 5 × 4.50 + 2.50 = 25.00 and 5 × 8.00 + 3.50 = 43.50; 25.00 is above the 20.00 balance,
        // so the wallet button turns off.
        assertTotals(list, "€ 25.00", "€ 43.50");
        assertFalse(wallet.isEnabled());
        assertEquals(home.getString(R.string.not_enough_credit), wallet.getText().toString());

        click(dish.findViewById(R.id.discount_amount_minus));
        click(dish.findViewById(R.id.discount_amount_minus));
        assertEquals("3", amount(dish));
        // Three units: 13.50 + 2.50 = 16.00 and 24.00 + 3.50 = 27.50, back under the balance.
        assertTotals(list, "€ 16.00", "€ 27.50");
        assertTrue(wallet.isEnabled());
        assertEquals(home.getString(R.string.pay_wallet), wallet.getText().toString());
    }

    @Test
    public void removingTheLastUnitOffersUndoAndAnEmptyListCloses() {
        View list = openBuyList(0);
        // The dish is the only item at one unit, so minus removes its row and shows the undo
        // snackbar.
        click(row(list, "Dagschotel stamppot").findViewById(R.id.discount_amount_minus));
        View undo = AppTestSupport.findText(list.getRootView(), home.getString(R.string.undo));
        assertTrue(Host.texts(list.getRootView()).contains("Dagschotel stamppot" + home.getString(R.string.has_been_deleted)));
        assertTotals(list, "€ 0.00", "€ 0.00");
        undo.performClick();
        // Undo brings back the single unit at 4.50.
        assertTrue(host.runUntil(() -> Host.texts(list).contains("€ 4.50"), 2000));
        assertEquals("1", amount(row(list, "Dagschotel stamppot")));

        click(row(list, "Dagschotel stamppot").findViewById(R.id.discount_amount_minus));
        // Advances the main looper past the snackbar's timeout, so the removal becomes final and
        // the emptied list closes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the snackbar times out
        // The buy list fragment must be gone and the home list must show rows again.
        assertTrue(host.runUntil(() -> !(current() instanceof BuyListFragment) && AppTestSupport.homeList(host) > 0, 3000));
    }

    /** Orders one of each of these discounts of the first venue, then taps the basket bubble; the list screen. */
    private View openBuyList(int... discounts) {
        AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        host = new Host(null);
        home = AppTestSupport.reachHome(host);
        RecyclerView venues = home.findViewById(R.id.venue_list);
        for (int discount : discounts) {
            // The holder is looked up anew on each pass, after the previous dialog has closed.
            host.runUntil(() -> venues.findViewHolderForAdapterPosition(0) != null, 2000);
            ViewGroup holder = venues.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.discount_holder);
            holder.getChildAt(discount).findViewById(R.id.discount_order_button).performClick();
            assertTrue(host.runUntil(() -> Host.dialog() != null, 3000));
            // Cancel closes the details dialog and keeps the one unit that the order button added,
            // leaving the list to be opened with the basket button.
            Host.dialog().findViewById(R.id.cancel_dialog).performClick();
            assertTrue(host.runUntil(() -> Host.dialog() == null, 3000));
        }
        home.findViewById(R.id.bottom_basket_button).performClick();
        // Waits for the fragment, its view and a dish row, since the fragment can be current
        // before its rows are bound.
        assertTrue(host.runUntil(() -> current() instanceof BuyListFragment && current().getView() != null
                && row(current().getView(), "Dagschotel stamppot") != null, 3000));
        return current().getView();
    }

    private void click(View button) {
        button.performClick();
        // A condition that is already true with a zero limit, which gives the host one turn so the
        // click's follow-up work is done before the next assertion.
        host.runUntil(() -> true, 0);
    }

    /** The row of the buy list that shows this discount, or null. */
    private static View row(View list, String title) {
        View view = AppTestSupport.findText(list, title);
        while (view != null && view.findViewById(R.id.discount_amount_plus) == null) view = (View) view.getParent();
        return view;
    }

    private static String amount(View row) {
        return ((TextView) row.findViewById(R.id.discount_amount)).getText().toString();
    }

    private static void assertTotals(View list, String total, String saved) {
        assertEquals(total, ((TextView) list.findViewById(R.id.buylist_total_price)).getText().toString());
        assertEquals(saved, ((TextView) list.findViewById(R.id.buylist_total_discount)).getText().toString());
    }

    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_fragment_container);
    }
}
