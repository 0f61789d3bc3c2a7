/*
 * Tests how reports travel from ReportEvent.upload to the stub report server, and what happens to
 * reports that fail to send. setUp resets the singletons and clears the server's received list
 * before starting it. It then gives ADManager only an application context, so reports are sent
 * without initial running. Uploads finish on background threads, so every assertion polls through
 * AdFetchTest.waitFor. The tests poll either ReportHandler.reports or the failed-report table,
 * which queued() counts and content() reads by _id.
 */
package com.tencent.adsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.adsdk.ad.ADItem;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.stat.ReportEvent;

import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ReportHandler;
import stubserver.StubServer;
import tencent.ieg.mcross.DatabaseHelper;
import tencent.ieg.mcross.McrossReport;
import tencent.ieg.mcross.UploadLog;

/**
 * ReportEvent.upload → FormatLog → UploadLog → HttpHelper → report.example, and the
 * database of reports that could not be sent.
 */
@RunWith(RobolectricTestRunner.class)
public class AdReportTest {

    /**
     * The stream is kept when the test is constructed so tearDown can put it back after
     * fullQueueOverwritesItsOldestReport silences System.err.
     */
    private final PrintStream err = System.err;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        // Singleton state from an earlier test would otherwise carry its context and queued work
        // into this one.
        AdFetchTest.resetSingletons();
        ReportHandler.reports.clear();
        StubServer.start();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the context is set; ADManager.initial is never called here.
        ADManager.getInstance().mAppContext = activity.getApplicationContext();
    }

    @After
    public void tearDown() throws Exception {
        // Upload threads are joined before the server stops, so a late send cannot land in the
        // next test's ReportHandler.reports.
        AdScreens.endUploads();
        StubServer.stop();
        System.setErr(err);
    }

    /**
     * Of these constructor values, showReportReachesReportServer reads back 11 as space id, 1105
     * as assistant id, 9101 as schedule id, 2 as frame and banner-a as extend; the rest are not
     * checked.
     */
    private static ADItem item(int contentId) {
        return new ADItem(contentId, 11, "http://download.example/apk/racing.apk", 1, 1, 1, null,
                31, 41, 1105, "星际赛车", 9101, 51, 2, "banner-a");
    }

    /**
     * The ad goes under "aditem" and the report type under "logType". ReportEvent.upload's sending
     * runs on UploadLog's threads, so callers must poll for its result.
     */
    private void upload(int contentId, int logType) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("aditem", item(contentId));
        params.put("logType", logType);
        ReportEvent.upload(activity, params);
    }

    /**
     * Opens its own helper on each call and closes both the cursor and the helper, so polling it
     * many times inside waitFor leaves no database handles open.
     */
    private int queued() {
        DatabaseHelper helper = new DatabaseHelper(activity, UploadLog.sDatabaseName);
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + UploadLog.sTableName, null);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        helper.close();
        return n;
    }

    @Test
    public void showReportReachesReportServer() throws Exception {
        upload(101, ReportEvent.TYPE_AD_SHOW);
        assertTrue(AdFetchTest.waitFor(() -> ReportHandler.reports.size() == 1));
        McrossReport.Report r = ReportHandler.reports.get(0);
        assertEquals(ReportEvent.TYPE_AD_SHOW, r.getUintType());
        assertEquals(101, r.getUintContentid());
        assertEquals(11, r.getUintSpaceid());
        assertEquals(9101, r.getUintScheduleid());
        assertEquals(1105, r.getUintAssistantid());
        assertEquals(2, r.getUintFrame());
        assertEquals("banner-a", r.getStrExtend().toStringUtf8());
        // The report's timestamp is in seconds, so it is compared with the current time divided by
        // 1000, allowing up to 60 s of difference.
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - r.getUintTimestamp()) < 60);
        // A report that was sent leaves no row in the failed-report table.
        assertEquals(0, queued());
    }

    @Test
    public void reportsMadeTogetherEachArriveOnce() throws Exception {
        for (int id = 101; id <= 105; id++) {
            upload(id, ReportEvent.TYPE_AD_SHOW);
        }
        // reports(5) waits for at least five arrivals; the set must then hold all five content
        // ids, 101 to 105.
        Set<Long> ids = new HashSet<Long>();
        for (McrossReport.Report r : AdScreens.reports(5)) {
            ids.add(r.getUintContentid());
        }
        assertEquals(5, ids.size());
    }

    @Test
    public void reportFailingIsQueuedAndSentWithTheNext() throws Exception {
        // With the server down, the click report's send fails and it is written to the table.
        StubServer.stop();
        upload(101, ReportEvent.TYPE_AD_CLICK);
        assertTrue(AdFetchTest.waitFor(() -> queued() == 1));
        Thread.sleep(500); // the upload thread also tries the queue once, and fails

        // Once the server is back, the next upload sends its own report first (102) and then
        // re-sends the queued one (101), whose row is then deleted; the index order asserted below
        // depends on this.
        StubServer.start();
        upload(102, ReportEvent.TYPE_AD_SHOW);
        assertTrue(AdFetchTest.waitFor(() -> ReportHandler.reports.size() == 2 && queued() == 0));
        assertEquals(102, ReportHandler.reports.get(0).getUintContentid());
        McrossReport.Report resent = ReportHandler.reports.get(1);
        assertEquals(101, resent.getUintContentid());
        assertEquals(ReportEvent.TYPE_AD_CLICK, resent.getUintType());
    }

    @Test
    public void fullQueueOverwritesItsOldestReport() throws Exception {
        // The table is filled to 100 rows by direct inserts while the server is down, so the next
        // report can only be stored by replacing a row.
        StubServer.stop();
        System.setErr(new PrintStream(OutputStream.nullOutputStream())); // 100 failed re-sends
        DatabaseHelper helper = new DatabaseHelper(activity, UploadLog.sDatabaseName);
        SQLiteDatabase db = helper.getWritableDatabase();
        for (int i = 0; i < 100; i++) {
            ContentValues values = new ContentValues();
            // One distinct byte per row lets each row be identified later. The _id values start at
            // 1, so the row inserted when i is 40 has _id 41, and the row for i = 41 has _id 42.
            values.put("content", new byte[] {(byte) i});
            // row 40 is the oldest
            values.put("time", i == 40 ? 1000 : 2000 + i);
            db.insert(UploadLog.sTableName, null, values);
        }
        helper.close();
        upload(103, ReportEvent.TYPE_AD_CLICK);
        // The wait ends once _id 41 holds more than one byte, meaning a serialized report replaced
        // the oldest row (time 1000). The count stays at 100, and the next row still holds its
        // byte 41.
        assertTrue(AdFetchTest.waitFor(() -> content(41).length > 1));
        assertEquals(100, queued());
        assertEquals(103, McrossReport.Report.parseFrom(content(41)).getUintContentid());
        assertArrayEquals(new byte[] {41}, content(42));
    }

    /**
     * Reads the blob stored under one _id; the row is expected to exist, because moveToFirst's
     * result is not checked.
     */
    private byte[] content(int id) {
        DatabaseHelper helper = new DatabaseHelper(activity, UploadLog.sDatabaseName);
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT content FROM " + UploadLog.sTableName + " WHERE _id = ?",
                new String[] {String.valueOf(id)});
        c.moveToFirst();
        byte[] content = c.getBlob(0);
        c.close();
        helper.close();
        return content;
    }
}
