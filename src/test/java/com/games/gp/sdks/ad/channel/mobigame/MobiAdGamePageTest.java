/*
 * Drives MobiAdGamePage in a visible Robolectric activity with ad zips written by AdZip, and
 * checks what the overlay shows and what the listener hears. Each test builds a fresh activity and
 * page; the timer test moves the main looper's clock by hand so the delay is exact, and native
 * graphics mode lets decoded PNG pixels be read back.
 */
package com.games.gp.sdks.ad.channel.mobigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garsario.agsdk.R;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** MobiAdGamePage's overlay with the ad's picture, its tap, close and timer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobiAdGamePageTest {

    private Activity activity;
    private AdZip.Heard listener = new AdZip.Heard();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
    }

    private static int pixel(ImageView view) {
        // Reads pixel (1,1) of the shown bitmap, which for a one-colour picture is that colour.
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(1, 1);
    }

    private void assertClosed(ViewGroup overlay) {
        // A closed page leaves the overlay hidden and emptied, not removed.
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());
    }

    @Test
    public void showsPictureTapOpensLinkCloseRemovesOverlay() throws Exception {
        AdZip.write(activity, "12", "ad", Color.RED, "ltad_close", Color.BLUE);
        // The page finds its click link in the default shared preferences under the ad id.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("12", "http://games.example/ad/12").commit();

        new MobiAdGamePage(activity).showOpenAd("12", listener);
        ViewGroup overlay = AdZip.overlay(activity);
        ViewGroup container = activity.findViewById(R.id.container);
        // The ad picture is the first child of the container's first child.
        ImageView picture = (ImageView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertEquals(Color.RED, pixel(picture));
        ImageView close = activity.findViewById(R.id.ltad_close);
        assertEquals(Color.BLUE, pixel(close));

        // Tapping the picture reports a click and starts a VIEW intent carrying the stored link;
        // the overlay stays up.
        container.performClick();
        assertEquals(Arrays.asList("click"), listener.heard);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("http://games.example/ad/12", browser.getDataString());

        close.performClick();
        assertEquals(Arrays.asList("click", "close"), listener.heard);
        assertClosed(overlay);
    }

    @Test
    public void setTimeClosesAfterItsDelay() throws Exception {
        AdZip.write(activity, "12", "ad", Color.RED);
        MobiAdGamePage page = new MobiAdGamePage(activity);
        page.showOpenAd("12", listener);
        // With 5000 ms, 4999 ms of idle leaves the page up and 1 more ms closes it, so the delay
        // is measured exactly.
        page.setTime(5000L);

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4999));
        assertTrue(listener.heard.isEmpty());
        assertEquals(View.VISIBLE, AdZip.overlay(activity).getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        assertEquals(Arrays.asList("close"), listener.heard);
        assertClosed(AdZip.overlay(activity));
    }

    @Test
    public void missingZipOrLinkShowsEmptyOverlayAndNonActivityFails() {
        // Ad id "99" has neither a zip nor a stored link.
        new MobiAdGamePage(activity).showOpenAd("99", listener);
        ImageView close = activity.findViewById(R.id.ltad_close);
        // Missing pictures still give BitmapDrawables, only with null bitmaps, and nothing is
        // reported.
        assertNull(((BitmapDrawable) close.getDrawable()).getBitmap());
        ViewGroup container = activity.findViewById(R.id.container);
        ImageView picture = (ImageView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        assertNull(((BitmapDrawable) picture.getDrawable()).getBitmap());
        assertTrue(listener.heard.isEmpty());

        container.performClick();
        // With no stored link the tap still starts an intent, with empty data.
        assertEquals("", shadowOf(activity).getNextStartedActivity().getDataString());

        // not an Activity: the overlay can't be added, so the page reports OnAdFail
        AdZip.Heard other = new AdZip.Heard();
        new MobiAdGamePage(activity.getApplicationContext()).showOpenAd("99", other);
        // The failure is reported once and is the only call heard.
        assertEquals(Arrays.asList("fail:报错"), other.heard);
    }
}
