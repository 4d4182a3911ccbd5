/*
 * Tests the vouchers screen on a fresh device with consent given, where a voucher has already been
 * made through the restaurant-menu test's helper. From home, the vouchers bubble opens a list of
 * cards. A tapped card opens a dialog: its QR image is decoded with ZXing and compared with the
 * voucher's code, and its accept button updates the backend's voucher object in place. The other
 * tests make loads and accepts fail by changing the stored password, removing the voucher from the
 * backend or stopping it, and check toasts, dialogs and late replies. Each test calls the setup
 * helper itself rather than relying on a @Before method.
 */
package com.sysavan.afgeprijsd.fragments.vouchers;

import static com.sysavan.afgeprijsd.payments.CheckoutTest.current;
import static com.sysavan.afgeprijsd.AppTestSupport.openAndLeave;
import static com.sysavan.afgeprijsd.AppTestSupport.repliesHandled;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sysavan.afgeprijsd.AppTestSupport;
import com.sysavan.afgeprijsd.R;
import com.sysavan.afgeprijsd.activities.ActivityHome;
import com.sysavan.afgeprijsd.fragments.FragmentContactUs;
import com.sysavan.afgeprijsd.fragments.restaurants.RestaurantMenuWithVouchersFragmentTest;
import com.sysavan.afgeprijsd.rework.home.NewHomeFragment;
import com.sysavan.afgeprijsd.utils.OverstockSP;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import host.Host;
import stubs.backend.BackendStandIn;

/** J18: the user's vouchers, reached by the home screen's vouchers bubble. */
@RunWith(RobolectricTestRunner.class)
public class VoucherOverviewFragmentTest {

    /**
     * Runs after each test, also after one that failed.
     */
    @After
    public void settle() {
        AppTestSupport.settle();
    }

    /**
     * These fields are set only by voucherMadeAndClosed, so each test must call it before using
     * them.
     */
    private BackendStandIn backend;
    private Host host;
    private ActivityHome home;

    /** A fresh device on the home screen with one voucher made at venue 103, its "voucher made" dialog closed. */
    private JsonObject voucherMadeAndClosed() {
        // freshDevice returns the backend whose state the tests read and edit.
        backend = AppTestSupport.freshDevice();
        AppTestSupport.consentGiven();
        host = new Host(null);
        home = AppTestSupport.reachHome(host);
        // voucher is the backend's own node object: changes the app makes on the backend show up
        // in it, and edits made here are seen by the app.
        JsonObject voucher = RestaurantMenuWithVouchersFragmentTest.makeVoucher(host, home, backend);
        ((androidx.appcompat.app.AlertDialog) Host.dialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        return voucher;
    }

    @Test
    public void voucherListedShownAndAccepted() throws Exception {
        JsonObject voucher = voucherMadeAndClosed();
        // Set before the list loads, so the card shows this expiry in dd-MM-yyyy HH:mm form. For
        // example, 2031-03-04 00:30:00 is shown as 04-03-2031 00:30.
        voucher.addProperty("field_expiration_date", "2031-03-04 00:30:00"); // valid until half past midnight
        // Goes back from the restaurant menu to home, where the vouchers bubble is.
        home.onBackPressed();
        assertTrue(host.runUntil(() -> current(home) instanceof NewHomeFragment, 5000));

        View bubble = home.findViewById(R.id.bottom_vouchers_button);
        assertTrue(host.runUntil(bubble::isEnabled, 5000));
        bubble.performClick();
        // cardsShown counts the container's direct children, one for each voucher listed.
        assertTrue(host.runUntil(() -> current(home) instanceof VoucherOverviewFragment && cardsShown(home) == 1, 5000));
        ViewGroup cards = home.findViewById(R.id.voucher_overview_container);
        assertNotNull(AppTestSupport.findText(cards, "Lunchroom Het Zonnetje"));
        assertNotNull(AppTestSupport.findText(cards, "Geldig tot 04-03-2031 00:30"));

        cards.getChildAt(0).performClick();
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
        assertEquals("Geldig tot 04-03-2031 00:30", ((android.widget.TextView) Host.dialog().findViewById(R.id.dialog_expiration)).getText().toString());
        ImageView code = Host.dialog().findViewById(R.id.dialog_voucher_code_image);
        // The drawable's bitmap is decoded, so the check covers the encoded content and not only
        // that an image is set.
        assertEquals(voucher.get("field_unique_code").getAsString(), qrText(((BitmapDrawable) code.getDrawable()).getBitmap()));

        Host.dialog().findViewById(R.id.voucher_accept_button).performClick();
        // field_accepted is read from the shared backend object, and turns to 1 once the accept
        // has succeeded.
        assertTrue(host.runUntil(() -> "1".equals(voucher.get("field_accepted").getAsString()), 5000));
        // An accepted voucher leaves the list: the dialog closes and no card remains.
        assertTrue(host.runUntil(() -> Host.dialog() == null && cardsShown(home) == 0, 5000));
        assertEquals(home.getString(R.string.confirmed_voucher), ShadowToast.getTextOfLatestToast());
    }

    /**
     * A reply (with the voucher just made) after the screen was left is dropped. An error status (the stored
     * password refused), then no connection: each closes the loading dialog with a message.
     */
    @Test
    public void replyAfterLeavingIsDroppedAndAFailedLoadClosesTheDialogWithAMessage() {
        voucherMadeAndClosed();
        // The screen is opened and left before its reply, and repliesHandled then lets that reply
        // arrive with no screen to show it.
        openAndLeave(home, VoucherOverviewFragment.Companion.getTag());
        repliesHandled(host);

        String failed = home.getString(R.string.something_went_wrong);
        // Changing the password makes the next load end in an error status.
        OverstockSP.retrieveSharedEditor(home).putString("password", "changed").commit();
        home.switchFragment(VoucherOverviewFragment.Companion.getTag(), null);
        assertTrue(host.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && Host.dialog() == null, 5000));

        // Toasts are cleared and the backend is stopped, and the screen is then reloaded by
        // switching away and back, so the load finds no connection.
        ShadowToast.reset();
        BackendStandIn.stop();
        home.switchFragment(FragmentContactUs.Companion.getTag(), null);
        home.switchFragment(VoucherOverviewFragment.Companion.getTag(), null);
        assertTrue(host.runUntil(() -> failed.equals(ShadowToast.getTextOfLatestToast()) && Host.dialog() == null, 5000));
    }

