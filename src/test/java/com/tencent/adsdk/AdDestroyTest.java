/*
 * Checks that ADManager.Destroy, SpotView.Destroy and StopView.Destroy undo what the ad SDK set
 * up: dialogs, receivers on ADManager's local broadcast manager, the banner pager, the
 * download-complete receiver and the timer that keeps requesting ads. A receiver is probed by
 * sending a broadcast and reading whether any receiver took it. The timer is probed by running the
 * looper far ahead and counting the POSTs the server received.
 */
package com.tencent.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.ADViewPager;
import com.tencent.adsdk.view.BannerADView;
import com.tencent.adsdk.view.SpotView;
import com.tencent.adsdk.view.StopView;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** ADManager.Destroy, SpotView.Destroy, StopView.Destroy. */
@RunWith(RobolectricTestRunner.class)
public class AdDestroyTest {

    @After
    public void tearDown() throws Exception {
        AdScreens.finish();
    }

    /**
     * LocalBroadcastManager.sendBroadcast returns true only when a registered receiver matches, so
     * this tells whether a receiver for the action is still registered.
     */
    private static boolean heard(String action) {
        return ADManager.getInstance().getBroadcastManager().sendBroadcast(new Intent(action));
    }

    private static int adRequests() {
        int n = 0;
        // Copies the list to an array before counting, since the server thread may add to it
        // meanwhile; every POST to ads.example counts.
        for (String r : StubServer.received.toArray(new String[0])) {
            n += r.startsWith("ads.example POST") ? 1 : 0;
        }
        return n;
    }

    private static boolean downloadReceiver(Activity game) {
        // Searches the application's registered receivers for one whose filter has
        // ACTION_DOWNLOAD_COMPLETE.
        for (ShadowApplication.Wrapper w : shadowOf(game.getApplication()).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void destroyStopsTimerBannerDialogsAndReceivers() throws Exception {
        Activity game = AdScreens.start(true);
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, game, BannerADView.BannerTOP);
        AdScreens.waitForAds();
        new StopView(game);
        new SpotView(game).show();
        Dialog pause = ShadowDialog.getLatestDialog();
        assertTrue(pause.isShowing());
        assertTrue(heard("com.adsdk.SpotViewReceiver"));
        assertTrue(heard("com.adsdk.StopViewReceiver"));
        assertTrue(downloadReceiver(game));
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        // The banner is taken to be the last child added to the content view.
        ADViewPager banner = (ADViewPager) content.getChildAt(content.getChildCount() - 1);
        int requests = adRequests();

        ADManager.getInstance().Destroy();
        assertFalse(pause.isShowing());
        assertFalse(heard("com.adsdk.SpotViewReceiver"));
        assertFalse(heard("com.adsdk.StopViewReceiver"));
        assertFalse(heard("com.adsdk.ADViewReceiver"));
        assertNull(banner.getAdapter());
        assertFalse(downloadReceiver(game));
        // Ten minutes of looper time plus a short real wait would let a surviving timer send a
        // request, so the count must not change.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(10));
        Thread.sleep(300);
        assertEquals(requests, adRequests());
    }

    @Test
    public void spotAndStopDestroyOnTheirOwn() throws Exception {
        Activity game = AdScreens.start(false);
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, game);
        new StopView(game).show();
        Dialog exit = ShadowDialog.getLatestDialog();
        // StopView.Destroy drops only its receiver; the exit dialog it showed stays up.
        StopView.Destroy();
        assertFalse(heard("com.adsdk.StopViewReceiver"));
        assertTrue(exit.isShowing());

        new SpotView(game);
        SpotView.Destroy();
        assertFalse(heard("com.adsdk.SpotViewReceiver"));
        // After a SpotView is made and destroyed, the exit dialog is no longer showing.
        assertFalse(exit.isShowing());
    }

    @Test
    public void destroyAlsoEndsReceiversOfEarlierViews() throws Exception {
        Activity game = AdScreens.start(false);
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, game, BannerADView.BannerTOP);
        new BannerADView(game, BannerADView.BannerBottom);
        new SpotView(game);
        new SpotView(game);
        new StopView(game);
        new StopView(game);
        // Two views of each kind were made, so a receiver left by the earlier one would still hear
        // its broadcast.
        ADManager.getInstance().Destroy();
        assertFalse(heard("com.adsdk.ADViewReceiver"));
        assertFalse(heard("com.adsdk.SpotViewReceiver"));
        assertFalse(heard("com.adsdk.StopViewReceiver"));
    }
}
