/*
 * Drives MobiOpenAdGamePage in a visible Robolectric activity: setUp writes a one-picture zip for
 * ad id 7 and shows the splash, then each test moves the main looper's clock by hand. One test
 * checks the picture and the self-close at exactly 3000 ms; the other checks that skipping closes
 * at once and that the timer then reports nothing.
 */
package com.games.gp.sdks.ad.channel.mobigame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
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

/** MobiOpenAdGamePage's splash overlay, its skip and its 3 s timer. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobiOpenAdGamePageTest {

    private Activity activity;
    private AdZip.Heard listener = new AdZip.Heard();

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        AdZip.write(activity, "7", "ad", Color.GREEN);
        // Showing here starts the 3 s timer, so each test's clock runs from this point.
        new MobiOpenAdGamePage(activity).showOpenAd("7", listener);
    }

    private void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void showsPictureAndClosesItselfAfter3s() {
        ViewGroup container = activity.findViewById(R.id.splash_container);
        ImageView picture = (ImageView) ((ViewGroup) container.getChildAt(0)).getChildAt(0);
        // Green at pixel (1,1) proves the zip's "ad" picture was loaded.
        assertEquals(Color.GREEN, ((BitmapDrawable) picture.getDrawable()).getBitmap().getPixel(1, 1));

        idle(2999);
        assertTrue(listener.heard.isEmpty());
        assertEquals(View.VISIBLE, AdZip.overlay(activity).getVisibility());
        // 2999 ms plus this 1 ms reaches the 3000 ms mark, which closes the page and reports close
        // once.
        idle(1);
        assertEquals(Arrays.asList("close"), listener.heard);
        assertEquals(View.GONE, AdZip.overlay(activity).getVisibility());
        assertEquals(0, AdZip.overlay(activity).getChildCount());
    }

    @Test
    public void skipClosesOnceAndTheTimerReportsNothingMore() {
        ViewGroup overlay = AdZip.overlay(activity);
        activity.findViewById(R.id.skip_view).performClick();
        assertEquals(Arrays.asList("close"), listener.heard);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(0, overlay.getChildCount());

        // Well past 3 s after the skip the list still holds a single close, so the timer reports
        // nothing more.
        idle(5000);
        assertEquals(Arrays.asList("close"), listener.heard);
    }
}
