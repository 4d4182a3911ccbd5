/*
 * Runs the login screen under Robolectric against a local backend to check the automatic account
 * on a fresh device and the location and venue sync that follows. Before each test, device()
 * resets the device and backend, records consent, fixes the ANDROID_ID and puts the PlaceNames
 * geocoder online. Most tests then run the app through AppTestSupport.reachHome. They read results
 * from three places: the backend state JSON through find, the shared preferences through
 * OverstockSP, and the local provider tables through column. Tests that need an existing account
 * seed the backend before launch, by hand or through knownUserClient.
 */
package com.sysavan.afgeprijsd.activities.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.database.CurrentUser;
import com.sysavan.afgeprijsd.database.OverstockCP;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import host.Host;
import stubs.backend.BackendStandIn;

/** J2 (automatic account) and J3 (location and venue sync) on the login screen. */
@RunWith(RobolectricTestRunner.class)
public class ActivityLoginTest {

    /**
     * The password equals the first six characters of the ANDROID_ID written in device(), and the
     * name is that password with an "android_" prefix; the tests assert that the account made or
     * logged into carries exactly these two strings.
     */
    private static final String NAME = "android_5f3a9c", PASSWORD = "5f3a9c";

    /**
     * This Host prints to System.out; the other test classes pass null.
     */
    private final Host host = new Host(System.out);
    /**
     * Replaced from AppTestSupport.freshDevice() before every test; tests seed users and nodes by
     * editing backend.state() directly.
     */
    private BackendStandIn backend;

    /**
     * The ANDROID_ID and the geocoder flag must be in place before a test launches the app;
     * PlaceNames.offline is static, so it is reset here in case an earlier test stopped while it
     * was true.
     */
    @Before
    public void device() {
        backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Settings.Secure.putString(Host.app().getContentResolver(), Settings.Secure.ANDROID_ID, "5f3a9c2e71d04b88");
        PlaceNames.offline = false;
    }

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    /**
     * On a fresh device the app must register a user, create a node titled with the same name
     * whose field_user_uid is that user's uid, store name, password and uid in preferences, and
     * copy the uid into the local user table.
     */
    @Test
    public void newDeviceGetsAnAccountAndTheVenuesNearby() {
        AppTestSupport.reachHome(host);

        // find fails the test with a message naming the list if no user with this name was
        // registered.
        JsonObject user = find("users", "name", NAME);
        assertEquals(PASSWORD, user.get("pass").getAsString());
        String uid = user.get("uid").getAsString();
        assertEquals(uid, find("nodes", "title", NAME).get("field_user_uid").getAsString());
        SharedPreferences sp = OverstockSP.retrieveSharedPreferences(Host.app());
        assertEquals(NAME, sp.getString("username", null));
        assertEquals(PASSWORD, sp.getString("password", null));
        assertEquals(uid, sp.getString("user_uid", null));
        assertTrue(column(OverstockCP.URI_TABLE_USER, "objectId").contains(uid));

        // Four rows in both the supermarket and the chain table is what the venue sync must have
        // written for the device's location.
        assertEquals(4, column(OverstockCP.URI_TABLE_SUPERMARKET, "objectId").size());
        assertEquals(4, column(OverstockCP.URI_TABLE_SUPERMARKET_CHAIN, "objectId").size());
    }

    @Test
    public void aTakenNameLogsInAndGetsItsUserClient() {
        JsonObject registered = new JsonObject();
        registered.addProperty("uid", "77");
        registered.addProperty("name", NAME);
        registered.addProperty("mail", NAME + "@users.example");
        registered.addProperty("pass", PASSWORD);
        backend.state().getAsJsonArray("users").add(registered);
        // Counted after seeding, so the later equality shows the app logged in with the existing
        // user instead of registering a second one.
        int users = backend.state().getAsJsonArray("users").size();

        AppTestSupport.reachHome(host);

        assertEquals(users, backend.state().getAsJsonArray("users").size());
        // Both the user client node and the stored uid must take the seeded uid 77 rather than a
        // new one.
        assertEquals("77", find("nodes", "title", NAME).get("field_user_uid").getAsString());
        assertEquals("77", OverstockSP.retrieveSharedPreferences(Host.app()).getString("user_uid", null));
    }