    /**
     * An accept the backend rejects (the voucher is gone) or that finds no connection says so and leaves the dialog
     * open; an accept whose reply comes after the dialog was closed shows nothing.
     */
    @Test
    public void acceptRejectedClosedEarlyOrOffline() {
        JsonObject voucher = voucherMadeAndClosed();
        home.onBackPressed();
        openCode(host, home);
        // Removing the node makes the accept fail on the backend, and the dialog stays open for
        // the next tap.
        backend.state().getAsJsonArray("nodes").remove(voucher);
        Host.dialog().findViewById(R.id.voucher_accept_button).performClick();
        String failed = home.getString(R.string.failed_confirmation);
        assertTrue(host.runUntil(() -> ShadowToast.showedToast(failed), 5000));

        // The node is put back so the next accept succeeds, but the dialog is closed right after
        // the tap, before the reply comes.
        backend.state().getAsJsonArray("nodes").add(voucher);
        Host.dialog().findViewById(R.id.voucher_accept_button).performClick();
        Host.dialog().findViewById(R.id.dialog_voucher_code_close).performClick();
        // Applies the close at once, so the reply arrives after the dialog is gone.
        home.getSupportFragmentManager().executePendingTransactions();
        assertTrue(host.runUntil(() -> "1".equals(voucher.get("field_accepted").getAsString()), 5000));
        // Runs the app for 500 ms with a condition that is never true, so any late toast would
        // have appeared by now.
        host.runUntil(() -> false, 500);
        assertFalse(ShadowToast.showedToast(home.getString(R.string.confirmed_voucher)));

        // A copy with its own nid and field_accepted 0 is a second voucher not yet accepted; the
        // accepted first one is no longer listed, so openCode still finds exactly one card.
        JsonObject second = voucher.deepCopy();
        second.addProperty("nid", "1999");
        second.addProperty("field_accepted", "0");
        backend.state().getAsJsonArray("nodes").add(second);
        home.onBackPressed();
        openCode(host, home);
        BackendStandIn.stop();
        // The count taken before the tap makes sure the awaited toast is a new one, since the same
        // failed_confirmation text was shown earlier.
        int toasts = ShadowToast.shownToastCount();
        Host.dialog().findViewById(R.id.voucher_accept_button).performClick();
        assertTrue(host.runUntil(() -> ShadowToast.shownToastCount() > toasts && failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
        // The accept button is still found, so the code dialog stays open after an offline
        // failure.
        assertNotNull(Host.dialog().findViewById(R.id.voucher_accept_button));

        // turning the device with the code shown closes the code and keeps the app
        for (ActivityController<?> c : host.started) if (c.get() == home) c.recreate();
        // Either no dialog at all, or a dialog without the accept button, passes.
        assertTrue(host.runUntil(() -> Host.dialog() == null || Host.dialog().findViewById(R.id.voucher_accept_button) == null, 5000));
    }

    /** The vouchers bubble on the home screen, then the code dialog of the one voucher listed. */
    private static void openCode(Host host, ActivityHome home) {
        // Waits for home with an enabled vouchers bubble before clicking it.
        assertTrue(host.runUntil(() -> current(home) instanceof NewHomeFragment
                && home.findViewById(R.id.bottom_vouchers_button).isEnabled(), 5000));
        home.findViewById(R.id.bottom_vouchers_button).performClick();
        assertTrue(host.runUntil(() -> current(home) instanceof VoucherOverviewFragment && cardsShown(home) == 1, 5000));
        ((ViewGroup) home.findViewById(R.id.voucher_overview_container)).getChildAt(0).performClick();
        assertTrue(host.runUntil(() -> Host.dialog() != null, 5000));
    }

    private static int cardsShown(ActivityHome home) {
        return ((ViewGroup) home.findViewById(R.id.voucher_overview_container)).getChildCount();
    }

    /**
     * Copies the ARGB pixels row by row (stride w) into one array, wraps them as a luminance
     * source and lets ZXing's QR reader decode them. decode throws if it finds no code, which
     * fails the test.
     */
    private static String qrText(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, pixels)))).getText();
    }
}
