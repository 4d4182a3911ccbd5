/*
 * Robolectric tests for the consent activity. startUntilConsentIsAsked launches the app, waits for
 * ComplianceActivity and checks that the launcher activity has been destroyed. The consent
 * preferences are read through GDPRHelper after each action. The first test shows that leaving
 * with back stores nothing and the screen comes back at the next start, while the consent button
 * stores exactly one key. The second shows that refusing through the warning dialog stores nothing
 * on cancel, and on confirm finishes the screen with every feature flag stored false.
 */
package nl.sysavan.gdprcompliance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;

import com.sysavan.afgeprijsd.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** J4: the first-run consent screen that the home screen opens until the user has answered it. */
@RunWith(RobolectricTestRunner.class)
public class ComplianceActivityTest {

    private final Host host = new Host(System.out);

    @After
    public void settle() {
        AppTestSupport.settle();
    }
    /**
     * One preferences handle is read after each action, so it sees whatever the activity has
     * written by then.
     */
    private final SharedPreferences gdpr = GDPRHelper.getConsentPreferences(Host.app());

    @Test
    public void shownAtEachStartUntilConsentIsGiven() {
        AppTestSupport.freshDevice();
        ComplianceActivity first = startUntilConsentIsAsked();
        // Back is sent as a down event followed by an up event, as a key press arrives on a
        // device.
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        first.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(first.isFinishing());
        assertTrue(gdpr.getAll().isEmpty());

        ComplianceActivity second = startUntilConsentIsAsked();
        second.findViewById(R.id.consent_button).performClick();
        assertTrue(second.isFinishing());
        // Consenting stores exactly one entry, the has-seen flag.
        assertEquals(1, gdpr.getAll().size());
        assertTrue(gdpr.contains(GDPRConstants.PREF_KEY_HAS_SEEN));
    }

    @Test
    public void refusingConsentSwitchesEveryFeatureOff() {
        // The activity is started directly here, without the launcher.
        ComplianceActivity screen = host.start(new Intent(Host.app(), ComplianceActivity.class));
        answerWarning(screen, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(gdpr.getAll().isEmpty());
        assertFalse(screen.isFinishing());

        answerWarning(screen, DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
        assertTrue(gdpr.contains(GDPRConstants.PREF_KEY_HAS_SEEN));
        for (String flag : new String[]{GDPRConstants.PREF_KEY_CAN_USE_FABRIC, GDPRConstants.PREF_KEY_CAN_USE_ANALYTICS,
                GDPRConstants.PREF_KEY_CAN_USE_PERSONALDATA, GDPRConstants.PREF_KEY_CAN_USE_PUSH,
                GDPRConstants.PREF_KEY_CAN_SAVE_LOCATION}) {
            // The default true makes a missing flag fail, so each flag must be stored as false.
            assertFalse(flag, gdpr.getBoolean(flag, true));
        }
    }

    /** Starts the app from the launcher and follows it until the home screen asks for consent. */
    private ComplianceActivity startUntilConsentIsAsked() {
        Activity loading = host.launch();
        assertTrue(host.runUntil(() -> host.find(ComplianceActivity.class) != null, 30000));
        assertTrue(loading.isDestroyed());
        return host.find(ComplianceActivity.class);
    }

    private void answerWarning(ComplianceActivity screen, int button) {
        // The no-consent label opens the warning dialog whose button is then pressed.
        screen.findViewById(R.id.no_consent_label).performClick();
        ((AlertDialog) Host.dialog()).getButton(button).performClick();
        // The condition is never true, so this always runs the host for the full 100 ms, letting
        // the work posted by the click finish.
        host.runUntil(() -> false, 100);
    }
}
