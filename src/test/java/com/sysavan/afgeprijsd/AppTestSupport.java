package com.sysavan.afgeprijsd;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.database.DataBase;

import java.lang.reflect.Field;

import host.Host;
import nl.sysavan.gdprcompliance.GDPRConstants;
import nl.sysavan.gdprcompliance.GDPRHelper;
import stubs.backend.BackendStandIn;

/** What the job tests share: a fresh backend, a device in Utrecht, and the way from the launcher to the home list. */
public final class AppTestSupport {

    public static final double LATITUDE = 52.0907, LONGITUDE = 5.1214;

    private AppTestSupport() {
    }

    /**
     * A backend in its seeded state, the location permission and the device location set, and no database handle
     * left over from an earlier test's application (DataBase keeps one in static fields), nor screens kept in static
     * fields.
     */
    public static BackendStandIn freshDevice() {
        BackendStandIn.stop();
        BackendStandIn backend = BackendStandIn.start();
        clearStatic(DataBase.class, "mInstance");
        clearStatic(DataBase.class, "db");
        clearScreenSingletons();
        Host.setDeviceLocation(LATITUDE, LONGITUDE);
        Host.grantLocationPermission();
        return backend;
    }

    /** The user has already answered the privacy question, so it does not come over the home screen. */
    public static void consentGiven() {
        GDPRHelper.storeConsentBoolean(Host.app(), GDPRConstants.PREF_KEY_HAS_SEEN, true);
    }

    /** Launches the app and follows it until the home screen lists venues; fails when it does not get there. */
    public static ActivityHome reachHome(Host host) {
        host.launch();
        boolean home = host.runUntil(() -> homeList(host) > 0, 30000);
        if (!home) {
            Activity top = host.top();
            throw new AssertionError("no home list; in front: " + (top == null ? "nothing"
                    : top.getClass().getSimpleName() + " " + Host.texts(top.getWindow().getDecorView())));
        }
        return host.find(ActivityHome.class);
    }

    /** Rows in the home screen's venue list, or -1 while there is none. */
    public static int homeList(Host host) {
        ActivityHome home = host.find(ActivityHome.class);
        RecyclerView list = home == null ? null : home.findViewById(R.id.venue_list);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    private static void clearStatic(Class<?> type, String name) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Opens the side menu with its button and taps the item that shows this text (its android:onClick handler runs). */
    public static void clickMenu(ActivityHome home, int titleRes) {
        if (!home.getSlidingMenu().isMenuShowing()) home.findViewById(R.id.activity_home_menu_btn).performClick();
        android.view.ViewGroup menu = home.getSlidingMenu();
        tap(menu.getChildAt(menu.getChildCount() - 1), home.getString(titleRes));
    }

    /** Taps the clickable view (a row, a menu item) that holds the TextView under root showing exactly this text. */
    public static void tap(android.view.View root, String text) {
        android.view.View item = findText(root, text);
        if (item == null) throw new AssertionError("nothing shows " + text);
        while (!item.isClickable()) item = (android.view.View) item.getParent();
        item.performClick();
    }

    /** The first view under view (depth first) that is a TextView showing exactly this text, or null. */
    public static android.view.View findText(android.view.View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                android.view.View found = findText(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The intent of an entry of the settings screen (res/xml/settings_screen), the one a tap on it starts. */
    public static android.content.Intent settingsEntry(String key) {
        androidx.preference.PreferenceManager manager = new androidx.preference.PreferenceManager(Host.app());
        return manager.inflateFromResource(Host.app(), R.xml.settings_screen, null).findPreference(key).getIntent();
    }

    /**
     * Clears the screens the app keeps as singletons in static fields (a new app process starts without them). Earlier
     * tests' activities are never destroyed, so without this a test could get a fragment still attached to one of them.
     */
    public static void clearScreenSingletons() {
        clearStatic(com.sysavan.afgeprijsd.fragments.restaurants.RestaurantOrderOverviewFragment.class, "historyFragment");
        clearStatic(com.sysavan.afgeprijsd.fragments.vouchers.VoucherOverviewFragment.class, "voucherOverviewFragment");
        clearStatic(com.sysavan.afgeprijsd.dialogs.restaurant.RestaurantOrderPickupDialog.class, "mFragment");
        clearStatic(com.sysavan.afgeprijsd.dialogs.vouchers.VoucherCheckSelectionDialog.class, "mFragment");
        clearStatic(com.sysavan.afgeprijsd.dialogs.vouchers.ShowVoucherCodeDialog.class, "mFragment");
    }

    /** Runs the app until none of its requests is left, then handles the replies they posted. */
    public static void repliesHandled(Host host) {
        okhttp3.Dispatcher requests = com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager.getHttpClient().dispatcher();
        org.junit.Assert.assertTrue(host.runUntil(() -> requests.runningCallsCount() + requests.queuedCallsCount() == 0, 10000));
        host.runUntil(() -> true, 0);
    }

    /** Opens the screen of this tag and leaves it for the contact form before a reply of its request is handled. */
    public static void openAndLeave(ActivityHome home, com.sysavan.afgeprijsd.fragments.base.BaseFragment.Tag screen) {
        home.switchFragment(screen, null);
        home.getSupportFragmentManager().executePendingTransactions();
        home.switchFragment(com.sysavan.afgeprijsd.fragments.FragmentContactUs.Companion.getTag(), null);
        home.getSupportFragmentManager().executePendingTransactions();
    }

    /**
     * Ends a test quietly: the backend stops, then the main looper runs until no request of the app and no background
     * task is left. Replies that came later would be posted to the main looper of the next test (it outlives a test)
     * and run there against that test's state.
     */
    public static void settle() {
        BackendStandIn.stop();
        okhttp3.Dispatcher requests = com.sysavan.afgeprijsd.retrofit.api.NoFoodWastedApiManager.getHttpClient().dispatcher();
        java.util.concurrent.ThreadPoolExecutor tasks = (java.util.concurrent.ThreadPoolExecutor) android.os.AsyncTask.THREAD_POOL_EXECUTOR;
        long end = System.currentTimeMillis() + 15000;
        for (int quiet = 0; quiet < 3 && System.currentTimeMillis() < end; ) {
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
            quiet = requests.runningCallsCount() + requests.queuedCallsCount() + tasks.getActiveCount() == 0 ? quiet + 1 : 0;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }
}
