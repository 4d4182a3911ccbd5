package com.sysavan.afgeprijsd.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.view.View;

import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.entities.User;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

/** J22: the settings screen from the side menu, its entries, and the account category's title per login type. */
@RunWith(RobolectricTestRunner.class)
public class FragmentSettingsRedesignTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void menuOpensSettingsWhoseEntriesStartTheirScreens() {
        AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Host host = new Host(null);
        ActivityHome home = AppTestSupport.reachHome(host);

        AppTestSupport.clickMenu(home, R.string.menu_settings);
        View root = home.findViewById(R.id.coordinatorLayout);
        assertTrue(host.runUntil(() -> AppTestSupport.findText(root, "Privacyverklaring") != null, 10000));
        assertTrue(Host.texts(root).containsAll(Arrays.asList(home.getString(R.string.settings_login_with_free),
                "Meldingsgebied", "Privacy-instellingen", "Informatie", "Privacyverklaring")));

        String[][] entries = {{"Meldingsgebied", "activities.settings.ActivityMapRadius"},
                {"Privacy-instellingen", "activities.login.TriggerGDPRActivity"}, {"Privacyverklaring", "activities.ActivityWebview"}};
        for (String[] entry : entries) {
            View row = AppTestSupport.findText(root, entry[0]);
            while (!row.isClickable()) row = (View) row.getParent();
            row.performClick();
            assertEquals("com.sysavan.afgeprijsd." + entry[1],
                    shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void accountTitleNamesTheStrongestLoginType() {
        Context context = Host.app();
        String[] types = {"android_free_user", User.EMAIL, User.TWITTER, User.FACEBOOK};
        int[] titles = {R.string.settings_login_with_free, R.string.settings_login_with_email,
                R.string.settings_login_with_twitter, R.string.settings_login_with_facebook};
        List<String> before = User.getLoginTypes() == null ? new ArrayList<>() : new ArrayList<>(User.getLoginTypes().getList());
        for (String type : types) User.deleteLoginType(type);
        try {
            for (int i = 0; i < types.length; i++) {
                User.addLoginType(types[i]);
                assertEquals(context.getString(titles[i]),
                        FragmentSettingsRedesign.getLoginTypeNiceVersion(context, User.loginTypeResolver()));
            }
        } finally {
            for (String type : types) User.deleteLoginType(type);
            for (String type : before) User.addLoginType(type);
        }
    }
}
