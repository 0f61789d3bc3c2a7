/*
 * Tests Open for mode 2 tasks after init against the stub server, using ThumbsSupport helpers to
 * read started activities and opened links. When msg_switch is on, MsgPage counts down before the
 * link is opened; when it is off, the link opens at once. Either way the reward is paid, a click
 * with the task's id is reported and the task is used up; an empty app_url fails and leaves
 * everything as it was.
 */
package com.norvofen.thumbsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.ThumbsHandler;

/** Open in mode 2 opens the task's link, through MsgPage when msg_switch is on. */
@RunWith(RobolectricTestRunner.class)
public class ThumbsLinkModeTest extends ThumbsSupport {

    @Before
    public void initSdk() throws Exception {
        init(game);
    }

    @Test
    public void msgSwitchOnShowsMsgPageFirst() throws Exception {
        SDK.Open2(reward);
        Activity page = open(nextStarted());
        assertSame(MsgPage.class, page.getClass());
        // The countdown starts at 3 and drops by one each second, so after 2 s it reads 1.
        assertEquals("3", ((TextView) view(page, "thumbsup_msg_counter")).getText());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("1", ((TextView) view(page, "thumbsup_msg_counter")).getText());
        // Until the countdown ends nothing is sent, no reward is paid and the task is still there.
        assertTrue(WXAPIFactory.sent.isEmpty() && reward.got == null && SDK.HaveTask(1));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // At 3 s the page finishes itself and opens the mini-program link for task 1.
        assertTrue(page.isFinishing());
        assertEquals("WeChat wx5f1e2d3c4b5a6978 gh_3a1b2c3d4e5f pages/index/index?u= 0", linkOpened(0));
        await(() -> reward.got != null && ThumbsHandler.clicks.size() == 1);
        assertEquals("20", reward.got);
        assertTrue(ThumbsHandler.clicks.get(0).endsWith(" l201"));
        assertFalse(SDK.HaveTask(1));
    }

    @Test
    public void msgSwitchOffOpensLinkAtOnce() throws Exception {
        SDK.Open(reward, 5);
        // With msg_switch off the reward comes back inside the Open call itself.
        assertEquals("25", reward.got);
        assertFalse(SDK.HaveTask(5));
        assertEquals("VIEW mqqwpa://im/chat?chat_type=wpa&uin=800012345", linkOpened(0));
        await(() -> ThumbsHandler.clicks.size() == 1);
        assertTrue(ThumbsHandler.clicks.get(0).endsWith(" l202"));
        // gone: a second Open does nothing and calls nothing back
        reward.got = null;
        SDK.Open(reward, 5);
        assertNull(reward.got);
    }

    @Test
    public void emptyLinkUrlFails() throws Exception {
        // Task 1 is replaced by a mode 2 entry whose app_url is empty.
        SDK.severData[1] = new thumbsData(new JSONObject(
                "{\"task\":\"true\",\"mode\":\"2\",\"show_aid\":\"s201\",\"data\":{\"a_id\":\"l201\",\"app_url\":\"\",\"price\":\"20\"}}"));
        assertTrue(SDK.HaveTask(1));
        SDK.Open2(reward);
        assertEquals("fail", reward.got);
        // The sleep and idle give any background or posted work time to run, so the missing
        // activity and click are not just late.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(ThumbsHandler.clicks.isEmpty());
        assertTrue(SDK.HaveTask(1));
    }
}
