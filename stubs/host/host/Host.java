package host;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The host's part of a run, what Android itself does for the app inside Robolectric: it sets the device's location
 * and permissions, starts the manifest's launcher activity, starts each activity that the app asks for in turn
 * (with its intent, as Android would), pauses the one in front, hands a closed activity's result to the one that
 * started it for a result and resumes the one then in front, follows the link a page loaded into a WebView leads to
 * (a browser's part), and runs the main looper while the app's background work (network, tasks) finishes. It can
 * tell what a screen shows. It does nothing of the app's own work.
 */
public final class Host {

    public final List<ActivityController<? extends Activity>> started = new ArrayList<>();
    private final PrintStream log;
    /** The activity resumed now, in front. */
    private Activity resumed;
    /** Each running activity that was started for a result, and the activity that gets its result. */
    private final Map<Activity, Activity> resultTo = new HashMap<>();
    /** The page data each WebView loaded last whose link was followed. */
    private final Map<WebView, ShadowWebView.LoadData> followed = new HashMap<>();
    private static final Pattern REFRESH_LINK = Pattern.compile("http-equiv=\"refresh\"[^>]*url=([^\"]+)\"");

    public Host(PrintStream log) {
        this.log = log;
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The device's location, as the location providers report it. */
    public static void setDeviceLocation(double latitude, double longitude) {
        LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            Location location = new Location(provider);
            location.setLatitude(latitude);
            location.setLongitude(longitude);
            location.setAccuracy(10);
            location.setTime(System.currentTimeMillis());
            shadowOf(manager).setProviderEnabled(provider, true);
            shadowOf(manager).simulateLocation(location);
        }
    }

    public static void grantLocationPermission() {
        shadowOf(app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** Starts the activity that the manifest names as launcher. */
    public Activity launch() {
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /** Starts one activity of the app with its intent and brings it to the front (create, start, resume). */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T start(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(type, intent);
            if (resumed != null && !resumed.isDestroyed()) {
                controller(resumed).pause();
            }
            started.add(controller);
            controller.setup();
            resumed = controller.get();
            log("screen: " + type.getSimpleName());
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The activity in front: the last started one that is not finishing. */
    public Activity top() {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (!a.isFinishing() && !a.isDestroyed()) return a;
        }
        return null;
    }

    private ActivityController<? extends Activity> controller(Activity activity) {
        for (ActivityController<? extends Activity> c : started) {
            if (c.get() == activity) return c;
        }
        throw new IllegalStateException("not started by the host: " + activity);
    }

    /** The newest running activity of that class, or null. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> T find(Class<T> type) {
        for (int i = started.size() - 1; i >= 0; i--) {
            Activity a = started.get(i).get();
            if (type.isInstance(a) && !a.isFinishing() && !a.isDestroyed()) return (T) a;
        }
        return null;
    }

    /**
     * Runs the main looper, lets background work go on, and starts each activity of this app that the app asks for,
     * until done holds or timeoutMillis pass. Intents for other apps (settings, dialer, browser) are left as sent.
     * A finished activity is destroyed, its result goes to the activity that started it for one, and the activity then
     * in front is resumed.
     */
    public boolean runUntil(BooleanSupplier done, long timeoutMillis) {
        long end = System.currentTimeMillis() + timeoutMillis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent next = shadowOf(app()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null
                    && next.getComponent().getPackageName().equals(app().getPackageName())) {
                shadowOf(app()).getNextStartedActivity();
                Activity caller = top();
                ShadowActivity.IntentForResult request = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
                while (request != null && request.intent != next) request = shadowOf(caller).getNextStartedActivityForResult();
                Activity opened = start(next);
                if (request != null && request.requestCode >= 0) resultTo.put(opened, caller);
                continue;
            }
            boolean closed = false;
            for (ActivityController<? extends Activity> c : started) {
                Activity a = c.get();
                if (a.isFinishing() && !a.isDestroyed()) {
                    closed = true;
                    if (a == resumed) c.pause();
                    c.stop().destroy();
                    Activity caller = resultTo.remove(a);
                    if (caller != null && !caller.isDestroyed()) {
                        shadowOf(caller).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
                    }
                }
            }
            Activity front = top();
            if (front != null && front != resumed) {
                controller(front).resume();
                resumed = front;
            }
            if (closed || front != null && followPageLink(front.getWindow().getDecorView())) continue;
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    /**
     * A browser's part: a page loaded into a WebView of the screen that leads on to another address (a refresh link)
     * is followed through the WebView's client. True when a link was followed.
     */
    private boolean followPageLink(View view) {
        if (view instanceof WebView) {
            WebView web = (WebView) view;
            ShadowWebView.LoadData page = shadowOf(web).getLastLoadData();
            if (page == null || followed.get(web) == page) return false;
            followed.put(web, page);
            Matcher link = REFRESH_LINK.matcher(page.data);
            if (!link.find() || shadowOf(web).getWebViewClient() == null) return false;
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link.group(1));
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (followPageLink(((ViewGroup) view).getChildAt(i))) return true;
            }
        }
        return false;
    }

    /** The texts a screen shows: each visible TextView's text, in layout order. */
    public static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        collect(root, out);
        return out;
    }

    private static void collect(View view, List<String> out) {
        if (view == null || view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) out.add(text.toString().trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /** The dialog showing now, if any. */
    public static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    public void log(String line) {
        if (log != null) log.println(line);
    }
}
