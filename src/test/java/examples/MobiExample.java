/*
 * Shows the two ad overlay pages on a visible activity with native graphics and prints the
 * results. sureADFileExists is called before and after AdZip.write places the zip for ad 12. The
 * ad's link is stored in default shared preferences under the key 12, and the taps are expected to
 * open it. Each page gets a fresh AdZip.Heard listener, has its overlay tree printed, then is
 * tapped and closed. The last MobiOpenAdGamePage is left running for 3 s of main-looper time so
 * its own timer can end it.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.games.gp.sdks.ad.channel.mobigame.AdZip;
import com.games.gp.sdks.ad.channel.mobigame.MobiAdGamePage;
import com.games.gp.sdks.ad.channel.mobigame.MobiGameUtils;
import com.games.gp.sdks.ad.channel.mobigame.MobiOpenAdGamePage;
import com.garsario.agsdk.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The game's part for the ad overlay pages: puts ad/12.zip (two plain pictures, "ad" red and
 * "ltad_close" blue) where the game's downloader would and stores the ad's link, then shows
 * MobiAdGamePage and MobiOpenAdGamePage on an activity, taps and closes each, and prints what the
 * listener heard and the browser intent. Run with mvn -q test -Dtest=MobiExample.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MobiExample {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        // Called before the zip is written, so the first line shows the missing case.
        System.out.println("ad zip downloaded: " + MobiGameUtils.sureADFileExists(activity, "12"));
        System.out.println("written " + AdZip.write(activity, "12", "ad", Color.RED, "ltad_close", Color.BLUE));
        System.out.println("ad zip downloaded: " + MobiGameUtils.sureADFileExists(activity, "12"));
        // The preference key is the ad id, so this link belongs to ad 12.
        PreferenceManager.getDefaultSharedPreferences(activity).edit()
                .putString("12", "http://games.example/ad/12").commit();

        System.out.println("== MobiAdGamePage.showOpenAd(\"12\")");
        AdZip.Heard heard = new AdZip.Heard();
        new MobiAdGamePage(activity).showOpenAd("12", heard);
        print(AdZip.overlay(activity), "  ");
        // The tap on the ad area should notify the listener and start a browser intent, which
        // browser reads next.
        activity.findViewById(R.id.container).performClick();
        System.out.println("tap -> heard " + heard.heard + ", " + browser(activity));
        activity.findViewById(R.id.ltad_close).performClick();
        System.out.println("close -> heard " + heard.heard + ", overlay " + state(AdZip.overlay(activity)));

        System.out.println("== MobiOpenAdGamePage.showOpenAd(\"12\")");
        heard = new AdZip.Heard();
        new MobiOpenAdGamePage(activity).showOpenAd("12", heard);
        print(AdZip.overlay(activity), "  ");
        activity.findViewById(R.id.splash_container).performClick();
        System.out.println("tap -> heard " + heard.heard + ", " + browser(activity));
        activity.findViewById(R.id.skip_view).performClick();
        System.out.println("skip -> heard " + heard.heard + ", overlay " + state(AdZip.overlay(activity)));

        System.out.println("== MobiOpenAdGamePage.showOpenAd(\"12\"), left to its timer");
        heard = new AdZip.Heard();
        new MobiOpenAdGamePage(activity).showOpenAd("12", heard);
        // idleFor advances the main looper's clock, so timers posted by the page fire without real
        // waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        System.out.println("after 3 s -> heard " + heard.heard + ", overlay " + state(AdZip.overlay(activity)));
    }

    private static String browser(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity consumes the intent, so each call sees only activities started
        // since the previous call.
        return intent == null ? "no browser" : "browser " + intent.getAction() + " " + intent.getDataString();
    }

    private static String state(ViewGroup overlay) {
        // Reports GONE or shown, plus the overlay's child count, to show whether closing hid or
        // emptied it.
        return (overlay.getVisibility() == View.GONE ? "gone" : "shown") + ", " + overlay.getChildCount() + " views";
    }

    private static void print(View view, String indent) {
        String what = view.getClass().getSimpleName();
        // Only positive ids are resolved to entry names, which skips views with NO_ID (-1).
        if (view.getId() > 0) {
            what += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof TextView) {
            what += " \"" + ((TextView) view).getText() + "\"";
        }
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap bmp = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            // Samples pixel (1,1) as ARGB hex, so the red and blue pictures written by AdZip can
            // be told apart.
            what += bmp == null ? " no picture" : String.format(" picture %dx%d #%08X", bmp.getWidth(), bmp.getHeight(), bmp.getPixel(1, 1));
        }
        System.out.println(indent + what);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
