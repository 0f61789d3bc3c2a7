/*
 * Presses MainActivity's notice buttons under Robolectric against StubServer and checks the
 * dialogs, the scrolling bar and the web view they produce. It also checks how NoticeManager keeps
 * and refreshes notice data. Before each test the NoticeManager and TaskScheduler singletons are
 * nulled by reflection so no state carries over, and the stub server starts before the activity is
 * built. Setup then polls until scene "1" has data, because the fetch finishes off the main
 * thread. press clicks a button by its text and flushes the main looper so click handlers have run
 * before any assertion.
 */
package com.tencent.agsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.garsario.agsdk.MainActivity;
import com.tencent.agsdk.api.AGSDKApi;
import com.tencent.agsdk.api.AGSDKListener;
import com.tencent.agsdk.framework.module.ModuleManage;
import com.tencent.agsdk.libware.task.TaskScheduler;
import com.tencent.agsdk.module.notice.NoticeInfo;
import com.tencent.agsdk.module.notice.NoticeManager;
import com.tencent.agsdk.module.notice.NoticeTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** The start's buttons, the notice data and the notice task. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void startWithNotices() throws Exception {
        // Cleared before the activity is built, so its startup works with new singleton instances
        // rather than ones left by an earlier test.
        reset(NoticeManager.class);
        reset(TaskScheduler.class);
        StubServer.start();
        // Cleared so the request count in noticeDataIsKeptAndNewNoticesAreAnnounced covers only
        // this test's activity.
        StubServer.received.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Waits at most 10 s. On timeout setup carries on and the tests' own assertions fail
        // instead.
        long end = System.currentTimeMillis() + 10000;
        while (ModuleManage.getNoticeData("1").isEmpty() && System.currentTimeMillis() < end) {
            SystemClock.sleep(50);
        }
    }

    /**
     * Nulls a private static field named instance, so the class must declare one or
     * getDeclaredField throws NoSuchFieldException.
     */
    private static void reset(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @After
    public void stopServer() {
        StubServer.stop();
    }

    private void press(String text) {
        // Buttons are taken as the direct children of the view at index 0 of the content frame.
        // Every child is cast to TextView, and every child whose text matches is clicked.
        ViewGroup column = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < column.getChildCount(); i++) {
            if (((TextView) column.getChildAt(i)).getText().toString().equals(text)) {
                column.getChildAt(i).performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The scrolling bar over the activity, or null. */
    private TextView scrollBar() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // A second child of the content frame is counted as the bar, since index 0 holds the
        // button column.
        return content.getChildCount() > 1 ? (TextView) content.getChildAt(1) : null;
    }

    @Test
    public void popupButtonShowsSceneOneAndTheScrollNotice() {
        press("显示弹出公告");

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("服务器将于周二凌晨维护两小时。", shadowOf(dialog).getMessage().toString());
        assertEquals("维护公告", shadowOf(dialog).getTitle().toString());
        assertTrue(scrollBar().getText().toString().contains("新版本已上线"));
    }

    @Test
    public void scrollButtonShowsTheNoticeIdSceneAndCloseHidesIt() {
        press("显示滚动公告");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        TextView bar = scrollBar();
        assertEquals("新版本已上线，欢迎体验！    周末双倍金币活动进行中。", bar.getText().toString());
        assertTrue(bar.isSelected());

        // Pausing must deselect the bar and resuming must reselect it; a TextView's marquee
        // scrolls only while it is selected or focused.
        controller.pause();
        assertFalse(bar.isSelected());
        controller.resume();
        assertTrue(bar.isSelected());

        press("关闭滚动公告");
        assertNull(scrollBar());
    }

    @Test
    public void popupAndScrollButtonLeavesTypeThreeAlone() {
        // The test expects this button to open neither an alert dialog nor the scrolling bar.
        press("弹出+滚动公告");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNull(scrollBar());
    }

    @Test
    public void browserButtonShowsTheUrlInAWebView() {
        press("内置浏览器");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        WebView webView = findWebView((ViewGroup) dialog.getWindow().getDecorView());
        assertEquals("http://www.baidu.com/", shadowOf(webView).getLastLoadedUrl());
    }

    /**
     * Depth-first search of the dialog's view tree that returns the first WebView met, or null
     * when there is none.
     */
    private static WebView findWebView(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (group.getChildAt(i) instanceof WebView) {
                return (WebView) group.getChildAt(i);
            }
            if (group.getChildAt(i) instanceof ViewGroup) {
                WebView found = findWebView((ViewGroup) group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void noticeDataIsKeptAndNewNoticesAreAnnounced() throws Exception {
        // a rotation creates the activity again, which schedules no second fetch
        controller.recreate();
        // Gives any second fetch time to reach the stub server before counting the requests that
        // start with notice.example.
        Thread.sleep(500);
        assertEquals(1, StubServer.received.stream().filter(r -> r.startsWith("notice.example")).count());
        // Scene 1 holds one notice with id n1 and scene 101 holds two. Unknown scene 7 gives an
        // empty Vector that isEmpty can be called on.
        Vector data = ModuleManage.getNoticeData("1");
        assertEquals(1, data.size());
        assertEquals("n1", ((NoticeInfo) data.get(0)).id);
        assertEquals(2, ModuleManage.getNoticeData("101").size());
        assertTrue(ModuleManage.getNoticeData("7").isEmpty());

        final List<Integer> heard = new ArrayList<Integer>();
        AGSDKApi.setListener(new AGSDKListener() {
            @Override
            public void OnNoticeNewNotify(int ret) {
                heard.add(ret);
            }

            @Override
            public String OnCrashExtMessageNotify() {
                return "";
            }
        });
        // Clears the singleton again, so a fresh NoticeManager set up on the current activity
        // handles the task run directly on this thread.
        reset(NoticeManager.class);
        NoticeManager.getInstance().init(activity);
        new NoticeTask("noticeTask").run();
        shadowOf(Looper.getMainLooper()).idle();
        // The listener hears the value 3 once, and scene 1 still has one entry, so the refetch
        // replaced the data rather than appending duplicates.
        assertEquals(List.of(3), heard);
        assertEquals(1, ModuleManage.getNoticeData("1").size());
        // the next fetch brings nothing new
        new NoticeTask("noticeTask").run();
        shadowOf(Looper.getMainLooper()).idle();
        // The heard list is unchanged, so nothing is announced when the fetch brings nothing new.
        assertEquals(List.of(3), heard);
    }

    @Test
    public void serverDownKeepsTheOldNotices() {
        // With the server stopped the task's fetch fails; the notices fetched earlier must survive
        // it and still fill the popup.
        StubServer.stop();
        new NoticeTask("noticeTask").run();
        assertEquals(1, ModuleManage.getNoticeData("1").size());
        press("显示弹出公告");
        assertEquals("维护公告", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
