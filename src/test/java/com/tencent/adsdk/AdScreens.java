/*
 * Setup and readers shared by the ad-screen tests. start resets the SDK's singletons and the
 * download manager, clears the received reports and optionally starts the stub server. It then
 * builds the game's activity and makes it visible. startWithAds adds ADManager.initial and waits
 * through waitForAds until the fetch is complete. device fakes the download provider, SD card room
 * and network through Robolectric shadows, and finish ends a test by stopping the timer, the
 * upload threads and the server, in that order. The remaining helpers turn a pager into its image
 * pages and a picture into its centre pixel, for comparison with the placeholder colours or the
 * server's pictures.
 */
package com.tencent.adsdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.ADPic;
import com.tencent.adsdk.download.ADDownLoadManager;
import com.tencent.adsdk.timer.TaskManager;
import com.tencent.adsdk.view.ADShowResID;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowStatFs;

import stubserver.ReportHandler;
import stubserver.StubServer;
import tencent.ieg.mcross.McrossReport;
import tencent.ieg.mcross.UploadLog;

/**
 * What the tests of the ad screens share: a fresh SDK and the game's activity, with the ad server
 * or without it (no ads: the default pictures), the fetch, and what a pager shows.
 */
public final class AdScreens {

    /**
     * Taken from AdFetchTest so every screen test initialises with the same app id and key.
     */
    public static final String APPID = AdFetchTest.APPID;
    public static final String APPKEY = AdFetchTest.APPKEY;

    /** The placeholder colours of src/main/res/drawable (portrait pictures). */
    public static final int BANNER_DEFAULT = 0xFF66BB6A;
    /**
     * Each is compared with colour() of a page that shows a default picture: pause for SpotView,
     * exit for StopView, and home for FullscreenView.
     */
    public static final int PAUSE_DEFAULT = 0xFF64B5F6;
    public static final int EXIT_DEFAULT = 0xFFEF6C00;
    public static final int HOME_DEFAULT = 0xFF6A1B9A;

    /**
     * Only static helpers; never instantiated.
     */
    private AdScreens() {
    }

    /** A fresh SDK, the stub server when asked, and the game's activity on screen. */
    public static Activity start(boolean server) throws Exception {
        return start(server, Activity.class);
    }

    /** start(false) with a game whose app bundles no default picture of the banner, pause or exit ad. */
    public static Activity startWithoutDefaultPictures() throws Exception {
        ADShowResID.exit_blank_picture = 0; // kept once found: looked up again in this app
        return start(false, NoDefaultPictures.class);
    }

    /**
     * An activity whose Resources answer 0 to any identifier lookup whose name contains blank_pic,
     * so the SDK finds no default picture by name; every other name resolves as usual.
     */
    public static class NoDefaultPictures extends Activity {
        private Resources resources;

        @Override
        public Resources getResources() {
            // Built once and then reused, so every getResources call returns the same overriding
            // instance.
            if (resources == null) {
                Resources app = super.getResources();
                // Copies the assets, display metrics and configuration of the real resources, so
                // only getIdentifier behaves differently.
                resources = new Resources(app.getAssets(), app.getDisplayMetrics(), app.getConfiguration()) {
                    @Override
                    public int getIdentifier(String name, String type, String pkg) {
                        return name.contains("blank_pic") ? 0 : super.getIdentifier(name, type, pkg);
                    }
                };
            }
            return resources;
        }
    }

    /**
     * The download manager's static instance is cleared here, apart from the other singletons.
     * Clearing ReportHandler.reports makes reports(n) count only this test's reports.
     */
    private static Activity start(boolean server, Class<? extends Activity> game) throws Exception {
        AdFetchTest.resetSingletons();
        AdFetchTest.setStatic(ADDownLoadManager.class, "instance", null);
        ReportHandler.reports.clear();
        if (server) {
            StubServer.start();
        }
        // setup runs the activity's lifecycle and visible makes its window visible, so views the
        // SDK adds to the content view get laid out.
        return Robolectric.buildActivity(game).setup().visible().get();
    }

    /** start(true), ADManager.initial on the game's activity, and its fetch done. */
    public static Activity startWithAds() throws Exception {
        // The server is started so that initial's fetch can succeed before waitForAds returns.
        Activity game = start(true);
        ADManager.getInstance().initial(APPID, APPKEY, game);
        waitForAds();
        return game;
    }

    /**
     * Boxed so that device can also accept null, meaning no active network.
     */
    public static final Integer WIFI = ConnectivityManager.TYPE_WIFI;
    public static final Integer MOBILE = ConnectivityManager.TYPE_MOBILE;

