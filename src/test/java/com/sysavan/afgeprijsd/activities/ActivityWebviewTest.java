/*
 * Robolectric tests of ActivityWebview started from the settings entry "privacy_policy". One test
 * checks that the header shows the title in capitals and that the web view loads the entry's
 * address with http put in front. The other checks that a link no app can open is consumed and the
 * page stays.
 */
package com.sysavan.afgeprijsd.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

/** J26: the in-app web page that the settings entry "privacy_policy" opens. */
@RunWith(RobolectricTestRunner.class)
public class ActivityWebviewTest {

    @Test
    public void settingsEntryShowsItsPageWithUpperCaseTitleAndHttpAdded() {
        // The entry's intent is started as a tap in the settings screen would start it; this Host
        // gets no output stream.
        ActivityWebview page = new Host(null).start(AppTestSupport.settingsEntry("privacy_policy"));
        assertEquals("PRIVACYVERKLARING", ((TextView) page.findViewById(R.id.activity_webview_header_title)).getText().toString());
        WebView web = page.findViewById(R.id.activity_webview_webiew);
        assertEquals("http://www.example.com/privacy", shadowOf(web).getLastLoadedUrl());
    }

    /** A link to a scheme that no installed app handles leaves the page as it is. */
    @Test
    public void linkNoAppOpensKeepsThePage() {
        ActivityWebview page = new Host(null).start(AppTestSupport.settingsEntry("privacy_policy"));
        // checkActivities(true) makes starting an intent that no activity matches throw, as on a
        // device, so the client has to handle that case.
        shadowOf(Host.app()).checkActivities(true);
        WebView web = page.findViewById(R.id.activity_webview_webiew);
        // True means the client took the link itself, so the WebView does not load it.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "whatsapp://send?text=Hallo"));
        assertFalse(page.isFinishing());
    }
}