    /** A known device whose user client has a facebook id: the name and the facebook id each stay in their own field. */
    @Test
    public void aKnownUserClientKeepsNameAndFacebookIdApart() {
        // The seeded client has no field_lastseen, so its appearance on this same object shows the
        // home screen's update reached the backend.
        JsonObject client = knownUserClient("\"field_name\":\"Jan\",\"field_facebookid\":\"fb1\"");
        AppTestSupport.reachHome(host);
        assertTrue(host.runUntil(() -> client.has("field_lastseen"), 10000));
        host.runUntil(() -> false, 1000); // the update's fetch of the user client
        // Read from the device after the extra second, so the name must not have ended up in the
        // facebook field or the facebook id in the name field.
        User user = CurrentUser.getInstance().getUser(Host.app());
        assertEquals("Jan", user.getName());
        assertEquals("fb1", user.getFacebook());
        assertEquals("Jan", client.get("field_name").getAsString());
    }

    /** The home start's update of a known user client leaves out each field the device has empty: the backend keeps them. */
    @Test
    public void theUpdateKeepsWhatTheDeviceHasNot() {
        // field_user_gender exists only on the backend; the device has none, so after the update
        // the backend must still hold the seeded value.
        JsonObject client = knownUserClient("\"field_name\":\"Jan\",\"field_user_gender\":\"v\"");
        AppTestSupport.reachHome(host);
        assertTrue(host.runUntil(() -> client.has("field_lastseen"), 10000));
        assertEquals("v", client.get("field_user_gender").getAsString());
        assertEquals("Jan", client.get("field_name").getAsString());
    }

    @Test
    public void offlineTheLoginScreenSaysSo() {
        // With no active network the login screen must show the not_connected_title dialog and
        // register nothing, so the backend keeps the single user it started with.
        ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        host.start(new Intent(Host.app(), ktActivityLogin.class));
        host.runUntil(() -> Host.dialog() != null, 5000);
        assertTrue(dialogTexts().contains(Host.app().getString(R.string.not_connected_title)));
        assertEquals(1, backend.state().getAsJsonArray("users").size());
    }

    /** Location refused: the user names a place; an unknown name, or a failed lookup, gets a toast and the question again. */
    @Test
    @Config(shadows = PlaceNames.class)
    public void anUnknownPlaceNameIsAskedAgain() {
        // Both location permissions are denied so the app falls back to asking for a place name.
        // The turn_on_location dialog is answered yes. Robolectric records the permission request
        // that follows without answering it, so the test answers it itself.
        shadowOf(Host.app()).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        host.launch();
        String turnOn = Host.app().getString(R.string.turn_on_location);
        assertTrue(host.runUntil(() -> dialogTexts().contains(turnOn), 20000));
        ((AlertDialog) Host.dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ktActivityLogin login = host.find(ktActivityLogin.class);
        host.runUntil(() -> shadowOf(login).getLastRequestedPermission() != null, 5000);
        // Request code 1 with one DENIED entry per requested permission; the array holds two
        // entries, matching the two permissions denied above.
        login.onRequestPermissionsResult(1, shadowOf(login).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});

        // The name is unknown to PlaceNames, so the lookup returns an empty list and the app must
        // toast location_not_found and ask again.
        answerPlaceName("Nergenshuizen");
        assertTrue(ShadowToast.showedToast(Host.app().getString(R.string.location_not_found)));
        // Offline, even the known name makes PlaceNames throw IOException; a toast count of 2, one
        // per failed answer, shows the failure was reported rather than crashing.
        PlaceNames.offline = true;
        answerPlaceName("Utrecht");
        assertEquals(2, ShadowToast.shownToastCount());
        PlaceNames.offline = false;
        // Back online the name resolves, the home screen must open, the stored latitude string
        // must read 52.0907 and the four venues must be synced.
        answerPlaceName("Utrecht");
        assertTrue(host.runUntil(() -> host.find(ActivityHome.class) != null, 20000));
        assertEquals("52.0907", OverstockSP.retrieveSharedPreferences(Host.app()).getString("user_latitude", null));
        assertEquals(4, column(OverstockCP.URI_TABLE_SUPERMARKET, "objectId").size());
    }

    /** An account lookup the backend refuses (it knows no user with the stored credentials) is told, not a crash. */
    @Test
    public void refusedLookupIsTold() {
        // The name is stored on the device but never seeded on the backend, and the password
        // differs from PASSWORD too, so the account lookup is refused.
        OverstockSP.retrieveSharedEditor(Host.app()).putString("username", NAME).putString("password", "000000").commit();
        host.start(new Intent(Host.app(), ktActivityLogin.class));
        assertTrue(host.runUntil(() -> ShadowToast.showedToast(Host.app().getString(R.string.couldnt_get_account)), 10000));
    }

