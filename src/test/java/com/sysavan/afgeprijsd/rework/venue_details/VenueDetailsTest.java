/*
 * Robolectric tests that open a venue's detail fragment by tapping its card on the home list and
 * then check its address, discount count, seven opening-hour rows, today's status and the call
 * dialog. openDetails reaches the home screen only while home is null, taps the card at a
 * position, and waits until a VenueDetailsFragment holds a discounts adapter and a non-empty
 * address; current reads whatever fragment sits in the home container. Tests that change the
 * backend's JSON state do so before openDetails, so the details screen loads the changed data.
 */
package com.sysavan.afgeprijsd.rework.venue_details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

import host.Host;
import stubs.backend.BackendStandIn;

/** J10: a venue's details, reached by tapping its card on the home list, and its opening hours. */
@RunWith(RobolectricTestRunner.class)
public class VenueDetailsTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed, so each test ends
     * through AppTestSupport.settle.
     */
    @After
    public void settle() {
        AppTestSupport.settle();
    }

    /** Today's place in the opening hours, which start on Monday. */
    private static final int TODAY = (Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7;

    /**
     * Both fields stay null until openDetails or a test sets them; openDetails uses a null home to
     * decide that it still has to give consent and reach the home screen.
     */
    private Host host;
    private ActivityHome home;

    @Test
    public void aTappedCardShowsTheVenueItsDiscountsHoursAndDialsItsPhone() {
        // These are the expected times for Monday to Sunday of the first venue; the stored
        // "gesloten" is shown on screen as "Gesloten".
        String[] hours = "11:00-22:00/11:00-22:00/11:00-22:00/11:00-22:00/11:00-23:00/11:00-23:00/gesloten".split("/");
        // Consent is not given here, because home is still null and openDetails gives it.
        AppTestSupport.freshDevice();
        View details = openDetails(0);
        assertEquals("Eetcafe De Gracht", ((TextView) home.findViewById(R.id.activity_home_menu_header_title)).getText().toString());
        assertEquals("Oudegracht 150, 3511 AZ Utrecht", ((TextView) details.findViewById(R.id.venue_address)).getText().toString());
        // The count matches the "3 aanbiedingen" shown on this venue's home card.
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.venue_discounts_list)).getAdapter().getItemCount());
        ViewGroup rows = details.findViewById(R.id.opening_hours_container);
        assertEquals(7, rows.getChildCount());
        for (int day = 0; day < 7; day++) {
            assertEquals(hours[day].equals("gesloten") ? "Gesloten" : hours[day], time(rows, day).getText().toString());
            // TODAY turns Calendar's Sunday-first numbering into a Monday-first index: Monday (2)
            // gives (2 + 5) % 7 = 0 and Sunday (1) gives 6, so only today's row may be bold.
            assertEquals(day == TODAY, time(rows, day).getTypeface().getStyle() == Typeface.BOLD);
        }

        details.findViewById(R.id.contact_container).performClick();
        AlertDialog call = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(Host.texts(call.getWindow().getDecorView()).contains("Wil je 030-1234567 bellen?"));
        call.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent queued, so getNextStartedActivity on the next
        // line still gets it.
        assertTrue(host.runUntil(() -> shadowOf(Host.app()).peekNextStartedActivity() != null, 2000));
        Intent dial = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:030-1234567", dial.getData().toString());

        // Back on the home screen, its list (read from its Realm again) comes back.
        home.getOnBackPressedDispatcher().onBackPressed();
        // Going back must both show NewHomeFragment again and end with four venues on its list.
        assertTrue(host.runUntil(() -> current() != null && current().getClass().getSimpleName().equals("NewHomeFragment")
                && AppTestSupport.homeList(host) == 4, 5000));
    }

    @Test
    public void todaysHoursLeadTheContactHeaderAndAClosedTodaySaysSo() {
        BackendStandIn backend = AppTestSupport.freshDevice();
        // closed is cloned into open, so the two arrays can be edited separately; only today's
        // entry differs from the other days.
        String[] closed = "10:00-18:00/10:00-18:00/10:00-18:00/10:00-18:00/10:00-18:00/10:00-18:00/10:00-18:00".split("/");
        String[] open = closed.clone();
        closed[TODAY] = "gesloten";
        open[TODAY] = "08:30\u201317:30"; // an en dash between the times
        // Venue 101 is shown as closed today and venue 104 as open today, with an en dash in its
        // times.
        for (JsonElement v : backend.state().getAsJsonArray("venues")) {
            int id = v.getAsJsonObject().get("id").getAsInt();
            if (id == 101) v.getAsJsonObject().addProperty("openingHours", String.join("/", closed));
            if (id == 104) v.getAsJsonObject().addProperty("openingHours", String.join("/", open));
        }
        View details = openDetails(0);
        assertEquals("Gesloten", ((TextView) details.findViewById(R.id.venue_current_openorclosed)).getText().toString());
        assertEquals("Eetcafe De Gracht is vandaag gesloten", ((TextView) details.findViewById(R.id.contact_header)).getText().toString());
        assertEquals("Gesloten", time(details.findViewById(R.id.opening_hours_container), TODAY).getText().toString());

        home.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(host.runUntil(() -> AppTestSupport.homeList(host) == 4, 5000));
        // Position 3 on the home list is venue 104, whose hours were changed above.
        details = openDetails(3);
        assertEquals("Open tot 17:30", ((TextView) details.findViewById(R.id.venue_current_openorclosed)).getText().toString());
        assertEquals("Boerderij De Eemhoeve is vandaag open van 08:30 tot 17:30",
                ((TextView) details.findViewById(R.id.contact_header)).getText().toString());
    }

    /** A venue the backend no longer knows (its discounts request fails) shows no discounts. */
    @Test
    public void aVenueGoneFromTheBackendShowsNoDiscounts() {
        BackendStandIn backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        host = new Host(null);
        // The home list loads before the venue is removed, so its card is still shown while the
        // backend no longer has it.
        home = AppTestSupport.reachHome(host);
        backend.state().getAsJsonArray("venues").remove(0); // Eetcafe De Gracht (101)
        View details = openDetails(0);
        assertEquals(0, ((RecyclerView) details.findViewById(R.id.venue_discounts_list)).getAdapter().getItemCount());
        // With no discounts, the no-results text must be visible.
        assertEquals(View.VISIBLE, details.findViewById(R.id.no_results_text).getVisibility());
    }

    /** Reaches the home list (first time only) and taps the card at a position; the details screen it opens. */
    private View openDetails(int position) {
        // Only the first call gives consent and reaches the home screen; later calls reuse the
        // host and home already set.
        if (home == null) {
            AppTestSupport.consentGiven();
            host = new Host(null);
            home = AppTestSupport.reachHome(host);
        }
        RecyclerView list = home.findViewById(R.id.venue_list);
        // Same scroll-and-wait loop as row in the home tests; the runUntil result is ignored, so a
        // card that is still unbound makes the click line throw NullPointerException.
        host.runUntil(() -> {
            if (list.findViewHolderForAdapterPosition(position) != null) return true;
            list.scrollToPosition(position); // (again, when new data moved the list back to its top)
            return false;
        }, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.venue_full_container).performClick();
        // The wait needs all three conditions: the fragment type alone can appear before its
        // discounts adapter is set or its address is filled.
        assertTrue(host.runUntil(() -> current() instanceof VenueDetailsFragment
                && ((RecyclerView) current().getView().findViewById(R.id.venue_discounts_list)).getAdapter() != null
                && ((TextView) current().getView().findViewById(R.id.venue_address)).length() > 0, 5000));
        return current().getView();
    }

    /**
     * Returns the fragment in the home container, or null while none is attached.
     */
    private Fragment current() {
        return home.getSupportFragmentManager().findFragmentById(R.id.activity_home_fragment_container);
    }

    /**
     * Returns the time text of the day's row, where index 0 is Monday.
     */
    private static TextView time(ViewGroup rows, int day) {
        return rows.getChildAt(day).findViewById(R.id.openinghours_time);
    }
}
