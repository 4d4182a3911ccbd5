/*
 * Robolectric tests that drive the home screen the way a user would, through clicks, SearchView
 * queries, SeekBar drags and a simulated pull-to-refresh, and then check the texts of the venue
 * RecyclerView and the backend's JSON state. openHome fills the host, home and list fields that
 * row, rows and most tests rely on, so it must run first; the no-venues test builds the same
 * fields by hand. Loading is asynchronous, so checks wait with host.runUntil up to a timeout and
 * assert its boolean. Reflection reaches private fields of SwipeRefreshLayout and of a
 * BitmapDrawable's state to trigger a refresh and to read a heart's tint.
 */
package com.sysavan.afgeprijsd.rework.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.res.ColorStateList;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;
import stubs.backend.BackendStandIn;

/** The home screen's jobs (J6 venues, J7 search, J8 range, J9 follow, J24 tutorial) and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class NewHomeFragmentTest {

    /**
     * JUnit runs this after every test, whether the test passed or failed, so each test ends
     * through AppTestSupport.settle.
     */
    @After
    public void settle() {
        AppTestSupport.settle();
    }

    /**
     * These three fields stay null until openHome or a test sets them; row and rows dereference
     * list, so calling them earlier throws NullPointerException.
     */
    private Host host;
    private ActivityHome home;
    private RecyclerView list;

    /**
     * The steps run in a fixed order: a fresh device whose backend is returned, then consent
     * recorded, and only then a new Host that is driven to ActivityHome; the list is looked up
     * after the home screen exists.
     */
    private BackendStandIn openHome() {
        BackendStandIn backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        host = new Host(null);
        home = AppTestSupport.reachHome(host);
        list = home.findViewById(R.id.venue_list);
        return backend;
    }

    @Test
    public void venuesWithDiscountsAreListedRefreshedByAPullAndTheWalletBalanceIsStored() {
        // Checks the four listed venues and their row texts, then edits the backend and shows that
        // only a pull brings the change onto the screen.
        BackendStandIn backend = openHome();
        List<List<String>> rows = rows();
        assertEquals(4, rows.size());
        assertEquals("Eetcafe De Gracht", rows.get(0).get(0));
        assertTrue(rows.get(0).toString(), rows.get(0).containsAll(Arrays.asList("0.17 km", "3 aanbiedingen", "Nog 5 stuks over")));
        assertTrue(rows.get(1).toString(), rows.get(1).containsAll(Arrays.asList("Supermarkt Bij de Vecht", "7.45 km", "2 aanbiedingen")));
        // The stored balance must equal the backend's wallet entry for the current user's unique
        // id to within 0.001; the -1 default makes a missing key fail unless the backend itself
        // holds -1.
        assertEquals(backend.state().getAsJsonObject("wallets").get(CurrentUser.getInstance().getUser(home).getUnique_id()).getAsFloat(),
                OverstockSP.retrieveSharedPreferences(home).getFloat("wallet_balance", -1f), 0.001f);

        // This changes only the backend state for venue 101, so the screen can show the new
        // quantity only after it reloads.
        venue(backend, 101).getAsJsonArray("discounts").get(0).getAsJsonObject().addProperty("quantityCurrent", 2);
        // The list is scrolled back to its top so that the changed first row is on screen when the
        // list's texts are read.
        list.scrollToPosition(0);
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeview);
        pull(swipe);
        // Both conditions must hold together: the new text alone could appear while the refresh is
        // still running.
        assertTrue(host.runUntil(() -> Host.texts(list).contains("Nog 2 over") && !swipe.isRefreshing(), 5000));
    }

    @Test
    public void noVenuesInRangeSaysSoWhenSearching() {
        // This test builds the home screen itself instead of calling openHome, because the device
        // location has to be set before the app is launched.
        AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Host.setDeviceLocation(53.2194, 6.5665); // Groningen: no venue within 25 km
        host = new Host(null);
        host.launch();
        // The long 30 s timeout covers a full start from the launcher until the home list has
        // loaded, here with zero venues.
        assertTrue(host.runUntil(() -> AppTestSupport.homeList(host) == 0, 30000));
        home = host.find(ActivityHome.class);
        // The query "utrecht" matches a venue in the other tests, so the toast here comes from
        // having nothing in range rather than from a query without matches.
        home.findViewById(R.id.bottom_search_btn).performClick();
        ((SearchView) home.findViewById(R.id.search_venues)).setQuery("utrecht", false);
        // The test first waits for any toast at all and then compares its text, so a different
        // toast fails on the equality check instead of timing out.
        assertTrue(host.runUntil(() -> ShadowToast.getTextOfLatestToast() != null, 5000));
        assertEquals(home.getString(R.string.no_venues_in_area), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void searchNarrowsTheListShowsNoResultsAndABlankQueryRestoresAll() {
        openHome();
        home.findViewById(R.id.bottom_search_btn).performClick();
        SearchView search = home.findViewById(R.id.search_venues);
        View noResultsText = home.findViewById(R.id.no_results_text), noResultsImage = home.findViewById(R.id.no_results_image);

        // setQuery with false only changes the text and does not submit it, so the list has to
        // narrow while the user types.
        search.setQuery("utrecht", false);
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals("Eetcafe De Gracht", rows().get(0).get(0));
        search.setQuery("zzz", false);
        // A query with no match must both empty the adapter and make the no-results text and image
        // visible.
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 0, 5000));
        assertEquals(View.VISIBLE, noResultsText.getVisibility());
        assertEquals(View.VISIBLE, noResultsImage.getVisibility());
        search.setQuery("", false);
        // A blank query must bring back all four venues and hide both no-results views again.
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 4, 5000));
        assertEquals(View.GONE, noResultsText.getVisibility());
        assertEquals(View.GONE, noResultsImage.getVisibility());
    }

    @Test
    public void searchMatchesTitleCityOrPostcodeIgnoringCaseAndBlankRestoresAll() {
        openHome();
        // The SearchView is bypassed: each raw query goes through LowercaseTrimFunction and then
        // to a SearchConsumer built on the live fragment, so this test covers just those two
        // steps.
        SearchConsumer consumer = new SearchConsumer((NewHomeFragment) home.getSupportFragmentManager()
                .findFragmentById(R.id.activity_home_fragment_container));
        // The three cases are a title with padding in capitals, a city in mixed case and a
        // postcode with a space and lowercase letters; each must match exactly one venue.
        String[][] cases = {{" GRACHT ", "Eetcafe De Gracht"}, {"ZeIsT", "Lunchroom Het Zonnetje"}, {"3603 bd", "Supermarkt Bij de Vecht"}};
        for (String[] c : cases) {
            consumer.accept(LowercaseTrimFunction.INSTANCE.apply(c[0]));
            // The query is the assertion message, so a failure names the case that did not match.
            assertTrue(c[0], host.runUntil(() -> list.getAdapter().getItemCount() == 1 && Host.texts(list).contains(c[1]), 3000));
        }
        // A query of spaces only must count as blank and restore all four venues.
        consumer.accept(LowercaseTrimFunction.INSTANCE.apply("   "));
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 4, 3000));
    }

    @Test
    public void theRangeBarFiltersVenuesAndNeverGoesBelowOneKilometre() {
        openHome();
        home.findViewById(R.id.bottom_search_btn).performClick();
        SeekBar bar = home.findViewById(R.id.seekBar);
        TextView rangeValue = home.findViewById(R.id.range_value);
        // drag computes its touch points from the bar's width, so the test waits until layout has
        // given the bar a width; at zero every point would fall at x 0.
        assertTrue(host.runUntil(() -> bar.getWidth() > 0, 3000));

        drag(bar, 0f);
        assertEquals("1 KM", rangeValue.getText().toString());
        // The range is stored in metres, so 1 KM is kept as 1000; the default of 0 makes a missing
        // key fail.
        assertEquals(1000, PreferenceManager.getDefaultSharedPreferences(home).getInt("range", 0));
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        assertEquals("Eetcafe De Gracht", rows().get(0).get(0));
        SwipeRefreshLayout swipe = home.findViewById(R.id.swipeview);
        pull(swipe);
        assertTrue(host.runUntil(() -> !swipe.isRefreshing(), 5000));
        // This shows that a pull does not fall back to a wider range: after the reload the list
        // still holds the one venue within 1 km.
        assertEquals(1, list.getAdapter().getItemCount()); // a pull reloads at the range shown

        drag(bar, 0.5f);
        assertEquals("25 KM", rangeValue.getText().toString());
        // The middle of the bar gives 25 KM, and that range brings back all four venues.
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 4, 5000));
    }

    @Test
    public void theHeartFollowsAndUnfollowsAVenue() {
        BackendStandIn backend = openHome();
        String nid = CurrentUser.getInstance().getUser(home).getUnique_id();
        int red = home.getColor(R.color.nfdwstd_red), gray = home.getColor(R.color.nfdwstd_gray);
        home.findViewById(R.id.bottom_search_btn).performClick();
        SearchView search = home.findViewById(R.id.search_venues);
        search.setQuery("maarssen", false);
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 1, 5000));
        // The heart shows gray while the venue is not followed, and the colour is read through
        // heart, which returns the tint.
        assertEquals(gray, heart(row(0)));

        row(0).findViewById(R.id.venue_favorite_icon).performClick(); // the searched venue, not the home list's first
        // Using "102".equals keeps waiting, instead of throwing, while favourites still returns
        // null; the backend's field and the heart must both change.
        assertTrue(host.runUntil(() -> "102".equals(favourites(backend, nid)) && heart(row(0)) == red, 5000));
        assertEquals("Supermarkt Bij de Vecht", Host.texts(row(0)).get(0));
        assertTrue(CurrentUser.getInstance().getUser(home).getSupermarkets().contains("102"));
        search.setQuery("", false);
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 4, 5000)); // reloaded at the 25 km shown
        // With every venue listed again, venue 102 is in the second row, so only that row's heart
        // is red.
        assertEquals(red, heart(row(1)));
        assertEquals(gray, heart(row(0)));

        row(1).findViewById(R.id.venue_favorite_icon).performClick();
        // Unfollowing leaves the backend field as an empty string, not a missing one, and the
        // heart turns gray again.
        assertTrue(host.runUntil(() -> "".equals(favourites(backend, nid)) && heart(row(1)) == gray, 5000));
        assertTrue(CurrentUser.getInstance().getUser(home).getSupermarkets().contains("102") == false);
    }

    @Test
    public void theTutorialShowsItsSevenStepsInTurnAndRestoresTheList() {
        openHome();
        // activity_home_search_btn starts the tutorial, whose steps are views tagged
        // "ShowCaseViewTag" placed in the activity's content view.
        home.findViewById(R.id.activity_home_search_btn).performClick();
        View content = home.findViewById(android.R.id.content);
        int[] titles = {R.string.tutorial_main_title_1, R.string.tutorial_main_title_2, R.string.tutorial_main_title_3,
                R.string.tutorial_main_title_4, R.string.tutorial_main_title_5, R.string.tutorial_main_title_6,
                R.string.tutorial_main_title_7};
        for (int title : titles) {
            // Each step is found again by its tag, because a click on the step replaces it with
            // the next one.
            assertTrue(host.runUntil(() -> content.findViewWithTag("ShowCaseViewTag") != null, 3000));
            View step = content.findViewWithTag("ShowCaseViewTag");
            assertEquals(home.getString(title), Host.texts(step).get(0));
            // During every step the list shows a demo entry instead of the loaded venues.
            assertEquals("Demo Locatie", Host.texts(list).get(0));
            step.performClick();
        }
        // After the seventh click the showcase is gone and the real four venues are back, with the
        // first venue on top again.
        assertTrue(host.runUntil(() -> list.getAdapter().getItemCount() == 4, 3000));
        assertNull(content.findViewWithTag("ShowCaseViewTag"));
        assertEquals("Eetcafe De Gracht", Host.texts(list).get(0));
    }

    /** The row view at a position of the list, scrolled to as a user does. */
    private View row(int position) {
        // The result of runUntil is ignored: if the row is still not bound after 2000 ms,
        // findViewHolderForAdapterPosition returns null and the return line throws
        // NullPointerException.
        host.runUntil(() -> {
            if (list.findViewHolderForAdapterPosition(position) != null) return true;
            list.scrollToPosition(position); // (again, when new data moved the list back to its top)
            return false;
        }, 2000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private List<List<String>> rows() {
        List<List<String>> rows = new ArrayList<>();
        // Every row goes through row, which scrolls to it, so rows that are off screen are read as
        // well; the count is read again on each pass.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) rows.add(Host.texts(row(i)));
        return rows;
    }

    /** What a pull on the list ends in: the refresh layout calls its listener (Robolectric draws no spinner). */
    private static void pull(SwipeRefreshLayout swipe) {
        try {
            // The listener is a private field; if it is absent, the reflective exception is
            // rethrown as IllegalStateException so the test fails at once.
            Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            // The refreshing flag is set before the listener runs, so the tests' wait for
            // !isRefreshing passes only once the screen's own refresh handler has cleared it.
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A finger put on the bar's thumb and dragged to a fraction of its width. */
    private static void drag(SeekBar bar, float fraction) {
        // All four events share one down time and their event times step by 50 ms; the touch
        // starts at the horizontal middle of the bar.
        long now = SystemClock.uptimeMillis();
        float y = bar.getHeight() / 2f, from = bar.getWidth() / 2f;
        // Maps the fraction onto the track between the paddings; for example, a width of 500 with
        // 16 px padding on each side gives 16 for 0 and 16 + 0.5 × 468 = 250 for 0.5.
        float to = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, from, y, 0));
        // A move to the midpoint comes before the final position, so the bar sees movement rather
        // than a jump straight to the end.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, (from + to) / 2, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_MOVE, to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 150, MotionEvent.ACTION_UP, to, y, 0));
    }

    /** The tint the heart of a row is drawn with. */
    private static int heart(View row) {
        try {
            // The icon must hold a BitmapDrawable, or the cast throws ClassCastException.
            BitmapDrawable drawable = (BitmapDrawable) ((ImageView) row.findViewById(R.id.venue_favorite_icon)).getDrawable();
            Field state = BitmapDrawable.class.getDeclaredField("mBitmapState");
            state.setAccessible(true);
            Object bitmapState = state.get(drawable);
            Field tint = bitmapState.getClass().getDeclaredField("mTint");
            tint.setAccessible(true);
            // The tint is read from the drawable's shared bitmap state, not from the ImageView,
            // and the default colour of that ColorStateList is compared with the colour resources.
            return ((ColorStateList) tint.get(bitmapState)).getDefaultColor();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finds a venue in the backend state by its numeric id and returns that same JsonObject, so
     * edits made to it change what the backend serves; an unknown id fails the test with an
     * AssertionError.
     */
    private static JsonObject venue(BackendStandIn backend, int id) {
        for (JsonElement v : backend.state().getAsJsonArray("venues")) {
            if (v.getAsJsonObject().get("id").getAsInt() == id) return v.getAsJsonObject();
        }
        throw new AssertionError("no venue " + id);
    }

    /**
     * Returns field_supermarkets of the user node whose nid matches, skipping nodes without an
     * nid; it returns null if no node matches, which is why callers compare with "102".equals.
     */
    private static String favourites(BackendStandIn backend, String nid) {
        for (JsonElement n : backend.state().getAsJsonArray("nodes")) {
            JsonObject node = n.getAsJsonObject();
            if (node.has("nid") && node.get("nid").getAsString().equals(nid)) return node.get("field_supermarkets").getAsString();
        }
        return null;
    }
}
