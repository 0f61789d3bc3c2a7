/*
 * Tests FullscreenView, which starts ADActivity through the game's activity. Robolectric records
 * that start without running it, so show() takes the recorded intent and builds the activity from
 * it. Closing is checked in three ways: after the interval by advancing the main looper's clock,
 * by the skip button, and by hide(). The other tests check the pager's count when two ads are
 * stored, and the home default picture when no ads are available.
 */
package com.tencent.adsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsario.agsdk.R;
import com.tencent.adsdk.ad.ADActivity;
import com.tencent.adsdk.ad.ADManager;
import com.tencent.adsdk.ad.ADPosInfo;
import com.tencent.adsdk.db.ADPosDBModel;
import com.tencent.adsdk.timer.TaskManager;
import com.tencent.adsdk.view.FullscreenView;

import java.time.Duration;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** FullscreenView opens ADActivity, which closes on skip, after its time, or on hide(). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FullscreenViewTest {

    @After
    public void tearDown() throws Exception {
        AdScreens.finish();
    }

    /** Shows the full-screen ad and starts the activity it asked for. */
    static ADActivity show(Activity game, FullscreenView view) {
        // The asserted class name ensures that the recorded intent is the one for ADActivity
        // before it is built.
        view.show();
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(ADActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ADActivity.class, intent).setup().visible().get();
    }

    /**
     * Asserts that there is exactly one page and returns its centre colour.
     */
    private static int page(ADActivity ad) {
        List<ImageView> pages = AdScreens.pages((ViewGroup) ad.findViewById(R.id.ad_view_pager));
        assertEquals(1, pages.size());
        return AdScreens.colour(pages.get(0));
    }

    @Test
    public void showsFetchedAdAndClosesAfterInterval() throws Exception {
        Activity game = AdScreens.startWithAds();
        ADActivity ad = show(game, new FullscreenView(game, 3000));
        // The interval passed to FullscreenView reaches ADActivity as the interval_time extra, and
        // the intent carries FLAG_ACTIVITY_NEW_TASK.
        assertEquals(3000, ad.getIntent().getLongExtra("interval_time", 0));
        assertTrue((ad.getIntent().getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertEquals(AdScreens.serverColour("full_v.png"), page(ad));
        // After 2900 ms the activity is still open; the next 100 ms reaches 3000 and it finishes,
        // so the close is due at exactly the interval.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(ad.isFinishing());
        // The device has no network when the page is clicked; the first report the server holds
        // carries fullscreen as its extend.
        AdScreens.device(game, null, 500);
        ((ViewGroup) ad.findViewById(R.id.ad_view_pager)).getChildAt(0).performClick();
        assertEquals("fullscreen", AdScreens.reports(1).get(0).getStrExtend().toStringUtf8());
    }

    @Test
    public void twoAdsLoop() throws Exception {
        Activity game = AdScreens.startWithAds();
        // Position 4's stored ad list is changed to two ids, so the pager reports
        // Integer.MAX_VALUE pages and can keep paging round them.
        ADPosInfo full = new ADPosDBModel().getADPosInfoById("4");
        full.mADIds = "401,101"; // two full-screen ads
        new ADPosDBModel().save(full);
        ViewPager pager = (ViewPager) show(game, new FullscreenView(game, 60000)).findViewById(R.id.ad_view_pager);
        assertEquals(Integer.MAX_VALUE, pager.getAdapter().getCount());
    }

    @Test
    public void nonNumericAppIdShowsDefaultPicture() throws Exception {
        Activity game = AdScreens.start(false);
        ADManager.getInstance().initial("demo", AdScreens.APPKEY, game);
        TaskManager.getInstance().stopTimer(); // no fetch: the ad request carries the id as a number
        // With no fetch the stored position holds no ads, so the page falls back to the home
        // default colour.
        assertEquals(AdScreens.HOME_DEFAULT, page(show(game, new FullscreenView(game, 60000))));
    }

    @Test
    public void skipOrHideCloses() throws Exception {
        Activity game = AdScreens.start(false);
        ADManager.getInstance().initial(AdScreens.APPID, AdScreens.APPKEY, game);
        FullscreenView view = new FullscreenView(game, 60000);
        ADActivity ad = show(game, view);
        assertEquals(AdScreens.HOME_DEFAULT, page(ad));
        // Skip finishes the activity at once, with no looper run needed.
        ad.findViewById(R.id.ad_view_skip).performClick();
        assertTrue(ad.isFinishing());

        // The same FullscreenView is shown again. hide() takes effect only once the main looper
        // runs, which is why the activity is not finishing before idle().
        ad = show(game, view);
        view.hide();
        assertFalse(ad.isFinishing());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ad.isFinishing());
    }
}
