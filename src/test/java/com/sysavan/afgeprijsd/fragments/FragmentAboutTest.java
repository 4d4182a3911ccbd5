/*
 * Opens the about screen from the side menu of a home screen reached through AppTestSupport and
 * checks its text, then its disclaimer. It also checks which texts remain when the backend fails.
 * The first test stops the backend and reopens the disclaimer, expecting a rebuilt view with the
 * same text. The second makes the backend refuse the stored password, then opens and leaves the
 * screen with the backend stopped; repliesHandled runs the pending replies so a late one reaches a
 * screen already left.
 */
package com.sysavan.afgeprijsd.fragments;

import static com.sysavan.afgeprijsd.AppTestSupport.openAndLeave;
import static com.sysavan.afgeprijsd.AppTestSupport.repliesHandled;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import stubs.backend.BackendStandIn;

/** J20: about and disclaimer from the side menu, and the cached copy when the backend is down. */
@RunWith(RobolectricTestRunner.class)
public class FragmentAboutTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void aboutWithVersionThenDisclaimerFromCacheWhenTheBackendIsDown() {
        AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Host host = new Host(null);
        ActivityHome home = AppTestSupport.reachHome(host);

        AppTestSupport.clickMenu(home, R.string.menu_about);
        // The about text must start with the introduction, contain the version label and end with
        // 1.0.
        assertTrue(host.runUntil(() -> text(home, R.id.about_text).contains("Kortingsapp versie"), 10000));
        assertTrue(text(home, R.id.about_text).trim().endsWith("1.0"));
        assertTrue(text(home, R.id.about_text).startsWith("Met deze app vind je eten"));
        View disclaimerBar = home.findViewById(R.id.disclaimer_bar);
        disclaimerBar.performClick();
        assertTrue(host.runUntil(() -> home.findViewById(R.id.disclaimer_scroll).isShown(), 3000));
        assertTrue(text(home, R.id.disclaimer_text).startsWith("Aan de aanbiedingen in deze app"));

        // With the backend stopped, reopening must give a different disclaimer_bar object, so the
        // screen was rebuilt, and its text must match what was shown before.
        BackendStandIn.stop();
        AppTestSupport.clickMenu(home, R.string.about_disclaimer_title);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.disclaimer_bar) != disclaimerBar
                && text(home, R.id.disclaimer_text).startsWith("Aan de aanbiedingen in deze app"), 10000));
    }

    /** An error status (the stored password refused) keeps the cached texts; a failure after the screen was left is dropped. */
    @Test
    public void errorStatusKeepsTheCacheAndAFailureAfterLeavingIsDropped() {
        AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Host host = new Host(null);
        ActivityHome home = AppTestSupport.reachHome(host);
        AppTestSupport.clickMenu(home, R.string.menu_about);
        assertTrue(host.runUntil(() -> text(home, R.id.about_text).startsWith("Met deze app vind je eten"), 10000));

        // Changing only the stored password makes the backend answer with an error status; the
        // disclaimer text shown earlier must stay.
        OverstockSP.retrieveSharedEditor(home).putString("password", "changed").commit();
        AppTestSupport.clickMenu(home, R.string.about_disclaimer_title);
        repliesHandled(host);
        assertTrue(text(home, R.id.disclaimer_text).startsWith("Aan de aanbiedingen in deze app"));

        // No assertion follows: the test passes if the failed request for a screen already left is
        // handled without an exception.
        BackendStandIn.stop();
        openAndLeave(home, FragmentAbout.Companion.getTag());
        repliesHandled(host);
    }

    /**
     * Gives an empty string while the view is absent, so polls made before the fragment is shown
     * do not throw.
     */
    private static String text(ActivityHome home, int id) {
        TextView view = home.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }
}
