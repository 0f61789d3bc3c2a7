/*
 * Runs the ad fetch against StubServer. ADManager.initial starts the TaskManager timer, and each
 * tick sends a signed BinAdInfo POST. The answer fills ad_pos_tbl and ad_tbl through DBManager,
 * saves the pictures into ADPic's folder and sends a broadcast on ADManager's local broadcast
 * manager. The SDK keeps singletons in static fields that Robolectric does not clear, so setUp
 * wipes them by reflection before it starts the server and a fresh activity. The md5 helpers are
 * package-visible, and AdClickTest uses them to name the expected apk files.
 */
package com.tencent.adsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.tencent.adsdk.ad.ADContentInfo;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.ADPic;
import com.tencent.adsdk.ad.ADPosInfo;
import com.tencent.adsdk.ad.ADPreferenceManager;
import com.tencent.adsdk.db.DBManager;
import com.tencent.adsdk.request.ADReqManage;
import com.tencent.adsdk.request.ADRequestPara;
import com.tencent.adsdk.request.UrlManager;
import com.tencent.adsdk.timer.TaskManager;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.AdHandler;
import stubserver.StubServer;

/**
 * The fetch (ADManager.initial → timer → AdReq → ads.example → SQLite, pictures, broadcast) and
 * UrlManager.getUrl. The app and key are those of stubs/server/data/ads.properties.
 */
@RunWith(RobolectricTestRunner.class)
public class AdFetchTest {

    static final String APPID = "1105";
    static final String APPKEY = "4f2c9a7e1b";
    /**
     * This is the last update time the stub server returns; the client stores it and sends it with
     * the next request.
     */
    static final long SERVER_LAST_UPD = 1765800000L;
    /**
     * The server's picture files, read here to compare bytes and to compute hashes.
     */
    static final File SERVER_PICS = new File("stubs/server/data/adpics");

    private Activity activity;
    /**
     * Counts the ADViewReceiver broadcasts heard by the receiver that listen registers.
     */
    private final AtomicInteger broadcasts = new AtomicInteger();

    @Before
    public void setUp() throws Exception {
        resetSingletons();
        AdHandler.lastRequest = null;
        StubServer.received.clear();
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        TaskManager.getInstance().stopTimer();
        StubServer.stop();
    }

    /** The SDK's singletons outlive a test under Robolectric; each test starts them afresh. */
    static void resetSingletons() throws Exception {
        DBManager.getInstance().close(); // else the dropped database is reported as leaked
        // Setting instance to null makes the next getInstance build a new object; the database is
        // closed just before, while the old instance can still be reached.
        for (Class<?> c : Arrays.asList(ADManager.class, TaskManager.class, ADReqManage.class, DBManager.class)) {
            setStatic(c, "instance", null);
        }
        // LocalBroadcastManager keeps its singleton in mInstance; clearing it and ADManager.lbm
        // keeps receivers from an earlier test from hearing this test's broadcasts.
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        ADManager.lbm = null;
    }

