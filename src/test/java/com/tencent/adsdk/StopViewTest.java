/*
 * Tests the exit ad: StopView.show opens a StopADDialog with the fetched exit picture or the exit
 * default picture. It has two buttons: the first cancels and the second exits. The observer logs
 * each callback to calls in order. The exit entry records whether the process had already been
 * killed when the callback ran.
 */
package com.tencent.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Process;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.garsario.agsdk.R;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.StopADDialog;
import com.tencent.adsdk.view.StopObserver;
import com.tencent.adsdk.view.StopView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;

/**
 * The exit ad, StopView show, cancel and exit. The exit button's killProcess reaches
 * Robolectric's ShadowProcess, which records it instead of ending the test's process.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StopViewTest {

    /**
     * Collects the observer's callbacks in the order they arrive, across both dialogs of a test.
     */
    private final List<String> calls = new ArrayList<String>();

    @After
    public void tearDown() throws Exception {
        AdScreens.finish();
    }

    private Dialog show(Activity activity) {
        StopView stop = new StopView(activity);
        stop.setStopObserver(new StopObserver() {
            @Override
            public void ExitADCallback() {
                // The test expects "process alive: true", so ExitADCallback must run before
                // killProcess is called.
                calls.add("exit, process alive: " + !ShadowProcess.wasKilled(Process.myPid()));
            }

            @Override
            public void ExitADCancelCallback() {
                calls.add("cancel");
            }
        });
        stop.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof StopADDialog);
        assertTrue(dialog.isShowing());
        return dialog;
    }

    private static ImageView page(Dialog dialog) {
        List<ImageView> pages = AdScreens.pages((ViewGroup) dialog.findViewById(R.id.ad_view_pager));
        assertEquals(1, pages.size());
        return pages.get(0);
    }

    @Test
    public void cancelClosesAndExitEndsProcess() throws Exception {
        Activity activity = AdScreens.startWithAds();
        Dialog dialog = show(activity);
        // Showing the dialog reports content 301, the fetched exit ad, and its page shows
        // exit.png.
        assertEquals(AdScreens.serverColour("exit.png"), AdScreens.colour(page(dialog)));
        assertEquals(301, AdScreens.reports(1).get(0).getUintContentid());
        Button cancel = (Button) dialog.findViewById(R.id.ad_btn_1);
        assertEquals("取消", cancel.getText().toString());
        cancel.performClick();
        assertEquals("[cancel]", calls.toString());
        assertFalse(dialog.isShowing());
        // Cancel only dismisses the dialog and notifies the observer; no process is killed.
        assertFalse(ShadowProcess.wasKilled(Process.myPid()));

        dialog = show(activity);
        Button exit = (Button) dialog.findViewById(R.id.ad_btn_2);
        assertEquals("退出", exit.getText().toString());
        exit.performClick();
        // Exit first calls ExitADCallback, then dismisses the dialog and calls killProcess, which
        // ShadowProcess records.
        assertEquals("[cancel, exit, process alive: true]", calls.toString());
        assertFalse(dialog.isShowing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void withoutAdsShowsDefaultPicture() throws Exception {
        Activity activity = AdScreens.start(false);
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, activity);
        assertEquals(AdScreens.EXIT_DEFAULT, AdScreens.colour(page(show(activity))));
    }

    @Test
    public void withoutDefaultPictureShowsEmptyPage() throws Exception {
        Activity activity = AdScreens.startWithoutDefaultPictures();
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, activity);
        // page() asserts that exactly one page exists; its colour is not checked.
        page(show(activity));
    }
}