    /** The device: its download service, an SD card with this much room, the network (null: none). */
    public static void device(Activity game, Integer network, int freeMegabytes) {
        // Registers a package under the downloads provider's name, so a check for that package
        // finds it installed.
        PackageInfo provider = new PackageInfo();
        provider.packageName = "com.android.providers.downloads";
        shadowOf(game.getPackageManager()).installPackage(provider);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // ShadowStatFs counts 4096-byte blocks, so 256 blocks make one megabyte; for example, 500
        // MB becomes 128000 free and available blocks.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, freeMegabytes * 256, freeMegabytes * 256);
        ConnectivityManager cm = (ConnectivityManager) game.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null clears the active network; otherwise a connected network of the given type becomes
        // active.
        shadowOf(cm).setActiveNetworkInfo(network == null ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, network, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Stops the timer, lets the report threads end, stops the server. */
    public static void finish() throws Exception {
        // Stopping the timer first means no new scheduled work begins while the upload threads are
        // being joined.
        TaskManager.getInstance().stopTimer();
        endUploads();
        StubServer.stop();
    }

    /** UploadLog's threads run on past a test: each ends here, so none posts into the next test. */
    public static void endUploads() throws Exception {
        // Takes a snapshot of all live threads. A thread is joined for up to 10 s if any frame of
        // its stack belongs to UploadLog; the prefix match also covers nested classes. The break
        // ensures each thread is joined only once.
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            for (StackTraceElement e : t.getStackTrace()) {
                if (e.getClassName().startsWith(UploadLog.class.getName())) {
                    t.join(10000);
                    break;
                }
            }
        }
    }

    /** ADManager.initial's fetch: waits until every position has its ads and all 9 pictures are in. */
    public static void waitForAds() throws Exception {
        // The fetch counts as done when position 1 has two ads, positions 2 to 4 have one each,
        // and the pictures folder holds nine files; names ending in _temp are left out of that
        // count.
        assertTrue("ads fetched", AdFetchTest.waitFor(() -> ads(1) == 2 && ads(2) == 1 && ads(3) == 1 && ads(4) == 1
                && ADPic.getExternalMSDKDir().list((dir, name) -> !name.endsWith("_temp")).length == 9));
    }

    /**
     * The position id is passed as a string, for example 1 becomes "1".
     */
    private static int ads(int type) {
        return ADManager.getInstance().getPosInfoById(String.valueOf(type)).mADList.size();
    }

    /** Waits until the report server holds n reports, then gives them. */
    public static List<McrossReport.Report> reports(int n) throws Exception {
        assertTrue("reports: " + ReportHandler.reports.size(), AdFetchTest.waitFor(() -> ReportHandler.reports.size() >= n));
        // Returns a copy, so reports that arrive later do not change the caller's list.
        return new ArrayList<McrossReport.Report>(ReportHandler.reports);
    }

    /** The files of the ad pictures' folder that the process holds open. */
    public static List<String> openPictures() throws IOException {
        // Works by reading the targets of this process's /proc/self/fd links, which exist only on
        // Linux. The canonical folder path is used because link targets are fully resolved paths.
        List<String> open = new ArrayList<String>();
        String dir = ADPic.getExternalMSDKDir().getCanonicalPath();
        for (File fd : new File("/proc/self/fd").listFiles()) {
            try {
                String file = Files.readSymbolicLink(fd.toPath()).toString();
                if (file.startsWith(dir)) {
                    open.add(file);
                }
            } catch (IOException gone) {
                // closed while listed
            }
        }
        return open;
    }

    /** The page views of a pager, after the looper has run its layout. */
    public static List<ImageView> pages(ViewGroup pager) {
        // Running the main looper's pending tasks lets the pager add its page views before they
        // are read; children that are not ImageView are skipped.
        shadowOf(Looper.getMainLooper()).idle();
        List<ImageView> pages = new ArrayList<ImageView>();
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page instanceof ImageView) {
                pages.add((ImageView) page);
            }
        }
        return pages;
    }

    /** The colour in the middle of what a page shows. */
    public static int colour(ImageView page) {
        // The page's drawable must be a BitmapDrawable, or the cast throws.
        return centre(((BitmapDrawable) page.getDrawable()).getBitmap());
    }

    /** The colour in the middle of a picture the ad server serves. */
    public static int serverColour(String file) throws Exception {
        return centre(BitmapFactory.decodeStream(new FileInputStream(new File(AdFetchTest.SERVER_PICS, file))));
    }

    private static int centre(Bitmap bitmap) {
        // Integer division picks the centre pixel; for example, a 5×3 bitmap is sampled at (2, 1).
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }
}
