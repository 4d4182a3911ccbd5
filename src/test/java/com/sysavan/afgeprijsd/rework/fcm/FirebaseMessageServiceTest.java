/*
 * Follows the app's push path under Robolectric. It checks that the manifest routes messaging
 * events to FirebaseMessageService. It hands the service a token and expects it first in
 * preferences, then on the backend's record for this client once the home screen is reached. It
 * then posts a notification and starts the launcher with notification extras, and expects the app
 * to resolve the supermarket and the restaurant from those ids and to clear the notification.
 */
package com.sysavan.afgeprijsd.rework.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ServiceInfo;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.JsonElement;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.application.NoFoodWastedApp;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import stubs.backend.BackendStandIn;

/** J27: the push token reaches the backend's user client; a tapped notification starts the app with its extras. */
@RunWith(RobolectricTestRunner.class)
public class FirebaseMessageServiceTest {

    private final Host host = new Host(System.out);

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void tokenReachesTheBackendAndATappedNotificationOpensTheApp() {
        BackendStandIn backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        NoFoodWastedApp app = (NoFoodWastedApp) Host.app();

        // FCM hands the device's token to the service that the manifest names for messaging events.
        ServiceInfo service = app.getPackageManager().resolveService(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0).serviceInfo;
        // The lookup was limited to this package, so this checks the app's own manifest entry for
        // the messaging-event action.
        assertEquals(FirebaseMessageService.class.getName(), service.name);
        String token = FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
        // Calls onNewToken directly on a created service, the way FCM delivers a new token.
        Robolectric.buildService(FirebaseMessageService.class).create().get().onNewToken(token);
        assertEquals(token, OverstockSP.retrieveSharedPreferences(app).getString("pushtoken", null));

        AppTestSupport.reachHome(host);
        String client = OverstockSP.retrieveSharedPreferences(app).getString("current_unique_id", null);
        // The backend keeps the token on the node whose nid is this client's id; field returns
        // null until the token arrives, so the wait keeps polling.
        assertTrue(host.runUntil(() -> token.equals(field(backend, client, "field_pushtoken")), 10000));

        // The tray shows the message; tapping it starts the launcher with the message's data.
        NotificationManager tray = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 7 matches the noti_id extra passed at launch.
        tray.notify(7, new Notification.Builder(app, "offers").setSmallIcon(R.drawable.ic_launcher).setContentTitle("Nieuw").build());
        assertNotNull(shadowOf(tray).getNotification(7));
        host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("noti_id", "7").putExtra("sm_id", "102").putExtra("resto_id", "101"));
        // The restaurant is set once the app has handled the launch extras.
        assertTrue(host.runUntil(() -> app.getPush_resto() != null, 10000));
        assertEquals("Supermarkt Bij de Vecht", app.getPush_supermarket().getName());
        assertEquals("Eetcafe De Gracht", app.getPush_resto().getName());
        // Handling noti_id 7 removed notification 7 from the tray.
        assertNull(shadowOf(tray).getNotification(7));
    }

    private static String field(BackendStandIn backend, String nid, String name) {
        for (JsonElement e : backend.state().getAsJsonArray("nodes")) {
            // Nodes without the field are skipped, so a client with no token yet reads as null.
            if (nid.equals(e.getAsJsonObject().get("nid").getAsString()) && e.getAsJsonObject().has(name)) {
                return e.getAsJsonObject().get(name).getAsString();
            }
        }
        return null;
    }
}
