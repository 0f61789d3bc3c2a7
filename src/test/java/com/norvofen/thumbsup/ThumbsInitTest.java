/*
 * Tests SDK start-up and show reporting against the stub server, using init, game, tasks and await
 * from ThumbsSupport. Init must get a client id once and keep it in the app's LocalDB.data
 * preferences, or in shared storage when that is mounted; HaveTask follows the fetched task list;
 * Showing reports a show only for mode 2 tasks and retries while init has not succeeded.
 */
package com.norvofen.thumbsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;

import java.time.Duration;
import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import stubserver.StubServer;
import stubserver.ThumbsHandler;

/** Init (client id, task data), HaveTask, and Showing with its retries. */
@RunWith(RobolectricTestRunner.class)
public class ThumbsInitTest extends ThumbsSupport {

    private long clientIdRequests() {
        // Counts client-id requests seen by the stub server, to tell a new request from a stored
        // id.
        return StubServer.received.stream().filter(r -> r.contains("/thumbsup/clientid")).count();
    }

    @Test
    public void initGetsClientIdOnceAndKeepsIt() throws Exception {
        assertEquals("success", init(game));
        String id = SDK.ClientId;
        assertNotEquals("", id);
        assertEquals(1, clientIdRequests());
        assertTrue(SDK.HaveTask(0) && SDK.HaveTask(4));
        // Index -1 and index tasks() both lie outside the list, so both report no task.
        assertFalse(SDK.HaveTask(-1) || SDK.HaveTask(tasks()));
        assertEquals(id, game.getSharedPreferences("LocalDB.data", Context.MODE_PRIVATE).getString("ClientId", ""));

        // a new process: the stored id is read back, not asked for again
        SDK.ClientId = "";
        assertEquals("success", init(game));
        assertEquals(id, SDK.ClientId);
        assertEquals(1, clientIdRequests());

        // with shared storage usable, the id goes there and outlives the app's own data
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        SDK.ClientId = "";
        game.getSharedPreferences("LocalDB.data", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("success", init(game));
        String shared = SDK.ClientId;
        assertNotEquals(id, shared);
        // Clearing the preferences forces one new request, giving a second id.
        assertEquals(2, clientIdRequests());
        SDK.ClientId = "";
        game.getSharedPreferences("LocalDB.data", Context.MODE_PRIVATE).edit().clear().commit();
        assertEquals("success", init(game));
        assertEquals(shared, SDK.ClientId);
        // The second clear is met from shared storage, so there is no third request.
        assertEquals(2, clientIdRequests());
    }

    @Test
    public void taskEntryMissingItsGameHasNoTask() throws Exception {
        // "task" true is not enough: an empty data array means no task.
        assertFalse(new thumbsData(new JSONObject("{\"task\":\"true\",\"mode\":\"1\",\"data\":[]}")).HaveTask());
    }

    @Test
    public void initFailsWhenServerIsDown() throws Exception {
        StubServer.stop();
        assertEquals("fail", init(game));
        assertFalse(SDK.HaveTask(0));
    }

    @Test
    public void showingReportsShowTimeOfItsModes() throws Exception {
        init(game);
        SDK.Showing(0);  // mode 1 reports on Open, not here
        SDK.Showing(1);  // mode 2
        // The report is sent asynchronously, hence the wait before checking what the server got.
        await(() -> ThumbsHandler.shows.size() == 1);
        assertEquals("com.garsario.agsdk s201", ThumbsHandler.shows.get(0));
        assertTrue(StubServer.received.stream().anyMatch(r -> r.equals("thumbsup.example POST /thumbsup/show")));
        SDK.Open(new Reward(), 0);
        await(() -> ThumbsHandler.shows.size() == 2);
        assertEquals("com.garsario.agsdk s101", ThumbsHandler.shows.get(1));
    }

    @Test
    public void showingRetriesUntilInitIsDone() throws Exception {
        init(game);
        StubServer.stop();
        assertEquals("fail", init(game));  // the old task data stays, init is not done
        SDK.Showing(1);
        // Showing before a successful init only counts one pending report.
        assertEquals(1, SDK.Showing_NotifyServer_counter);
        StubServer.start();
        assertEquals("success", init(game));
        // Once init succeeds, the next 5 s retry sends the pending show and resets the counter to
        // 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(() -> ThumbsHandler.shows.size() == 1);
        assertEquals(0, SDK.Showing_NotifyServer_counter);

        // a task that is gone: five retries 5 s apart, then it stops
        Reward reward = new Reward();
        // Opening task 5 uses it up, so the later Showing has no task to report.
        SDK.Open(reward, 5);
        await(() -> reward.got != null);
        assertFalse(SDK.HaveTask(5));
        SDK.Showing(5);
        int[] seen = new int[6];
        for (int i = 0; i < 6; i++) {
            seen[i] = SDK.Showing_NotifyServer_counter;
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        }
        // Sampled every 5 s, the counter climbs from 1 to 5, then returns to 0 on the sixth try
        // and stays there.
        assertEquals("[1, 2, 3, 4, 5, 0]", Arrays.toString(seen));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(0, SDK.Showing_NotifyServer_counter);
        // No show with task 5's id ever reached the server.
        assertEquals(0, ThumbsHandler.shows.stream().filter(s -> s.endsWith("s202")).count());
    }
}
