/*
 * Tests the banner that ADManager.initial adds when given a banner position. The tests check its
 * layout, its default page and the report of that page, the refresh once the fetched pictures
 * arrive, and showBannerAD/hideBannerAD. banner() finds the pager as the last child of the content
 * view. The timer is stopped so the default state can be checked, then restarted so the fetch can
 * refresh the banner.
 */
package com.tencent.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.ADViewPager;
import com.tencent.adsdk.timer.TaskManager;
import com.tencent.adsdk.tool.DensityUtil;
import com.tencent.adsdk.view.BannerADView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The banner of ADManager.initial(…, bannerType), showBannerAD/hideBannerAD. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BannerADViewTest {

    private Activity activity;

    @After
    public void tearDown() throws Exception {
        AdScreens.finish();
    }

    /**
     * This relies on the banner being the most recently added child of android.R.id.content.
     */
    private ADViewPager banner() {
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        return (ADViewPager) content.getChildAt(content.getChildCount() - 1);
    }

    @Test
    public void bannerShowsDefaultThenRefreshesWithFetchedAds() throws Exception {
        activity = AdScreens.start(true);
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, activity, BannerADView.BannerBottom);
        // initial's fetch waits until the default page is seen
        TaskManager.getInstance().stopTimer();
        ADViewPager pager = banner();
        // BannerBottom gives bottom gravity; the height is 40 dp, converted to pixels for this
        // display by DensityUtil.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) pager.getLayoutParams();
        assertEquals(Gravity.BOTTOM, params.gravity);
        assertEquals(DensityUtil.dip2px(activity, 40), params.height);
        List<ImageView> pages = AdScreens.pages(pager);
        assertEquals(1, pages.size());
        // Before any fetch, the single page shows the bundled placeholder.
        assertEquals(AdScreens.BANNER_DEFAULT, AdScreens.colour(pages.get(0)));
        // the default page's show is reported (content 0)
        assertEquals(0, AdScreens.reports(1).get(0).getUintContentid());

        // the fetch: once its pictures are in, their broadcast refreshes the banner by itself
        TaskManager.getInstance().startTimer();
        // AdScreens.pages runs the looper on each poll, so the pictures' broadcast is handled
        // while waiting.
        assertTrue(AdFetchTest.waitFor(() -> AdScreens.pages(pager).size() == 2));
        pages = AdScreens.pages(pager);
        // The pages keep the order of the fetched ads: banner1 first, then banner2.
        assertEquals(AdScreens.serverColour("banner1_v.png"), AdScreens.colour(pages.get(0)));
        assertEquals(AdScreens.serverColour("banner2_v.png"), AdScreens.colour(pages.get(1)));

        // hideBannerAD and showBannerAD switch the same pager instance between GONE and VISIBLE.
        ADManager.getInstance().hideBannerAD();
        assertEquals(View.GONE, pager.getVisibility());
        ADManager.getInstance().showBannerAD();
        assertEquals(View.VISIBLE, pager.getVisibility());
    }

    @Test
    public void showAndHideWithoutBannerDoNothing() throws Exception {
        // Without a banner position no banner exists; the test passes as long as neither call
        // throws.
        activity = AdScreens.start(false);
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, activity);
        ADManager.getInstance().showBannerAD();
        ADManager.getInstance().hideBannerAD();
    }

    @Test
    public void withoutDefaultPictureShowsEmptyPage() throws Exception {
        activity = AdScreens.startWithoutDefaultPictures();
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, activity, BannerADView.BannerTOP);
        // Even with no default picture found, the banner still holds exactly one page.
        assertEquals(1, AdScreens.pages(banner()).size());
    }
}
