/*
 * Runs the thumbs-up SDK through every task the stub server offers and prints what happens rather
 * than asserting. After Init with a level of 3, each task index is checked with HaveTask, then
 * shown and opened with a fresh Reward. The started intent decides the path: with no component it
 * is a direct link, otherwise the page activity is built and printed. A MsgPage is left to its
 * countdown, and other pages get their first row tapped. Every path waits for the reward callback,
 * and pages still open get their gallery tapped and are closed.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norvofen.thumbsup.MsgPage;
import com.norvofen.thumbsup.SDK;
import com.norvofen.thumbsup.ThumbsSupport;
import com.norvofen.thumbsup.funchtion.CircularGallery;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.time.Duration;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;
import stubserver.ThumbsHandler;

/**
 * Does the game's part with the thumbs-up SDK: Init with game info, then for each task the server
 * gives HaveTask, Showing and Open; taps the first item of each page, and prints what each page
 * shows, the rewards called back and what the server recorded. Run with
 * mvn -q test -Dtest=ThumbsExample.
 */
@RunWith(RobolectricTestRunner.class)
public class ThumbsExample {

    @Test
    public void run() throws Exception {
        StubServer.start();
        try {
            Activity game = ThumbsSupport.game();
            HashMap<String, String> gameInfo = new HashMap<String, String>();
            gameInfo.put("level", "3");
            System.out.println("Init: " + ThumbsSupport.init(game, gameInfo) + ", client id " + SDK.ClientId);
            for (int index = 0; index < ThumbsSupport.tasks(); index++) {
                System.out.println("\n== task " + index + ": HaveTask " + SDK.HaveTask(index));
                SDK.Showing(index);
                ThumbsSupport.Reward reward = new ThumbsSupport.Reward();
                SDK.Open(reward, index);
                // Records how many WeChat launches were sent so far, so linkOpened can report only
                // the ones from this task.
                int wxSeen = WXAPIFactory.sent.size();
                Intent intent = ThumbsSupport.nextStarted();
                Activity page = null;
                // An intent with no component is an implicit VIEW intent for a link rather than
                // one of the SDK's pages.
                if (intent.getComponent() == null) {
                    System.out.println("link opened: VIEW " + intent.getData()
                            + (intent.getPackage() == null ? "" : " in " + intent.getPackage()));
                } else {
                    page = ThumbsSupport.open(intent);
                    System.out.println("page " + page.getClass().getSimpleName() + ":");
                    print(page.findViewById(android.R.id.content), "  ");
                    if (page instanceof MsgPage) {
                        // MsgPage counts down by itself, so 3 s of looper time are run instead of
                        // a tap.
                        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
                        System.out.println("...after the countdown the page finished: " + page.isFinishing());
                    } else {
                        System.out.println("tap on the first item");
                        ThumbsSupport.tapRow(page, 0);
                    }
                    System.out.println("link opened: " + ThumbsSupport.linkOpened(wxSeen));
                }
                // Blocks until the reward callback sets got, so the HaveTask printed next reflects
                // the finished task.
                ThumbsSupport.await(() -> reward.got != null);
                System.out.println("reward called back: " + reward.got + "; HaveTask now " + SDK.HaveTask(index));
                if (page != null && !page.isFinishing()) {
                    // The title background is looked up by resource name and may be absent, in
                    // which case no gallery is tapped.
                    ViewGroup holder = (ViewGroup) ThumbsSupport.view(page, "thumbsup_tittle_bg");
                    for (int i = 0; holder != null && i < holder.getChildCount(); i++) {
                        if (holder.getChildAt(i) instanceof CircularGallery) {
                            System.out.println("tap on the picture gallery");
                            holder.getChildAt(i).performClick();
                            System.out.println("link opened: " + ThumbsSupport.linkOpened(WXAPIFactory.sent.size()));
                        }
                    }
                    View close = ThumbsSupport.view(page, "thumbsup_close");
                    (close != null ? close : ThumbsSupport.view(page, "thumbsup_tittle_back")).performClick();
                    System.out.println("close tapped, page finished: " + page.isFinishing());
                }
            }
            // Waits and runs 2 s of looper time so trailing show and click reports reach the
            // server before they are printed.
            Thread.sleep(500);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            System.out.println("\nWeChat mini program launches: " + WXAPIFactory.sent);
            System.out.println("server recorded shows: " + ThumbsHandler.shows);
            System.out.println("server recorded clicks: " + ThumbsHandler.clicks);
        } finally {
            StubServer.stop();
        }
    }

    private static void print(View view, String indent) {
        // Views without an id print none; the others print their resource entry name.
        String id = view.getId() == View.NO_ID ? "" : " " + view.getResources().getResourceEntryName(view.getId());
        String what = "";
        if (view instanceof TextView) {
            what = " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView) {
            what = picture(((ImageView) view).getDrawable(), " picture ") + picture(view.getBackground(), " background ");
        }
        System.out.println(indent + view.getClass().getSimpleName() + id + what);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }

    private static String picture(Drawable drawable, String label) {
        // Prints the drawable's intrinsic size, which is -1 for drawables without one, such as a
        // plain colour.
        return drawable == null ? "" : label + drawable.getIntrinsicWidth() + "x" + drawable.getIntrinsicHeight();
    }
}
