/*
 * Drives the settings screen through a full app start under Robolectric, and checks the account
 * title chosen from the stored login types. The first test goes from launch through the consent
 * screen to home and opens settings from the side menu. It then taps three entries in turn,
 * waiting each time for the expected activity on top and for home to come back. The second test
 * adds login types one by one to User's stored list and compares the title getLoginTypeNiceVersion
 * derives with a string resource, putting back afterwards the types it found.
 */
package com.sysavan.afgeprijsd.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.activities.ActivityWebview;
import com.sysavan.afgeprijsd.activities.settings.ActivityMapRadius;
import com.sysavan.afgeprijsd.entities.User;
import com.sysavan.afgeprijsd.payments.CheckoutTest;
import com.sysavan.afgeprijsd.rework.home.NewHomeFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;
import nl.sysavan.gdprcompliance.ComplianceActivity;
import nl.sysavan.gdprcompliance.GDPRSettingsActivity;

/** J22: the settings screen from the side menu, its entries, and the account category's title per login type. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSettingsRedesignTest {

    /**
     * JUnit runs this after each test in the class, including a test that failed.
     */
    @After
    public void settle() {
        AppTestSupport.settle();
    }

    /**
     * From the launcher through the first-run consent to home, then settings: its entries open their screens, and
     * home is resumed after each (it keeps the settings screen after the first return, as onResume says).
     */
    @Test
    public void menuOpensSettingsWhoseEntriesStartTheirScreens() {
        AppTestSupport.freshDevice();
        Host host = new Host(null);
        host.launch();
        // runUntil's result is asserted, so a condition still false at the 30 s cap fails the test
        // at this step rather than at a later, less clear one.
        assertTrue(host.runUntil(() -> host.top() instanceof ComplianceActivity, 30000));
        host.top().findViewById(R.id.consent_button).performClick();
        // Home counts as ready only once its list has at least one row.
        assertTrue(host.runUntil(() -> host.top() instanceof ActivityHome && AppTestSupport.homeList(host) > 0, 30000));
        ActivityHome home = host.find(ActivityHome.class);

        AppTestSupport.clickMenu(home, R.string.menu_settings);
        View root = home.findViewById(R.id.coordinatorLayout);
        // Privacyverklaring is awaited as the sign that the settings list has rendered;
        // containsAll then checks the other entries, with the account title expected to be the
        // free-login one.
        assertTrue(host.runUntil(() -> AppTestSupport.findText(root, "Privacyverklaring") != null, 10000));
        assertTrue(Host.texts(root).containsAll(Arrays.asList(home.getString(R.string.settings_login_with_free),
                "Meldingsgebied", "Privacy-instellingen", "Informatie", "Privacyverklaring")));

        AppTestSupport.tap(root, "Privacy-instellingen");
        assertTrue(host.runUntil(() -> host.top() instanceof GDPRSettingsActivity, 5000));
        host.top().onBackPressed();
        host.top().findViewById(R.id.settings_save_button).performClick();
        assertTrue(host.runUntil(() -> host.top() == home, 5000));
        // After this first return the settings fragment is still current, so the next tap on root
        // reaches its entries without reopening the menu.
        assertTrue(CheckoutTest.current(home) instanceof FragmentSettingsRedesign);

        AppTestSupport.tap(root, "Meldingsgebied");
        assertTrue(host.runUntil(() -> host.top() instanceof ActivityMapRadius, 5000));
        host.top().onBackPressed();
        // After the map radius screen the home fragment is current instead, so settings must be
        // opened from the menu again before the last entry.
        assertTrue(host.runUntil(() -> host.top() == home && CheckoutTest.current(home) instanceof NewHomeFragment, 5000));

        AppTestSupport.clickMenu(home, R.string.menu_settings);
        assertTrue(host.runUntil(() -> AppTestSupport.findText(root, "Privacyverklaring") != null, 10000));
        AppTestSupport.tap(root, "Privacyverklaring");
        assertTrue(host.runUntil(() -> host.top() instanceof ActivityWebview, 5000));
    }

    @Test
    public void accountTitleNamesTheStrongestLoginType() {
        Context context = Host.app();
        // types and titles are parallel arrays: after types[i] is added, with the earlier ones
        // still stored, the title must be titles[i]. For example, with free and email stored, the
        // email title is expected.
        String[] types = {"android_free_user", User.EMAIL, User.TWITTER, User.FACEBOOK};
        int[] titles = {R.string.settings_login_with_free, R.string.settings_login_with_email,
                R.string.settings_login_with_twitter, R.string.settings_login_with_facebook};
        // The current login types are copied so they can be restored, and a null list counts as
        // empty.
        List<String> before = User.getLoginTypes() == null ? new ArrayList<>() : new ArrayList<>(User.getLoginTypes().getList());
        // All four types are removed first so each step starts from a known set.
        for (String type : types) User.deleteLoginType(type);
        try {
            for (int i = 0; i < types.length; i++) {
                User.addLoginType(types[i]);
                assertEquals(context.getString(titles[i]),
                        FragmentSettingsRedesign.getLoginTypeNiceVersion(context, User.loginTypeResolver()));
            }
        } finally {
            // Runs even when an assertion fails: the four types are cleared, then the saved ones
            // are added back.
            for (String type : types) User.deleteLoginType(type);
            for (String type : before) User.addLoginType(type);
        }
    }
}
