package host;

import android.app.Activity;
import android.app.Dialog;

import androidx.recyclerview.widget.RecyclerView;

import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.backend.BackendStandIn;

/**
 * Starts the app (README: `mvn -B test -Dtest=AppStart`): the backend stand-in, then the launcher activity in
 * Robolectric on a device in Utrecht with the location permission granted, following each activity that the app
 * starts until the home screen lists its venues. Prints each screen it passes and the texts it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        BackendStandIn.start();
        Host.setDeviceLocation(52.0907, 5.1214);
        Host.grantLocationPermission();
        Host host = new Host(System.out);
        host.launch();
        Activity[] shown = new Activity[1];
        Dialog[] dialog = new Dialog[1];
        boolean home = host.runUntil(() -> {
            Activity top = host.top();
            if (top != shown[0] && top != null) {
                shown[0] = top;
                host.log("  shows: " + Host.texts(top.getWindow().getDecorView()));
            }
            if (Host.dialog() != dialog[0] && Host.dialog() != null) {
                dialog[0] = Host.dialog();
                host.log("  dialog: " + Host.texts(dialog[0].getWindow().getDecorView()));
            }
            Activity a = host.find(ActivityHome.class);
            RecyclerView list = a == null ? null : a.findViewById(R.id.venue_list);
            return list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        }, 60000);
        Activity top = home ? host.find(ActivityHome.class) : host.top();
        host.log(home ? "home list shown:" : "stopped before the home list; in front:");
        if (top != null) host.log("  " + top.getClass().getSimpleName() + ": " + Host.texts(top.getWindow().getDecorView()));
        if (!home) throw new AssertionError("the app did not reach its home list");
    }
}
