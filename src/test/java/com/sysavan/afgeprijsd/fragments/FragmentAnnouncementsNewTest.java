/*
 * Checks the announcements list opened from the side menu: the unread badge on the home screen,
 * the order of the list, the stored seen marker, and what happens on an error status or a reply
 * after the screen was left. Each test starts from a fresh device with consent and reaches the
 * home screen. The announcements come from the backend state's announcements array, which one test
 * edits before launch.
 */
package com.sysavan.afgeprijsd.fragments;

import static com.sysavan.afgeprijsd.AppTestSupport.openAndLeave;
import static com.sysavan.afgeprijsd.AppTestSupport.repliesHandled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import host.Host;

/** J19: the announcements screen from the side menu. */
@RunWith(RobolectricTestRunner.class)
public class FragmentAnnouncementsNewTest {

    @After
    public void settle() {
        AppTestSupport.settle();
    }

    @Test
    public void menuListsAnnouncementsNewestFirstAndClearsTheBadge() {
        AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Host host = new Host(null);
        ActivityHome home = AppTestSupport.reachHome(host);
        View badge = home.findViewById(R.id.lay_new_announcements);
        assertTrue("badge for 2 unread", host.runUntil(() -> badge.getVisibility() == View.VISIBLE, 10000));

        AppTestSupport.clickMenu(home, R.string.menu_anouncements);
        SharedPreferences sp = OverstockSP.retrieveSharedPreferences(home);
        // Opening the list must set new_announcements to 0 and hide the badge; both are polled
        // together since they may change at different moments.
        assertTrue("badge cleared", host.runUntil(() -> sp.getInt("new_announcements", -1) == 0
                && badge.getVisibility() != View.VISIBLE, 10000));
        RecyclerView list = home.findViewById(R.id.list_announcements);
        // The list's texts come in view order, title then time, so index 3 is the second item's
        // title and the first item is the newest.
        assertEquals(Arrays.asList("Nieuw in Zeist", "2024-06-01 09:30"), Host.texts(list).subList(0, 2));
        assertEquals("Welkom", Host.texts(list).get(3));
        // The seen marker is read under this key as spelled and must be 302 once the list has been
        // shown.
        assertEquals(302, sp.getInt("last_ssen_announcement", 0));
    }

    /** An error status (the stored password refused) lists nothing; a reply after the screen was left is dropped. */
    @Test
    public void errorStatusListsNothingAndAReplyAfterLeavingIsDropped() {
        AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        Host host = new Host(null);
        ActivityHome home = AppTestSupport.reachHome(host);
        SharedPreferences sp = OverstockSP.retrieveSharedPreferences(home);
        // Kept so the right password can be put back for the second half.
        String password = sp.getString("password", null);

        sp.edit().putString("password", "changed").commit();
        AppTestSupport.clickMenu(home, R.string.menu_anouncements);
        repliesHandled(host);
        // An error status must leave the list without any adapter.
        assertNull(((RecyclerView) home.findViewById(R.id.list_announcements)).getAdapter());

        sp.edit().putString("password", password).commit();
        // With the right password back, the screen is opened and left at once; the reply that
        // comes afterwards must not mark anything seen, so the marker stays 0.
        openAndLeave(home, FragmentAnnouncementsNew.Companion.getTag());
        repliesHandled(host);
        assertEquals(0, sp.getInt("last_ssen_announcement", 0));
    }

    /** An announcement the backend sends without a message is listed with its title like the others. */
    @Test
    public void announcementWithoutMessageIsListed() {
        // The second announcement loses its message field before launch; both titles must still
        // appear.
        AppTestSupport.freshDevice().state().getAsJsonArray("announcements").get(1).getAsJsonObject().remove("message");
        AppTestSupport.consentGiven();
        Host host = new Host(null);
        ActivityHome home = AppTestSupport.reachHome(host);
        AppTestSupport.clickMenu(home, R.string.menu_anouncements);
        assertTrue(host.runUntil(() -> Host.texts(home.findViewById(R.id.list_announcements))
                .containsAll(Arrays.asList("Nieuw in Zeist", "Welkom")), 10000));
    }
}
