/*
 * Checks the map-radius settings screen, reached either through the side-menu settings or straight
 * from the settings entry, by moving its seek bar and saving. A drag is made by slide, which sets
 * the bar and calls the screen's own onProgressChanged with fromUser true. The main looper is
 * idled before and after so tasks the screen posted have run. A save is checked in two places: the
 * preferences on the device, and the backend node whose nid is the current user's unique id.
 */
package com.sysavan.afgeprijsd.activities.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.JsonArray;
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

import host.Host;
import stubs.backend.BackendStandIn;

/** J23: the map radius that the settings entry "map_radius" opens, saved on the backend and on the device. */
@RunWith(RobolectricTestRunner.class)
public class ActivityMapRadiusTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void radiusChosenInSettingsIsSavedOnTheBackendAndTheDevice() {
        BackendStandIn backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Host host = new Host(null);
        ActivityHome home = AppTestSupport.reachHome(host);
        AppTestSupport.clickMenu(home, R.string.menu_settings);
        View root = home.findViewById(R.id.coordinatorLayout);
        // The settings entry is found by its visible label, so the wait also covers the settings
        // list loading.
        assertTrue(host.runUntil(() -> AppTestSupport.findText(root, "Meldingsgebied") != null, 10000));
        AppTestSupport.tap(root, "Meldingsgebied");
        assertTrue(host.runUntil(() -> host.top() instanceof ActivityMapRadius, 5000));
        ActivityMapRadius screen = (ActivityMapRadius) host.top();

        // Lets tasks the screen posted run before the drag, and again before the save click.
        shadowOf(Looper.getMainLooper()).idle();
        slide(screen, 10);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.map_radius_save).performClick();
        SharedPreferences sp = OverstockSP.retrieveSharedPreferences(screen);
        // the save callback writes radius, then progress, from the network thread
        assertTrue(host.runUntil(() -> sp.getInt("radius_set_selected_radius", 0) == 2200
                && sp.getInt("radius_set_selected_progress", 0) == 10, 10000));
        // The node is matched by nid against the current user's unique id; progress 10 must have
        // become radius 2200 there, with the centre latitude within 0.001 of the test location.
        String nid = CurrentUser.getInstance().getUser(screen).getUnique_id();
        JsonObject node = null;
        for (JsonElement e : backend.state().getAsJsonArray("nodes")) {
            if (nid.equals(e.getAsJsonObject().get("nid").getAsString())) node = e.getAsJsonObject();
        }
        assertEquals("2200", node.get("field_announcement_radius").getAsString());
        assertEquals(AppTestSupport.LATITUDE, Double.parseDouble(node.get("field_announcement_lat").getAsString()), 1e-3);
    }

    /** A save the backend refuses (the user client is gone there) is told and not kept on the device. */
    @Test
    public void refusedSaveIsToldAndNotKept() {
        BackendStandIn backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Host host = new Host(null);
        AppTestSupport.reachHome(host);
        String nid = CurrentUser.getInstance().getUser(Host.app()).getUnique_id();
        JsonArray nodes = backend.state().getAsJsonArray("nodes");
        // Walks backwards so removing a node does not shift indexes still to be checked; with the
        // current user's node gone, the save must fail.
        for (int i = nodes.size() - 1; i >= 0; i--) {
            if (nid.equals(nodes.get(i).getAsJsonObject().get("nid").getAsString())) nodes.remove(i);
        }
        ActivityMapRadius screen = host.start(AppTestSupport.settingsEntry("map_radius"));
        shadowOf(Looper.getMainLooper()).idle();
        slide(screen, 10);
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.map_radius_save).performClick();
        View root = screen.findViewById(R.id.coordinatorLayout);
        String wrong = screen.getString(R.string.saving_wrong), saved = screen.getString(R.string.saved_settings);
        // Waits for either message so a wrongly shown success also ends the wait, then asserts it
        // was saving_wrong and that radius_set_before was never stored.
        assertTrue(host.runUntil(() -> AppTestSupport.findText(root, wrong) != null || AppTestSupport.findText(root, saved) != null, 10000));
        assertNotNull(AppTestSupport.findText(root, wrong));
        assertFalse(OverstockSP.retrieveSharedPreferences(screen).contains("radius_set_before"));
    }

    /** Without location permission the map has no circle and no centre: dragging and saving change nothing. */
    @Test
    public void withoutLocationPermissionDragAndSaveDoNothing() {
        // With both location permissions denied the screen is started directly. The touch
        // callbacks are called around the slide as a real drag would make them. After the save, no
        // dialog may be showing.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityMapRadius screen = new Host(null).start(AppTestSupport.settingsEntry("map_radius"));
        shadowOf(Looper.getMainLooper()).idle();
        SeekBar bar = screen.findViewById(R.id.map_radius_seekbar);
        screen.onStartTrackingTouch(bar);
        slide(screen, 10);
        screen.onStopTrackingTouch(bar);
        screen.findViewById(R.id.map_radius_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(Host.dialog());
    }

    @Test
    public void seekBarStepsRoundUpToWhole200Metres() {
        // A device location and granted permission come first so the screen has a centre to draw
        // around.
        Host.setDeviceLocation(AppTestSupport.LATITUDE, AppTestSupport.LONGITUDE);
        Host.grantLocationPermission();
        Host host = new Host(null);
        ActivityMapRadius screen = host.start(AppTestSupport.settingsEntry("map_radius"));
        shadowOf(Looper.getMainLooper()).idle();
        TextView text = screen.findViewById(R.id.map_radius_current_radius);
        // The pairs trace (progress + 1) × 200 metres: 0 gives 0.2 km and 5 gives 1.2 km, as 10
        // gives 2200 in the first test. At 100 the text must read 20.0 km. Only the end after a
        // space is compared, so any leading label is ignored.
        int[] progress = {0, 5, 100};
        String[] shown = {"0.2 km", "1.2 km", "20.0 km"};
        for (int i = 0; i < progress.length; i++) {
            slide(screen, progress[i]);
            assertTrue(text.getText().toString().endsWith(" " + shown[i]));
        }
    }

    /** What a drag of the seek bar does: the progress changes and the listener hears it came from the user. */
    private static void slide(ActivityMapRadius screen, int progress) {
        SeekBar bar = screen.findViewById(R.id.map_radius_seekbar);
        // setProgress counts as a programmatic change, so the screen is also told directly, with
        // fromUser true, as a finger drag would report it.
        bar.setProgress(progress);
        screen.onProgressChanged(bar, progress, true);
    }
}