    /** No cached fix: the live fixes of both providers, arriving together, open the home screen once. */
    @Test
    public void liveFixesOpenHomeOnce() {
        // Clearing every provider's last known location makes the app wait for live fixes, which
        // the test detects by the loading_text reading current_location.
        LocationManager manager = (LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : manager.getAllProviders()) shadowOf(manager).setLastKnownLocation(provider, null);
        host.launch();
        String waiting = Host.app().getString(R.string.current_location);
        assertTrue(host.runUntil(() -> host.find(ktActivityLogin.class) != null && waiting.contentEquals(
                ((TextView) host.find(ktActivityLogin.class).findViewById(R.id.loading_text)).getText()), 20000));
        Host.setDeviceLocation(AppTestSupport.LATITUDE, AppTestSupport.LONGITUDE);
        assertTrue(host.runUntil(() -> homes() > 0, 20000));
        // Its result is ignored: timing out is the passing case, after which exactly one home
        // screen may have been started.
        host.runUntil(() -> homes() > 1, 3000);
        assertEquals(1, homes());
    }

    /**
     * Counts ActivityHome instances among everything in host.started, not just the top activity,
     * so a second start is caught.
     */
    private long homes() {
        return host.started.stream().filter(c -> c.get() instanceof ActivityHome).count();
    }

    /**
     * Waits for the dialog holding location_zip_input, types the place and confirms. It then lets
     * the app run 200 ms so the lookup and any toast or new dialog happen before the caller
     * asserts. The assertNotNull catches a wait that ended with no dialog at all.
     */
    private void answerPlaceName(String place) {
        host.runUntil(() -> Host.dialog() != null && Host.dialog().findViewById(R.id.location_zip_input) != null, 5000);
        AlertDialog dialog = (AlertDialog) Host.dialog();
        assertNotNull("no place-name dialog", dialog);
        ((EditText) dialog.findViewById(R.id.location_zip_input)).setText(place);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.runUntil(() -> false, 200);
    }

    /** Stands in for the device's geocoding service: it knows Utrecht and no other place, and fails while offline. */
    @Implements(Geocoder.class)
    public static class PlaceNames {
        /**
         * Static because Robolectric creates shadow instances itself; tests flip it to switch the
         * shadow between working and failing, and device() resets it.
         */
        static boolean offline;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocationName(String name, int max) throws IOException {
            if (offline) throw new IOException("geocoding service unreachable");
            List<Address> found = new ArrayList<>();
            if (name.equals("Utrecht")) {
                Address address = new Address(Locale.getDefault());
                address.setLatitude(AppTestSupport.LATITUDE);
                address.setLongitude(AppTestSupport.LONGITUDE);
                found.add(address);
            }
            return found;
        }
    }

    /** This device's user and user client (with these fields) on the backend, as an earlier install left them; returns the user client. */
    private JsonObject knownUserClient(String fields) {
        JsonObject registered = new JsonObject();
        registered.addProperty("uid", "77");
        registered.addProperty("name", NAME);
        registered.addProperty("pass", PASSWORD);
        backend.state().getAsJsonArray("users").add(registered);
        // fields is spliced in raw as JSON members, so callers pass comma-separated quoted pairs;
        // field_user_uid 77 ties node 950 to the user added above. Tests poll the returned object,
        // which is the very one stored in the nodes array.
        JsonObject client = JsonParser.parseString("{\"nid\":\"950\",\"type\":\"user_client\",\"title\":\"" + NAME
                + "\",\"field_user_uid\":\"77\"," + fields + "}").getAsJsonObject();
        backend.state().getAsJsonArray("nodes").add(client);
        return client;
    }

    /**
     * Returns the first object in the named backend list whose key has the given string value;
     * objects without the key are skipped, and no match fails the test with an AssertionError
     * naming the list, key and value.
     */
    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : backend.state().getAsJsonArray(list)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).getAsString().equals(value)) return o;
        }
        throw new AssertionError("backend has no " + list + " with " + key + " " + value);
    }

    /**
     * Reads one column from every row of a provider table, keeping duplicates, so size() counts
     * rows; the cursor is closed by try-with-resources.
     */
    private static List<String> column(Uri table, String name) {
        List<String> values = new ArrayList<>();
        try (Cursor c = Host.app().getContentResolver().query(table, null, null, null, null)) {
            while (c.moveToNext()) values.add(c.getString(c.getColumnIndex(name)));
        }
        return values;
    }

    /**
     * Gives an empty list while no dialog is showing, so runUntil conditions can poll it before a
     * dialog appears.
     */
    private static List<String> dialogTexts() {
        return Host.dialog() == null ? Collections.emptyList() : Host.texts(Host.dialog().getWindow().getDecorView());
    }
}
