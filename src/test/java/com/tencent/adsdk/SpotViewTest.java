/*
 * Tests the pause ad: SpotView.show opens a SpotADDialog whose pager shows the fetched pause
 * picture or the pause default picture. The test then checks the close button against hide().
 * spot() gives each view an observer that increments closed, so the tests can tell a close by the
 * button, which notifies the observer, from hide(), which does not. ShadowDialog.getLatestDialog
 * is used to reach the dialog that show() opened.
 */
package com.tencent.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsario.agsdk.R;
import com.tencent.adsdk.ad.ADContentInfo;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.SpotADDialog;
import com.tencent.adsdk.db.ADDBModel;
import com.tencent.adsdk.view.SpotObserver;
import com.tencent.adsdk.view.SpotView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import tencent.ieg.mcross.McrossReport;

/** The pause ad, SpotView show/hide and its close button. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SpotViewTest {

    /**
     * Counts PauseADCloseCallback calls over the whole test.
     */
    private int closed;

    @After
    public void tearDown() throws Exception {
        AdScreens.finish();
    }

    private SpotView spot(Activity activity) {
        SpotView spot = new SpotView(activity);
        spot.setSpotObserver(new SpotObserver() {
            @Override
            public void PauseADCloseCallback() {
                closed++;
            }
        });
        return spot;
    }

    private static List<ImageView> pages(Dialog dialog) {
        return AdScreens.pages((ViewGroup) dialog.findViewById(R.id.ad_view_pager));
    }

    @Test
    public void showPagesFetchedAdAndCloseTellsObserver() throws Exception {
        Activity activity = AdScreens.startWithAds();
        SpotView spot = spot(activity);
        // SpotView opens its dialog itself; the test finds it as the latest dialog Robolectric
        // recorded.
        spot.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SpotADDialog);
        assertTrue(dialog.isShowing());
        List<ImageView> pages = pages(dialog);
        assertEquals(1, pages.size());
        assertEquals(AdScreens.serverColour("pause_v.png"), AdScreens.colour(pages.get(0)));
        // After decoding, no file in the pictures folder is still held open by the process.
        assertEquals("[]", AdScreens.openPictures().toString());
        McrossReport.Report shown = AdScreens.reports(1).get(0);
        // Showing the ad reports type 1 for content 201, the fetched pause ad.
        assertEquals(1, shown.getUintType());
        assertEquals(201, shown.getUintContentid());

        // The close button notifies the observer once and dismisses the dialog; hide() below
        // dismisses without notifying it, so closed stays at 1.
        dialog.findViewById(R.id.ad_close).performClick();
        assertEquals(1, closed);
        assertFalse(dialog.isShowing());

        spot.show();
        dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        spot.hide();
        assertFalse(dialog.isShowing());
        assertEquals(1, closed);
    }

    @Test
    public void withoutAdsShowsDefaultPicture() throws Exception {
        Activity activity = AdScreens.start(false);
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, activity);
        showsDefaultPicture(activity);
    }

    private void showsDefaultPicture(Activity activity) {
        spot(activity).show();
        List<ImageView> pages = pages(ShadowDialog.getLatestDialog());
        assertEquals(1, pages.size());
        assertEquals(AdScreens.PAUSE_DEFAULT, AdScreens.colour(pages.get(0)));
    }

    @Test
    public void adWithoutPortraitPictureGivesDefaultPicture() throws Exception {
        Activity activity = AdScreens.startWithAds();
        // The first ad of position 2 is saved again with an empty portrait URL, so the next show
        // has no portrait picture for it.
        ADContentInfo ad = ADManager.getInstance().getPosInfoById("2").mADList.get(0);
        ad.mPicUrl_V = ""; // as the server gives an ad with a landscape picture only
        new ADDBModel().save(ad);
        showsDefaultPicture(activity);
    }

    @Test
    public void withoutDefaultPictureShowsEmptyPage() throws Exception {
        Activity activity = AdScreens.startWithoutDefaultPictures();
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, activity);
        spot(activity).show();
        // With blank_pic lookups returning 0, the pager still shows exactly one page.
        assertEquals(1, pages(ShadowDialog.getLatestDialog()).size());
    }
}
