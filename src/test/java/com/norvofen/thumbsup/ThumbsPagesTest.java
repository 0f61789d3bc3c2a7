/*
 * Exercises SDK.Open for task indices 0, 2, 3 and 4, each of which starts a different list page.
 * openAndTapFirst holds the flow they share: open the started page under Robolectric, count its
 * rows, tap the first row, expect a market link, then wait for the reward and the click report. It
 * also proves that a second tap on the same row does nothing. Each test then checks its page's own
 * parts: which button drawable each row shows, the task-clearing rule, the gallery's timed
 * pictures, and the close or back control.
 */
package com.norvofen.thumbsup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvofen.thumbsup.funchtion.CircularGallery;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.ThumbsHandler;

/** Open in modes 1, 3, 4 and 5 shows the list page; a tap opens, reports, marks, rewards. */
@RunWith(RobolectricTestRunner.class)
public class ThumbsPagesTest extends ThumbsSupport {

    /**
     * SDK.Open needs the task data that init fetches from the stub server, so every test first
     * waits here for the init callback.
     */
    @Before
    public void initSdk() throws Exception {
        init(game);
    }

    /** Opens task index, checks its page lists rows, taps the first, checks what follows. */
    private Activity openAndTapFirst(int index, Class<?> page, int rows, String aId, String price) throws Exception {
        // SDK.Open only starts an intent; Robolectric does not create the activity itself, so
        // nextStarted waits for the intent and open builds and shows the page.
        SDK.Open(reward, index);
        Activity activity = open(nextStarted());
        assertSame(page, activity.getClass());
        assertEquals(rows, rows(activity).getChildCount());
        tapRow(activity, 0);
        assertEquals("VIEW market://details?id=com.example.starrunner", linkOpened(0));
        // The reward callback and the click report both come back asynchronously, so both are
        // awaited together; the click line must end with the client id and the item id, such as
        // a101.
        await(() -> reward.got != null && ThumbsHandler.clicks.size() == 1);
        assertEquals(price, reward.got);
        assertTrue(ThumbsHandler.clicks.get(0).endsWith(" " + SDK.ClientId + " " + aId));
        // a tapped item is done: a second tap does nothing
        reward.got = null;
        tapRow(activity, 0);
        // The sleep and the looper run give any asynchronous work from the second tap time to
        // appear before the test asserts that neither a reward nor a started activity came.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, reward.got);
        assertEquals(null, shadowOf(activity.getApplication()).getNextStartedActivity());
        return activity;
    }

    /**
     * Finds a row's button by its resource id name; the tests compare its drawable by identity
     * with IteamDatas' btn1 and btn2, and tapped rows are expected to show btn2.
     */
    private static ImageView button(Activity page, int row) {
        return (ImageView) ((ViewGroup) rows(page).getChildAt(row))
                .findViewById(page.getResources().getIdentifier("thumbsup_iteam_button", "id", page.getPackageName()));
    }

    @Test
    public void mode1ListsItemsAndClearsTaskWhenAllAreTapped() throws Exception {
        Activity page = openAndTapFirst(0, thumbsupPage.class, 2, "a101", "50");
        assertEquals("好友都在玩", ((TextView) view(page, "thumbsup_tittle_note")).getText());
        assertSame(thumbsupPage.IteamDatas[0].btn2, button(page, 0).getDrawable());
        assertSame(thumbsupPage.IteamDatas[1].btn1, button(page, 1).getDrawable());
        // Task 0 still has an untapped row, so it stays open; tapping that last row must clear it.
        assertTrue(SDK.HaveTask(0));
        tapRow(page, 1);
        assertEquals("VIEW market://details?id=com.example.blocktower", linkOpened(0));
        await(() -> "30".equals(reward.got));
        assertFalse(SDK.HaveTask(0));
        view(page, "thumbsup_close").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void mode3ListsItemsAndGoesBack() throws Exception {
        Activity page = openAndTapFirst(2, thumbsupPage3.class, 2, "a301", "10");
        // Mode 3 rows show the item's reward in thumbsup_note, here "+10" for the price 10.
        assertEquals("+10", ((TextView) rows(page).getChildAt(0)
                .findViewById(page.getResources().getIdentifier("thumbsup_note", "id", page.getPackageName()))).getText());
        assertSame(thumbsupPage3.IteamDatas[0].btn2, button(page, 0).getDrawable());
        view(page, "thumbsup_tittle_back").performClick();
        assertTrue(page.isFinishing());
    }

    /**
     * The gallery is the first child of thumbsup_tittle_bg; a click on it opens the link of the
     * picture shown at that moment.
     */
    private static CircularGallery gallery(Activity page) {
        return (CircularGallery) ((ViewGroup) view(page, "thumbsup_tittle_bg")).getChildAt(0);
    }

    @Test
    public void mode4ListsItemsAndGalleryOpensItsLinks() throws Exception {
        Activity page = openAndTapFirst(3, thumbsupPage4.class, 2, "a401", "40");
        assertSame(thumbsupPage4.IteamDatas[0].btn2, button(page, 0).getDrawable());
        gallery(page).performClick();
        assertEquals("VIEW market://details?id=com.example.starrunner", linkOpened(0));
        // the second picture has a blank link: a tap on it opens nothing
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        gallery(page).performClick();
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(page.getApplication()).getNextStartedActivity());
        view(page, "thumbsup_tittle_back").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void mode5ListsItemsSidewaysAndGalleryGoesRound() throws Exception {
        // Mode 5 has three rows laid out sideways, so rows takes the non-ListView branch and
        // tapRow clicks the row views directly.
        Activity page = openAndTapFirst(4, thumbsupPage5.class, 3, "a501", "60");
        assertSame(thumbsupPage5.IteamDatas[0].btn2, button(page, 0).getDrawable());
        assertSame(thumbsupPage5.IteamDatas[2].btn1, button(page, 2).getDrawable());
        // Each 4 s step moves the gallery on by one picture: the first step reaches a mini program
        // link and the second an mqqwpa link. Passing WXAPIFactory.sent.size() to linkOpened skips
        // the WeChat launch already counted, so only a started activity can match.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        gallery(page).performClick();
        assertTrue(linkOpened(0).startsWith("WeChat wx5f1e2d3c4b5a6978 gh_3a1b2c3d4e5f pages/index/index?"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        gallery(page).performClick();
        assertEquals("VIEW mqqwpa://im/chat?chat_type=wpa&uin=800012345", linkOpened(WXAPIFactory.sent.size()));
        view(page, "thumbsup_close").performClick();
        assertTrue(page.isFinishing());
    }
}
