/*
 * Tests the ad click path: the pages of a SpotView, the click report sent through McrossReport,
 * and the checks ADDownLoadManager.downLoadAD makes before it queues a DownloadManager request or
 * starts an install screen. Those checks cover the network, storage, existing apk files and the
 * system download service. AdScreens sets up the game activity and, before each step, the device's
 * network type and the value given as its third argument. The shadows of DownloadManager, Toast
 * and the activity record what downLoadAD did. One test goes through a shown spot view; the other
 * calls downLoadAD directly with ADItem values built by hand.
 */
package com.tencent.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsario.agsdk.R;
import com.tencent.adsdk.ad.ADItem;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.download.ADDownLoadManager;
import com.tencent.adsdk.view.SpotView;

import java.io.File;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import tencent.ieg.mcross.McrossReport;

/**
 * A tap on an ad page reports the click once and hands the ad to
 * ADDownLoadManager.downLoadAD, on a device set up by AdScreens.device.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AdClickTest {

    /**
     * This is the jump URL of the ad with content id 201; the download request and the expected
     * apk file names are built from it.
     */
    private static final String GEMS = "http://download.example/apk/gems.apk";

    private Activity game;

    @After
    public void tearDown() throws Exception {
        AdScreens.finish();
    }

    /**
     * The shadow of the game's DownloadManager records each enqueued request, so requests can be
     * counted and inspected.
     */
    private ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) game.getSystemService(Context.DOWNLOAD_SERVICE));
    }

    @Test
    public void tapReportsClickOnceAndDownloadsOnWifi() throws Exception {
        game = AdScreens.startWithAds();
        AdScreens.device(game, AdScreens.WIFI, 500);
        new SpotView(game).show();
        List<ImageView> pages = AdScreens.pages((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.ad_view_pager));
        // Showing the spot view sends one report before any tap.
        AdScreens.reports(1);

        pages.get(0).performClick();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // The second report is the click, with type 2 and content id 201.
        McrossReport.Report click = AdScreens.reports(2).get(1);
        assertEquals(2, click.getUintType());
        assertEquals(201, click.getUintContentid());
        assertEquals(1, downloads().getRequestCount());
        DownloadManager.Request request = downloads().getRequest(0);
        assertEquals(GEMS, shadowOf(request).getUri().toString());
        assertEquals("宝石消消乐", shadowOf(request).getTitle().toString());
        // On WIFI the request is limited to NETWORK_WIFI.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());

        // A second tap on the same page must not report again, so after 500 ms the list still
        // holds two reports.
        pages.get(0).performClick();
        Thread.sleep(500);
        assertEquals(2, AdScreens.reports(2).size());
    }

    @Test
    public void downLoadADChecksAndToasts() throws Exception {
        game = AdScreens.start(false);
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, game);
        // This is the base item with content id 201. The later items use new ids and a new ninth
        // argument, and that argument also goes into the expected apk file name.
        ADItem item = new ADItem(201, 12, GEMS, 2, 2, 2, null, 32, 43, 1105, "宝石消消乐", 9201, 52, 1, "pause");
        ADDownLoadManager loader = ADDownLoadManager.getInstance();

        // A null network type makes downLoadAD stop at a toast.
        AdScreens.device(game, null, 500);
        loader.downLoadAD(item);
        assertEquals("无网络", ShadowToast.getTextOfLatestToast());

        AdScreens.device(game, AdScreens.MOBILE, 500);
        loader.downLoadAD(item);
        // On a mobile network nothing is queued until the positive button of the confirm dialog is
        // pressed.
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您现在处于非wifi网络下，是否使用移动流量下载？", shadowOf(ask).getMessage().toString());
        assertEquals(0, downloads().getRequestCount());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        assertEquals(1, downloads().getRequestCount());

        // With the third AdScreens.device argument at 50 instead of 500, this item gets a toast
        // instead of a download.
        AdScreens.device(game, AdScreens.WIFI, 50);
        loader.downLoadAD(new ADItem(202, 12, GEMS, 2, 2, 2, null, 32, 44, 1105, "x", 0, 0, 0, ""));
        assertEquals("SD卡容量不足", ShadowToast.getTextOfLatestToast());

        // an apk in the shared Download folder is not this app's: not installed, downloaded anew
        File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), AdFetchTest.md5(GEMS + 45 + "v2") + ".apk");
        shared.getParentFile().mkdirs();
        assertTrue(shared.createNewFile());
        AdScreens.device(game, AdScreens.WIFI, 500);
        // The expected file name is the MD5 hex of the jump URL, the item's ninth argument and v2,
        // followed by .apk; here the number is 45.
        loader.downLoadAD(new ADItem(203, 12, GEMS, 2, 2, 2, null, 32, 45, 1105, "x", 0, 0, 0, ""));
        assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
        // No install screen starts, so the file in the public Download folder was not used.
        assertNull(shadowOf(game).getNextStartedActivity());

        // the apk is in the app's own download folder: installed at once
        File apk = new File(game.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), AdFetchTest.md5(GEMS + 46 + "v2") + ".apk");
        assertTrue(apk.createNewFile());
        // The name is built the same way with 46, but the file sits in getExternalFilesDir, so
        // downLoadAD starts the installer instead of downloading.
        loader.downLoadAD(new ADItem(204, 12, GEMS, 2, 2, 2, null, 32, 46, 1105, "x", 0, 0, 0, ""));
        assertEquals("已下载", ShadowToast.getTextOfLatestToast());
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer intent points at that exact file, with the apk MIME type.
        assertEquals(apk.getPath(), install.getData().getPath());

        // With external storage removed, the item that downloaded fine earlier gets a toast
        // instead.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        loader.downLoadAD(item);
        assertEquals("SD卡不存在", ShadowToast.getTextOfLatestToast());

        game.getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        // Resetting the shadow makes the assertion below read only a toast from this call.
        ShadowToast.reset();
        loader.downLoadAD(item);
        assertEquals("下载服务没有开启", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
