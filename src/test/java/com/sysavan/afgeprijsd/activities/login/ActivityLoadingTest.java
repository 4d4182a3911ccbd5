/*
 * Robolectric tests of the splash screen. With a valid config it opens ktActivityLogin and
 * finishes. Maintenance, a higher minimum version, a down or refusing backend, or no network keep
 * it in front with a dialog, except that offline with a stored user it goes home. Each test shapes
 * the backend's config JSON, the stored credentials or the network before host.launch, then waits
 * for dialog texts or the next activity.
 */
package com.sysavan.afgeprijsd.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.gson.JsonObject;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import host.Host;
import stubs.backend.BackendStandIn;

/** J1: the splash screen checks the backend's config before the login screen may start. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoadingTest {

    private final Host host = new Host(System.out);

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void configInOrderOpensLogin() {
        AppTestSupport.freshDevice();
        host.launch();
        assertTrue(host.runUntil(() -> host.find(ktActivityLogin.class) != null, 20000));
        // The splash screen is the first activity started, and it must be finishing once login is
        // up.
        assertTrue(host.started.get(0).get().isFinishing());
    }

    @Test
    public void maintenanceComesBeforeTheVersionCheck() {
        // The config is edited in place in the backend's state, so every later launch in this test
        // gets the changed values.
        JsonObject config = AppTestSupport.freshDevice().state().getAsJsonObject("config");
        config.getAsJsonObject("general").addProperty("app_maintenance_mode", true);
        config.getAsJsonObject("general").addProperty("app_maintenance_msg", "Onderhoud tot 14:00");
        // A minimum version above the app's would call for the update dialog, so the first dialog
        // shows that maintenance is checked before it.
        config.getAsJsonObject("android").addProperty("min_version", 999);
        assertDialog(host.launch(), Host.app().getString(R.string.planned_maintenance), "Onderhoud tot 14:00");

        // With maintenance off, the same config now leads to the update dialog carrying the
        // config's update_msg.
        config.getAsJsonObject("general").addProperty("app_maintenance_mode", false);
        assertDialog(host.launch(), Host.app().getString(R.string.update_available),
                config.getAsJsonObject("android").get("update_msg").getAsString());
        assertNull(host.find(ktActivityLogin.class));
    }

    @Test
    public void serverDownUsesTheCachedConfigOrSaysNotConnected() {
        AppTestSupport.freshDevice();
        // No config has been fetched yet on this first launch, so with the backend down the splash
        // can only say not connected.
        BackendStandIn.stop();
        assertDialog(host.launch(), Host.app().getString(R.string.not_connected));

        // A restarted backend is back in its seeded state; maintenance is switched on and the
        // seeded message kept for comparison.
        JsonObject general = BackendStandIn.start().state().getAsJsonObject("config").getAsJsonObject("general");
        general.addProperty("app_maintenance_mode", true);
        String message = general.get("app_maintenance_msg").getAsString();
        assertDialog(host.launch(), Host.app().getString(R.string.planned_maintenance), message);

        BackendStandIn.stop();
        // The backend is down again, so this dialog can only come from the config cached by the
        // previous launch.
        assertDialog(host.launch(), Host.app().getString(R.string.planned_maintenance), message);
        assertNull(host.find(ktActivityLogin.class));
    }

    /** A config request the backend refuses (it knows no user with the stored credentials) goes the server-down way. */
    @Test
    public void refusedConfigSaysNotConnected() {
        AppTestSupport.freshDevice();
        // The stored credentials become ones the backend does not know; the interceptor sends them
        // as Basic auth on the config request.
        OverstockSP.retrieveSharedEditor(Host.app()).putString("username", "android_0a1b2c").putString("password", "0a1b2c").commit();
        assertDialog(host.launch(), Host.app().getString(R.string.not_connected));
    }

    @Test
    public void offlineGoesHomeOnlyWithAStoredUser() {
        AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        // The active network is saved so it can be put back after the offline launch.
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();

        // No active network info makes the device look offline; no user is stored yet, so no home
        // screen may open.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        assertDialog(host.launch(), Host.app().getString(R.string.not_connected));
        assertEquals(0, count(ActivityHome.class));

        shadowOf(connectivity).setActiveNetworkInfo(online);
        // Going online and reaching home stores a user; login screens are counted now so the
        // offline launch can be shown to add none.
        AppTestSupport.reachHome(host);
        long logins = count(ktActivityLogin.class);

        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity loading = host.launch();
        // Two home screens: the one reached above and the one this offline launch opens.
        assertTrue(host.runUntil(() -> count(ActivityHome.class) == 2, 20000));
        assertTrue(loading.isFinishing());
        assertEquals(logins, count(ktActivityLogin.class));
    }

    /** The splash screen stays and shows a dialog with these texts. */
    private void assertDialog(Activity loading, String... texts) {
        // Waits until a single dialog shows all the texts at once; the failure message lists what
        // it showed instead.
        boolean shown = host.runUntil(() -> dialogTexts().containsAll(Arrays.asList(texts)), 20000);
        assertTrue("dialog " + dialogTexts() + " lacks " + Arrays.asList(texts), shown);
        // The splash screen must still be the top activity and not finishing.
        assertTrue(loading == host.top() && !loading.isFinishing());
    }

    private static List<String> dialogTexts() {
        return Host.dialog() == null ? Collections.emptyList() : Host.texts(Host.dialog().getWindow().getDecorView());
    }

    private long count(Class<? extends Activity> type) {
        // Counts every activity Host started in this test whose instance is of type, finished ones
        // included.
        return host.started.stream().filter(c -> type.isInstance(c.get())).count();
    }
}