    static void setStatic(Class<?> c, String name, Object value) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, value);
    }

    /** Idles the main looper until the condition holds, for at most 10 s. */
    public static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // Checks right after each idle and sleeps 20 ms between rounds; it returns false instead
        // of failing, so each caller decides whether to assert.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }

    /** Waits for the n-th AdReq to reach the server, then idles 1 s for its answer to be handled. */
    private void waitForAnswer(int n) throws InterruptedException {
        assertTrue(waitFor(() -> adRequests() >= n));
        long end = System.currentTimeMillis() + 1000;
        // This condition depends only on the clock, so the call just keeps idling the looper for
        // one second, and its result is ignored.
        waitFor(() -> System.currentTimeMillis() > end);
    }

    static String md5(String text) throws Exception {
        return md5(text.getBytes("UTF-8"));
    }

    /**
     * b & 0xFF drops sign extension so that each byte prints as two lower-case hex digits, for
     * example byte -1 as ff; the result is 32 characters.
     */
    static String md5(byte[] bytes) throws Exception {
        StringBuilder sb = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            sb.append(String.format("%02x", b & 0xFF));
        }
        return sb.toString();
    }

    private static int adRequests() {
        int n = 0;
        // Iterates while holding the list's lock, since the server thread appends to it; only
        // BinAdInfo posts count.
        synchronized (StubServer.received) {
            for (String r : StubServer.received) {
                if (r.startsWith("ads.example POST /adCrossServer/BinAdInfo")) {
                    n++;
                }
            }
        }
        return n;
    }

    private void listen() {
        ADManager.getInstance().getBroadcastManager().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                broadcasts.incrementAndGet();
            }
        }, new IntentFilter("com.adsdk.ADViewReceiver"));
    }

    private static int rows(String table) {
        // The table name is joined into the SQL text; this helper is called only with the fixed
        // table names below.
        Cursor c = DBManager.getInstance().getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    private static File picDir() {
        return ADPic.getExternalMSDKDir();
    }

    @Test
    public void initialFetchesStoresPicturesAndBroadcasts() throws Exception {
        ADManager.getInstance().mAppContext = activity.getApplicationContext();
        File stale = new File(picDir(), "999_old_pic");
        File loading = new File(picDir(), "999_old_pic_temp");
        // The fetch must remove a picture file of an old ad but leave the _temp file alone.
        assertTrue(stale.createNewFile());
        assertTrue(loading.createNewFile());

        ADManager.getInstance().initial(APPID, APPKEY, activity);
        listen();
        // the fetch's broadcast, then the pictures'
        assertTrue("broadcasts", waitFor(() -> broadcasts.get() == 2));
        // 9 pictures: ad 301 shows one file both ways, the temp file stays
        assertTrue("pictures", waitFor(() -> picDir().list().length == 10));
        assertFalse(stale.exists());
        assertTrue(loading.exists());

        // The four positions and five ads come from the stub's answer.
        assertEquals(4, rows("ad_pos_tbl"));
        assertEquals(5, rows("ad_tbl"));
        ADPosInfo banner = ADManager.getInstance().getPosInfoById("1");
        // mADIds lists the position's ad ids, each followed by a comma, and mADList holds the ads
        // in that order.
        assertEquals("101,102,", banner.mADIds);
        assertEquals(2, banner.mADList.size());
        ADContentInfo first = banner.mADList.get(0);
        assertEquals(101, first.mcontentId);
        assertEquals("星际赛车", first.mTitle);
        assertEquals(9101, first.miScheduleId);
        assertEquals("http://download.example/apk/racing.apk", first.mJumpUrl);
        // After the save, mPicUrl_H holds a local path inside picDir, and the file has the same
        // bytes as the server's file.
        File pic = new File(first.mPicUrl_H);
        assertEquals(picDir(), pic.getParentFile());
        assertArrayEquals(Files.readAllBytes(new File(SERVER_PICS, "banner1_h.png").toPath()),
                Files.readAllBytes(pic.toPath()));
        assertEquals(SERVER_LAST_UPD, ADPreferenceManager.getLastUpdateTime(activity));
        // The request interval from the answer is stored as 300000.
        assertEquals(300000L, ADPreferenceManager.getReqIntervalTime(activity));

        // the next tick asks with the saved time, signed with it, and the server has nothing new
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(60000));
        waitForAnswer(2);
        assertEquals(SERVER_LAST_UPD, AdHandler.lastRequest.getUintSlastupdtime());
        // The signature is the MD5 hex of APPKEY followed by the decimal last update time.
        assertEquals(md5(APPKEY + SERVER_LAST_UPD), AdHandler.lastRequest.getStrSig().toStringUtf8());
        // The server has nothing new, so there is no third broadcast and the ad table is
        // unchanged.
        assertEquals(2, broadcasts.get());
        assertEquals(5, rows("ad_tbl"));
    }

    @Test
    public void wrongKeyIsRefusedAndNothingStored() throws Exception {
        // The server refuses the request signed with the wrong key, so nothing is stored, no
        // broadcast is sent, and the saved last update time stays 0.
        ADManager.getInstance().initial(APPID, "not-the-key", activity);
        listen();
        waitForAnswer(1);
        assertNotNull(AdHandler.lastRequest);
        assertEquals(0, AdHandler.lastRequest.getUintSlastupdtime());
        assertEquals(0, broadcasts.get());
        assertEquals(0, rows("ad_pos_tbl"));
        assertEquals(0, rows("ad_tbl"));
        assertEquals(0, picDir().list().length);
        assertEquals(0, ADPreferenceManager.getLastUpdateTime(activity));
    }

    @Test
    public void clientAddressIsSentUnsigned() throws Exception {
        ADManager.getInstance().mActivity = activity;
        ADRequestPara para = new ADRequestPara(activity);
        para.mAppId = APPID;
        para.mClientIP = "192.168.1.20";
        // The address is packed with its first octet highest: 192, 168, 1 and 20 become the bytes
        // C0, A8, 01 and 14.
        assertEquals(0xC0A80114L, ADReqManage.getInstance().getReqPacket(para).getUintSclientip());
    }

    @Test
    public void pictureNotMatchingItsHashIsDropped() throws Exception {
        ADManager.getInstance().mAppContext = activity.getApplicationContext();
        ADManager.getInstance().mActivity = activity;
        ADContentInfo bad = new ADContentInfo();
        bad.mcontentId = 7;
        bad.mPicUrl_H = "http://ads.example/pic/exit.png";
        // A hash of other text can never match the picture, so this save must be dropped and leave
        // no file.
        bad.mHashValue_H = md5("something else");
        ADContentInfo good = new ADContentInfo();
        good.mcontentId = 8;
        good.mPicUrl_H = "http://ads.example/pic/exit.png";
        good.mHashValue_H = md5(Files.readAllBytes(new File(SERVER_PICS, "exit.png").toPath()));
        ADPic.savePics(bad);
        ADPic.savePics(good);
        // one loader thread: the bad one is done when the good one is there
        assertTrue(waitFor(() -> ADPic.checkPicExist(8, good.mPicUrl_H, good.mHashValue_H)));
        assertFalse(ADPic.checkPicExist(7, bad.mPicUrl_H, bad.mHashValue_H));
        // Only the good picture is left in the folder.
        assertEquals(1, picDir().list().length);
    }

    @Test
    public void getUrlSignsKeyAndTimestamp() throws Exception {
        ADManager.getInstance().mActivity = activity;
        Uri url = Uri.parse(UrlManager.getUrl("http://ads.example/adCrossServer/Config", APPID, APPKEY));
        assertEquals("/adCrossServer/Config", url.getPath());
        assertEquals(APPID, url.getQueryParameter("iAppId"));
        String timestamp = url.getQueryParameter("timestamp");
        // The timestamp is in milliseconds and lies within a minute of now.
        assertTrue(Math.abs(System.currentTimeMillis() - Long.parseLong(timestamp)) < 60000);
        // sig is the MD5 hex of APPKEY followed by the timestamp text exactly as sent.
        assertEquals(md5(APPKEY + timestamp), url.getQueryParameter("sig"));
        // The screen density in dpi is sent as sScreenDpi.
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().densityDpi),
                url.getQueryParameter("sScreenDpi"));
    }
}
