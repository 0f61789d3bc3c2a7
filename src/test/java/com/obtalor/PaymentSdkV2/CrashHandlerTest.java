/*
 * Checks CrashHandler, the uncaught-exception handler that init registers. Each test waits until
 * init has turned errorloginControl to "1", then makes crashes run on worker threads. crashAt
 * builds a crash with a chosen stack trace and passes it straight to the handler. The tests check
 * three things: each report is labelled with a kind, written to payment_error.log, and uploaded to
 * the stub server. The log file is deleted once the upload succeeds, and nothing is written when
 * the control is off.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.Log.CrashHandler;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.PaymentHandler;
import stubserver.StubServer;

/** A crash classified, and with errorloginControl "1" written and uploaded. */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest extends PaymentTestBase {

    @Before
    public void clearLogs() {
        // The uploaded reports are kept in a static list, so they are cleared before each test.
        PaymentHandler.errorLogs.clear();
    }

    private File logFile() {
        // The local log that holds reports until they are uploaded; it exists only while something
        // is waiting to be sent.
        return new File(activity.getFilesDir(), "payment_error.log");
    }

    /** A crash on a worker thread (the handler ends the process only for the main thread). */
    private static void crash(final Runnable body) throws Exception {
        // The join waits at most 5 s, so a crash that blocks cannot hang the test.
        Thread t = new Thread(body);
        t.start();
        t.join(5000);
    }

    /** A crash whose stack trace has just these frames ("class.method"). */
    private static void crashAt(String... frames) throws Exception {
        final RuntimeException ex = new RuntimeException("crash");
        StackTraceElement[] trace = new StackTraceElement[frames.length];
        for (int i = 0; i < frames.length; i++) {
            // Each frame is split at its last dot: "java.lang.Thread.run" gives the class
            // java.lang.Thread and the method run. A frame with no dot would make substring throw.
            int dot = frames[i].lastIndexOf('.');
            trace[i] = new StackTraceElement(frames[i].substring(0, dot), frames[i].substring(dot + 1), "F.java", 1);
        }
        ex.setStackTrace(trace);
        // Calls the handler directly on the worker thread with the built exception, so the report
        // sees exactly these frames.
        crash(() -> CrashHandler.getInstance().uncaughtException(Thread.currentThread(), ex));
    }

    @Test
    public void crashInBillingIsWrittenAndUploaded() throws Exception {
        init();
        // errorloginControl is set by work that init starts and that finishes later, so the crash
        // must wait for it or no report would be written.
        assertTrue(idleUntil(() -> "1".equals(PaymentJoy.errorloginControl)));
        PaymentJoy.inBilling = 1;
        // The exception from doBilling escapes on the worker thread and reaches the default
        // handler that init registered; the report names the doBilling frame and records inBilling
        // as "1".
        crash(() -> GameInterface.doBilling(activity, 2, "002", "0", 1, null));
        assertTrue(idleUntil(() -> PaymentHandler.errorLogs.size() == 1));
        JSONObject log = PaymentHandler.errorLogs.get(0);
        assertTrue(log.getString("CMError").contains("GameInterface.doBilling"));
        assertEquals("1", log.getString("inBilling"));
        assertEquals("0", log.getString("ctx_null"));
        assertEquals(SdkAPI.getUid(), log.getString("uid"));
        assertTrue(idleUntil(() -> !logFile().exists()));
    }

    @Test
    public void firstMatchingKindLabelsTheCrash() throws Exception {
        init();
        assertTrue(idleUntil(() -> "1".equals(PaymentJoy.errorloginControl)));
        // The first frame decides the kind: this trace also holds a PaymentJoy frame but is
        // labelled CMError, and the next one also holds an SdkAPI frame but is labelled
        // PaymentError. The indexed checks below rely on the reports arriving in crash order.
        crashAt("cn.cmgame.billing.api.GameInterface.doBilling", "com.obtalor.PaymentSdkV2.PaymentJoy.pay");
        crashAt("com.obtalor.PaymentSdkV2.PaymentJoy.pay", "com.obtalor.gamecenter.sdk.offline.api.SdkAPI.getUid");
        crashAt("com.obtalor.gamecenter.sdk.offline.api.SdkAPI.getUid");
        crashAt("java.lang.Thread.run");
        assertTrue(idleUntil(() -> PaymentHandler.errorLogs.size() == 4));
        String[] kinds = {"CMError", "PaymentError", "GameCenterError", "unknown"};
        for (int i = 0; i < 4; i++) {
            assertTrue(kinds[i], PaymentHandler.errorLogs.get(i).has(kinds[i]));
        }
    }

    @Test
    public void reportKeptUntilUploadedAndOnlyWhenControlIsOn() throws Exception {
        init();
        assertTrue(idleUntil(() -> "1".equals(PaymentJoy.errorloginControl)));
        // With the control at "0" the crash is neither written nor sent.
        PaymentJoy.errorloginControl = "0";
        crashAt("java.lang.Thread.run");
        assertFalse(logFile().exists());

        PaymentJoy.errorloginControl = "1";
        // With the server down the upload fails, so the report stays in the log as one line.
        StubServer.stop();
        crashAt("java.lang.Thread.run");
        Thread.sleep(500);
        assertEquals(1, Files.readAllLines(logFile().toPath()).size());

        StubServer.start();
        // With the server back, one more crash uploads the kept report and the new one, so two
        // reports arrive and the file is deleted.
        crashAt("java.lang.Thread.run");
        assertTrue(idleUntil(() -> PaymentHandler.errorLogs.size() == 2));
        assertFalse(logFile().exists());
    }
}
