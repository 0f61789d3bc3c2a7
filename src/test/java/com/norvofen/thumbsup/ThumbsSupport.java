/*
 * Gives the thumbs-up tests a shared base. Before each test it clears the SDK's static state and
 * the stub server's logs, starts the server, and builds a plain host activity and a Reward
 * callback. Its static helpers all drive Robolectric's main looper. await polls a condition while
 * running posted work, and init, nextStarted and linkOpened are built on it. open, view, rows and
 * tapRow build a started page and act on its rows as a user would. Because the SDK keeps its state
 * in static fields, reset must run before anything else touches the SDK.
 */
package com.norvofen.thumbsup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;
import stubserver.ThumbsHandler;

/**
 * What the thumbs-up tests and ThumbsExample share: the game's activity, waits, pages, taps. The
 * tests extend it for its set-up: a fresh SDK state, the stub server, the game's activity, a reward.
 */
public class ThumbsSupport {
    /**
     * The host activity handed to the SDK; every test gets a new one.
     */
    protected Activity game;
    /**
     * Collects the outcome of SDK.Open; a test may set got back to null to wait for the next
     * result.
     */
    protected Reward reward;

    @Before
    public void startServer() throws Exception {
        // The SDK and the stub classes keep their state in static fields that outlive a single
        // test, so reset clears them before the server starts.
        reset();
        StubServer.start();
        game = game();
        reward = new Reward();
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    /** The game's activity (the Unity host's), which the SDK is given. */
    public static Activity game() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Forgets the SDK's process state, as a fresh process would (the stores are per test). */
    public static void reset() {
        // Blanks the client id, the task data and the show counter, which are the SDK fields a new
        // process would start without.
        SDK.ClientId = "";
        SDK.severData = null;
        SDK.Showing_NotifyServer_counter = 0;
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        WXAPIFactory.sent.clear();
        ThumbsHandler.shows.clear();
        ThumbsHandler.clicks.clear();
        StubServer.received.clear();
    }

    /** How many tasks the server gave. */
    public static int tasks() {
        // Zero when no task data has arrived yet, as well as when the server gave none.
        return SDK.severData == null ? 0 : SDK.severData.length;
    }

    /** Runs the main looper until cond holds, for at most 10 s of real time. */
    public static void await(BooleanSupplier cond) throws InterruptedException {
        // Each pass runs all posted main-thread work, then sleeps 20 ms so background threads can
        // move on. A condition that never holds gives about 500 passes and then an AssertionError
        // after 10 s of wall-clock time.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(20);
        }
    }

    /** A callback of Open that keeps what it got: the reward, or "fail". */
    public static class Reward implements SdkCallBackR {
        public String got;

        @Override
        public void Onfail() {
            got = "fail";
        }

        @Override
        public void OnSuccess(int reward) {
            got = String.valueOf(reward);
        }
    }

    /** SDK.Init on the game's activity; "success" or "fail" as called back. */
    public static String init(Activity game) throws InterruptedException {
        return init(game, null);
    }

    /** SDK.Init on the game's activity with the game's info. */
    public static String init(Activity game, HashMap<String, String> gameInfo) throws InterruptedException {
        // The callback writes into a one-element array because a lambda or anonymous class can
        // only capture effectively final locals.
        final String[] result = {null};
        SDK.Init(game, new SdkCallBack() {
            @Override
            public void Onfail() {
                result[0] = "fail";
            }

            @Override
            public void OnSuccess() {
                result[0] = "success";
            }
        }, gameInfo);
        await(() -> result[0] != null);
        return result[0];
    }

    /** The next activity started by anyone, waiting for it. */
    public static Intent nextStarted() throws InterruptedException {
        final Intent[] next = {null};
        // getNextStartedActivity removes the intent from Robolectric's queue, so the assignment
        // inside the condition keeps it for return.
        await(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Waits for the next link the SDK opens: "VIEW uri [in package]" for a started activity, or
     * "WeChat appId userName path type" for a mini program launch (the first after the launches
     * counted in wxSeen).
     */
    public static String linkOpened(int wxSeen) throws InterruptedException {
        final Intent[] next = {null};
        // The WeChat count is checked first and || short-circuits, so no started intent is taken
        // off the queue while a launch is pending. For example, with wxSeen 0 and one launch sent,
        // the result is "WeChat " plus entry 0.
        await(() -> WXAPIFactory.sent.size() > wxSeen
                || (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        if (next[0] == null) {
            return "WeChat " + WXAPIFactory.sent.get(wxSeen);
        }
        // " in package" is added only when the intent names a target package, which is how a
        // pinned mqqwpa link shows up.
        return "VIEW " + next[0].getData() + (next[0].getPackage() == null ? "" : " in " + next[0].getPackage());
    }

    /** Creates and shows the page the intent starts, as Android would. */
    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        // The class named by the started intent's component is the page to build; the cast trusts
        // that it is an Activity.
        Class<? extends Activity> page = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        // setup runs the create, start and resume lifecycle with the started intent, and visible
        // shows the page so its views get laid out before the tests look at them.
        Activity activity = Robolectric.buildActivity(page, intent).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /** A view of the page by its id name. */
    public static View view(Activity page, String idName) {
        return page.findViewById(page.getResources().getIdentifier(idName, "id", page.getPackageName()));
    }

    /** The rows the adapter put into thumbsup_list_content. */
    public static ViewGroup rows(Activity page) {
        // Pages hold their rows in one of two ways: a ListView as the first child of
        // thumbsup_list_content, or a wrapper whose first child holds the rows, as the sideways
        // mode 5 list does.
        ViewGroup content = (ViewGroup) view(page, "thumbsup_list_content");
        View list = content.getChildAt(0);
        return list instanceof ListView ? (ViewGroup) list : (ViewGroup) ((ViewGroup) list).getChildAt(0);
    }

    /** Taps row i as a user would. */
    public static void tapRow(Activity page, int i) {
        ViewGroup rows = rows(page);
        // ListView rows are handled by the list's item-click listener and not by the row's own
        // click, so a ListView needs performItemClick with the row's position and id.
        if (rows instanceof ListView) {
            ListView list = (ListView) rows;
            list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
        } else {
            rows.getChildAt(i).performClick();
        }
        // Runs the work the tap posted before the caller looks at the result.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
