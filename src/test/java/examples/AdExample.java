/*
 * Runs the ad SDK from start to finish under Robolectric with native graphics and prints each step
 * rather than asserting. run wraps play so StubServer is stopped even when a step throws. play
 * starts ADManager on a visible activity and waits for the fetch and the pictures. It then shows
 * the banner, pause, exit and full-screen ads, taps a banner page to start a download, and lists
 * the reports the stub server collected. banner and pages read the view tree and the adapter's
 * private item list to describe each screen.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garsario.agsdk.R;
import com.tencent.adsdk.AdFetchTest;
import com.tencent.adsdk.AdScreens;
import com.tencent.adsdk.ad.ADActivity;
import com.tencent.adsdk.ad.ADItem;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.view.ADPagerAdapter;
import com.tencent.adsdk.view.BannerADView;
import com.tencent.adsdk.view.FullscreenView;
import com.tencent.adsdk.view.SpotObserver;
import com.tencent.adsdk.view.SpotView;
import com.tencent.adsdk.view.StopObserver;
import com.tencent.adsdk.view.StopView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.ReportHandler;
import stubserver.StubServer;
import tencent.ieg.mcross.McrossReport;

/**
 * The game's part of the ad SDK: starts the ad server stand-in, starts the SDK on an activity,
 * waits for the fetch, then shows the banner, the pause, exit and full-screen ads in turn, taps
 * an ad, and prints each screen and what the report server received. The app and key are those
 * of stubs/server/data/ads.properties. Run with mvn -q test -Dtest=AdExample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdExample {

    @Test
    public void run() throws Exception {
        StubServer.start();
        try {
            play();
        } finally {
            StubServer.stop();
        }
    }

    private void play() throws Exception {
        // The activity is made visible so the views the SDK adds to it are attached to a window.
        Activity game = Robolectric.buildActivity(Activity.class).setup().visible().get();
        ADManager ads = ADManager.getInstance();
        ads.initial("1105", "4f2c9a7e1b", game, BannerADView.BannerBottom);
        // Printed before waiting, to show what the banner holds before any ad has arrived.
        System.out.println("banner before the fetch: " + pages(banner(game)));
        AdScreens.waitForAds();
        for (int pos = 1; pos <= 4; pos++) {
            // Positions are looked up by their number as a string, 1 to 4, after waitForAds
            // returns.
            System.out.println("fetched, position " + pos + ": " + ads.getPosInfoById(String.valueOf(pos)).mADList.size() + " ad(s) with pictures");
        }

        // the pictures' broadcast refreshes the banner
        AdFetchTest.waitFor(() -> AdScreens.pages(banner(game)).size() == 2);
        ads.hideBannerAD();
        System.out.println("banner after the fetch, hidden: visible=" + (banner(game).getVisibility() == View.VISIBLE));
        ads.showBannerAD();
        System.out.println("banner shown: " + pages(banner(game)));

        SpotView spot = new SpotView(game);
        spot.setSpotObserver(new SpotObserver() {
            public void PauseADCloseCallback() {
                System.out.println("  game hears: PauseADCloseCallback");
            }
        });
        spot.show();
        Dialog pause = ShadowDialog.getLatestDialog();
        // The pause ad is the latest dialog shown, and its pager and close button are found by
        // resource id.
        System.out.println("pause ad: " + pages((ViewGroup) pause.findViewById(R.id.ad_view_pager)) + ", close button; tapping close");
        pause.findViewById(R.id.ad_close).performClick();

        StopView stop = new StopView(game);
        stop.setStopObserver(new StopObserver() {
            public void ExitADCallback() {
                System.out.println("  game hears: ExitADCallback");
            }

            public void ExitADCancelCallback() {
                System.out.println("  game hears: ExitADCancelCallback");
            }
        });
        stop.show();
        Dialog exit = ShadowDialog.getLatestDialog();
        // ad_btn_1 is treated as cancel and ad_btn_2 as quit. Only cancel is tapped, so the exit
        // observer should report ExitADCancelCallback.
        Button cancel = (Button) exit.findViewById(R.id.ad_btn_1);
        Button quit = (Button) exit.findViewById(R.id.ad_btn_2);
        System.out.println("exit ad: " + pages((ViewGroup) exit.findViewById(R.id.ad_view_pager))
                + ", buttons [" + cancel.getText() + "] [" + quit.getText() + "]; tapping " + cancel.getText());
        cancel.performClick();

        // The full-screen ad starts ADActivity through an intent rather than showing a dialog, so
        // the test builds that activity from the captured intent. The main looper is then advanced
        // by the same 3000 ms passed to the view, and isFinishing shows whether the ad closed
        // itself.
        new FullscreenView(game, 3000).show();
        Intent intent = shadowOf(game).getNextStartedActivity();
        ADActivity full = Robolectric.buildActivity(ADActivity.class, intent).setup().visible().get();
        System.out.println("full-screen ad (" + intent.getComponent().getShortClassName() + "): "
                + pages((ViewGroup) full.findViewById(R.id.ad_view_pager)) + ", skip view");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        System.out.println("  after 3 s: finishing=" + full.isFinishing());

        // the device: download service on, SD card in with room, Wi-Fi
        AdScreens.device(game, AdScreens.WIFI, 500);
        ViewGroup banner = banner(game);
        System.out.println("tapping a page of the banner");
        ((ImageView) banner.getChildAt(0)).performClick();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE));
        DownloadManager.Request request = downloads.getRequest(0);
        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
        System.out.println("  DownloadManager: " + shadowOf(request).getTitle() + " from " + shadowOf(request).getUri());

        // Runs the main looper for about 3 s of real time so queued report sends can finish before
        // Destroy and the listing.
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        ads.Destroy();
        System.out.println("report server received:");
        // Iterates a snapshot array rather than the live reports collection.
        for (McrossReport.Report r : ReportHandler.reports.toArray(new McrossReport.Report[0])) {
            // Type 1 is printed as show and 2 as click; any other type is printed as its number.
            System.out.println("  " + (r.getUintType() == 1 ? "show " : r.getUintType() == 2 ? "click" : "type " + r.getUintType())
                    + " of ad " + r.getUintContentid());
        }
    }

    /**
     * Takes the content frame's last child as the banner, which relies on the SDK adding the
     * banner after the activity's own views.
     */
    private static ViewGroup banner(Activity game) {
        ViewGroup content = (ViewGroup) game.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /** The ads a pager pages through: the items its adapter shows, with their pictures' sizes. */
    private static String pages(ViewGroup pager) throws Exception {
        // Flushes pending main-thread work so the adapter holds the latest items before they are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        // adItemList is private in ADPagerAdapter, so it is read by reflection. The pager must be
        // a ViewPager with that adapter, or the casts throw.
        Field list = ADPagerAdapter.class.getDeclaredField("adItemList");
        list.setAccessible(true);
        StringBuilder sb = new StringBuilder();
        for (Object o : (List<?>) list.get(((ViewPager) pager).getAdapter())) {
            ADItem item = (ADItem) o;
            // contentId 0 is labelled as the default picture. Each entry gives id, title and
            // bitmap size, as in "ad 7 Title (picture 640x200)".
            sb.append(sb.length() == 0 ? "" : ", ").append("ad ").append(item.contentId).append(' ').append(item.title)
                    .append(item.contentId == 0 ? " (default picture " : " (picture ")
                    .append(item.bitMap.getWidth()).append('x').append(item.bitMap.getHeight()).append(')');
        }
        // The pager's child count is printed separately because a ViewPager keeps only nearby
        // pages as children, so it can differ from the item count.
        return pager.getChildCount() + " page(s): " + sb;
    }
}
