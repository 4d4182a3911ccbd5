/*
 * Checks the contact form on the home screen: field validation, sending to the backend, the
 * thank-you dialog, and replies that come back as an error or after the form was left. Sent
 * messages are read from the backend state's contactMessages array. send fills a valid name and
 * email and clicks send, leaving the message field as it is.
 */
package com.sysavan.afgeprijsd.fragments;

import static com.sysavan.afgeprijsd.AppTestSupport.repliesHandled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.google.gson.JsonArray;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;
import stubs.backend.BackendStandIn;

/** J21: the contact form from the side menu; a name under 3 characters and a bad email are refused. */
@RunWith(RobolectricTestRunner.class)
public class FragmentContactUsTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void shortNameAndBadEmailAreRefusedThenTheMessageReachesTheBackend() {
        BackendStandIn backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Host host = new Host(null);
        ActivityHome home = AppTestSupport.reachHome(host);

        AppTestSupport.clickMenu(home, R.string.feedback);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.contact_send) != null, 10000));
        EditText name = home.findViewById(R.id.contact_name), mail = home.findViewById(R.id.contact_mail);
        ((EditText) home.findViewById(R.id.contact_message)).setText("Graag meer zaken in Zeist");
        // A two-character name and an email with nothing after a dot in its domain must each get
        // their error text, and nothing may be sent.
        name.setText("Al");
        mail.setText("jan@example");
        home.findViewById(R.id.contact_send).performClick();
        assertEquals(home.getString(R.string.enter_valid_name), String.valueOf(name.getError()));
        assertEquals(home.getString(R.string.enter_valid_email), String.valueOf(mail.getError()));
        // The same array object is checked again after the valid send, so it must be the live
        // array in the backend state.
        JsonArray messages = backend.state().getAsJsonArray("contactMessages");
        assertEquals(0, messages.size());

        // The corrected name is exactly three characters, the shortest length the form accepts.
        name.setText("Ali");
        mail.setText("ali@example.org");
        home.findViewById(R.id.contact_send).performClick();
        // Success shows a dialog with the thankyou text; after it, exactly one message with the
        // sent name and text is stored.
        assertTrue(host.runUntil(() -> Host.dialog() != null
                && Host.texts(Host.dialog().getWindow().getDecorView()).contains(home.getString(R.string.thankyou)), 10000));
        assertEquals(1, messages.size());
        assertEquals("Ali", messages.get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Graag meer zaken in Zeist", messages.get(0).getAsJsonObject().get("message").getAsString());
    }

    /** An error status (the stored password refused) thanks no one; a reply after the form was left is dropped. */
    @Test
    public void errorStatusShowsNoThanksAndAReplyAfterLeavingIsDropped() {
        BackendStandIn backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Host host = new Host(null);
        ActivityHome home = AppTestSupport.reachHome(host);
        // Kept so the right password can be restored for the second send.
        String password = OverstockSP.retrieveSharedPreferences(home).getString("password", null);
        OverstockSP.retrieveSharedEditor(home).putString("password", "changed").commit();
        AppTestSupport.clickMenu(home, R.string.feedback);
        assertTrue(host.runUntil(() -> home.findViewById(R.id.contact_send) != null, 10000));
        // The message field is left empty here; the later count of 1 shows the form sends even
        // with no message text.
        send(home);
        repliesHandled(host);
        // An error status must show no dialog and store nothing.
        assertNull(Host.dialog());
        assertEquals(0, backend.state().getAsJsonArray("contactMessages").size());

        OverstockSP.retrieveSharedEditor(home).putString("password", password).commit();
        send(home);
        // Switching to the form's own tag, with pending transactions run at once, replaces the
        // form before the reply comes back; the message still reaches the backend but no dialog
        // may follow.
        home.switchFragment(FragmentContactUs.Companion.getTag(), null);
        home.getSupportFragmentManager().executePendingTransactions();
        repliesHandled(host);
        assertNull(Host.dialog());
        assertEquals(1, backend.state().getAsJsonArray("contactMessages").size());
    }

    /**
     * Fills a valid name and email and clicks send; whatever is in the message field goes out
     * unchanged.
     */
    private static void send(ActivityHome home) {
        ((EditText) home.findViewById(R.id.contact_name)).setText("Ali");
        ((EditText) home.findViewById(R.id.contact_mail)).setText("ali@example.org");
        home.findViewById(R.id.contact_send).performClick();
    }
}
