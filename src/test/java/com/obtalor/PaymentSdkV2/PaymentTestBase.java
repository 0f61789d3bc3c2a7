/*
 * Gives each payment test a fresh start. It starts the stub server, clears the recorded requests
 * and Unity messages, and resets the static flags of PaymentJoy and PlatformCM28002. It also
 * clears the default crash handler and builds a new host activity. After the test it stops the
 * server and restores the saved handler, every configuration key that config changed, and the pack
 * list. idleUntil polls a condition while running the main looper, and init is PaymentJoy.init
 * followed by one looper run.
 */
package com.obtalor.PaymentSdkV2;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.model.PlatformCM28002;
import com.obtalor.gamecenter.sdk.offline.api.SdkAPI;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import stubserver.StubServer;

/** Common set-up of the payment tests: the stub server, a game activity, and settings put back. */
public abstract class PaymentTestBase {

    protected Activity activity;
    /**
     * The value each key had before the test first changed it; a missing key is saved as null.
     */
    private final Map<String, Object> savedConfig = new HashMap<String, Object>();
    /**
     * The handler in place before this test, put back afterwards so a CrashHandler bound to this
     * test's activity does not stay registered.
     */
    private Thread.UncaughtExceptionHandler savedHandler;

    @Before
    public void setUpPayment() throws Exception {
        StubServer.start();
        StubServer.received.clear();
        UnityPlayer.messages.clear();
        packList(null);
        PaymentJoy.inBilling = 0;
        // set again by init from the pack list
        PaymentJoy.errorloginControl = "";
        PaymentJoy.isCMinit = false;
        PlatformCM28002.initsuc = false;
        // as in a new process: init registers the crash handler with this test's activity
        savedHandler = Thread.getDefaultUncaughtExceptionHandler();
        // Cleared so that the handler found after init is the one init registered.
        Thread.setDefaultUncaughtExceptionHandler(null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDownPayment() throws Exception {
        StubServer.stop();
        Thread.setDefaultUncaughtExceptionHandler(savedHandler);
        // config changes go through new PlatformCM28002 instances too, so the configuration object
        // is shared, and restoring through another instance undoes them; a saved null removes the
        // key again.
        JSONObject config = new PlatformCM28002().getPaymentConfig();
        for (Map.Entry<String, Object> e : savedConfig.entrySet()) {
            config.put(e.getKey(), e.getValue());
        }
        packList(null);
    }

    /** PaymentJoy.init as the game calls it, with the main looper run. */
    protected void init() {
        PaymentJoy.init(activity);
        idle();
    }

    /** Sets one key of the payment configuration (put back after the test); needs init first. */
    protected void config(String key, String value) throws Exception {
        JSONObject config = new PlatformCM28002().getPaymentConfig();
        // Only the first change of a key is saved, so calling config twice on the same key still
        // restores the value from before the test.
        if (!savedConfig.containsKey(key)) {
            savedConfig.put(key, config.opt(key));
        }
        config.put(key, value);
    }

    /** The pack list the game center holds (null: not fetched yet). */
    protected static void packList(String json) throws Exception {
        // mPackList is a private static field of SdkAPI, so it is set through reflection; null
        // means the list has not been fetched yet.
        Field f = SdkAPI.class.getDeclaredField("mPackList");
        f.setAccessible(true);
        f.set(null, json);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, for 5 s at most (PaymentExample too). */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        // 100 passes with a 50 ms sleep give about 5 s; unlike await it returns false instead of
        // throwing, so callers wrap it in assertTrue.
        for (int i = 0; i < 100; i++) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }
}
