/*
 * A Robolectric test that opens the privacy settings from the settings entry "privacy_settings"
 * and waits until GDPRSettingsActivity is on top. It checks that all four cards are visible with
 * their switches on, then turns two switches off. Back shows the press_to_save toast and neither
 * finishes the screen nor stores anything; the save button finishes the screen and stores the two
 * changed switches as false and the other two as true.
 */
package nl.sysavan.gdprcompliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;

import com.sysavan.afgeprijsd.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import host.Host;

/** J5: the privacy settings that the settings entry "privacy_settings" opens through TriggerGDPRActivity. */
@RunWith(RobolectricTestRunner.class)
public class GDPRSettingsActivityTest {

    @Test
    public void switchesAreKeptOnlyBySavingAndBackAsksToSave() {
        Host host = new Host(null);
        host.start(AppTestSupport.settingsEntry("privacy_settings"));
        assertTrue(host.runUntil(() -> host.top() instanceof GDPRSettingsActivity, 5000));
        GDPRSettingsActivity screen = (GDPRSettingsActivity) host.top();
        int[] cards = {R.id.fabric_card, R.id.analytics_card, R.id.location_card, R.id.push_card};
        int[] switches = {R.id.fabricConsentSwitch, R.id.analyticsConsentSwitch, R.id.locationConsentSwitch, R.id.pushConsentSwitch};
        // cards and switches are parallel arrays, so index i pairs each card with its own switch.
        for (int i = 0; i < 4; i++) {
            assertEquals(View.VISIBLE, screen.findViewById(cards[i]).getVisibility());
            assertTrue(((CompoundButton) screen.findViewById(switches[i])).isChecked());
        }
        screen.findViewById(R.id.analyticsConsentSwitch).performClick();
        screen.findViewById(R.id.locationConsentSwitch).performClick();

        SharedPreferences gdpr = GDPRHelper.getConsentPreferences(screen);
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(screen.getString(R.string.press_to_save), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // Nothing may be stored before saving, not even the changed analytics switch.
        assertFalse(gdpr.contains(GDPRConstants.PREF_KEY_CAN_USE_ANALYTICS));

        screen.findViewById(R.id.settings_save_button).performClick();
        assertTrue(screen.isFinishing());
        // Each default is the opposite of the expected value, so a key that was not stored fails.
        assertFalse(gdpr.getBoolean(GDPRConstants.PREF_KEY_CAN_USE_ANALYTICS, true));
        assertFalse(gdpr.getBoolean(GDPRConstants.PREF_KEY_CAN_SAVE_LOCATION, true));
        assertTrue(gdpr.getBoolean(GDPRConstants.PREF_KEY_CAN_USE_FABRIC, false));
        assertTrue(gdpr.getBoolean(GDPRConstants.PREF_KEY_CAN_USE_PUSH, false));
    }
}
