/*
 * Runs MainActivity under Robolectric: one test checks the start screen's buttons, the module list
 * and the static instance; the other drives a lifecycle sequence and checks from the log that each
 * callback reaches the SDK, in order.
 */
package com.garsario.agsdk;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.Button;

import com.tencent.agsdk.framework.module.ModuleManage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

/** The start and the lifecycle. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsTheFiveButtonsAndReadsTheModuleList() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The buttons sit in a single layout that is the content frame's first child.
        ViewGroup column = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < column.getChildCount(); i++) {
            texts.add(((Button) column.getChildAt(i)).getText().toString());
        }
        assertEquals(List.of("显示弹出公告", "显示滚动公告", "关闭滚动公告", "弹出+滚动公告", "内置浏览器"), texts);
        // assertArrayEquals also checks order, so Notice must come before WebView.
        assertArrayEquals(new String[] {"Notice", "WebView"}, ModuleManage.mModuleList);
        assertTrue(MainActivity.instance == activity);
    }

    @Test
    public void lifecycleCallsReachTheSdk() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Clearing after setup drops the start-up callbacks, so only the sequence below is
        // checked.
        ShadowLog.clear();
        controller.pause().resume().pause().stop().restart().start().resume().newIntent(new Intent()).pause().stop().destroy();

        List<String> sdkLog = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AGSDK")) {
            // Only whole messages such as onPause pass: "on", a capital, then word characters;
            // other AGSDK lines are skipped.
            if (item.msg.matches("on[A-Z]\\w*")) {
                sdkLog.add(item.msg);
            }
        }
        assertEquals(List.of("onPause", "onResume", "onPause", "onStop", "onRestart", "onResume",
                "onNewIntent", "onPause", "onStop", "onDestroy"), sdkLog);
    }
}
