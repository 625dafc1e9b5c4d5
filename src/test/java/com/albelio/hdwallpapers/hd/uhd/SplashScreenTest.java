/*
 * Drives the splash activity under Robolectric in two setups: with the default network switched
 * off and then on, and with serverAnswering(0) in force. The first test takes the no-internet
 * dialog's No path. It then opens a second splash and presses Yes twice, once offline and once
 * online. The second test waits for the splash to start the home activity. Both read their results
 * from Robolectric's records: the ConnectivityManager shadow, the latest dialog, the last toast
 * and the next started activity.
 */
package com.albelio.hdwallpapers.hd.uhd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;

import com.albelio.hdwallpapers.hd.uhd.app.activities.main.SplashActivity;
import com.albelio.hdwallpapers.hd.uhd.app.activities.others.F_MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The splash screen without a network or server: the no-internet dialog, its retry and its exit; home after a failed call. */
public class SplashScreenTest extends AppTest {

    @Test
    public void offlineDialogRetriesOnceOnlineAndNoClosesTheScreen() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager net = shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE));
        // The shadow's network flag is the only input changed here; with it false, setup is
        // expected to leave up a dialog whose No button is clicked next.
        net.setDefaultNetworkActive(false);
        SplashActivity leaving = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.txtNo).performClick();
        assertTrue(leaving.isFinishing());
        // Lets 4000 ms pass before looking for a started activity, so a delayed launch left behind
        // by No would still be caught.
        run(4000);
        assertNull(shadowOf(leaving).getNextStartedActivity());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.check_internet), toastText());
        // Counts toasts before Yes so the next check sees exactly one more: an offline retry keeps
        // the dialog up and only toasts again.
        int toasts = ShadowToast.shownToastCount();
        dialog.findViewById(R.id.txtYes).performClick();
        assertTrue(dialog.isShowing());
        assertEquals(toasts + 1, ShadowToast.shownToastCount());

        // Only now does the network come up, so the same Yes must close the dialog and leave the
        // dots bar visible.
        net.setDefaultNetworkActive(true);
        dialog.findViewById(R.id.txtYes).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(View.VISIBLE, splash.findViewById(R.id.lyDotsbar).getVisibility());
    }

    @Test
    public void unreachableServerWhileOnlineStillOpensHome() throws Exception {
        // try-with-resources closes serverAnswering(0) at the end of the block; while it holds,
        // the device is online without a usable answer, and the splash must still open
        // F_MainActivity and finish.
        try (AutoCloseable down = serverAnswering(0)) {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // peek leaves the intent queued, so getNextStartedActivity on the next line can still
            // take it.
            assertTrue(waitFor(() -> shadowOf(splash).peekNextStartedActivity() != null));
            assertEquals(F_MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
            assertTrue(splash.isFinishing());
        }
    }
}
