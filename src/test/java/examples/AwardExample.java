/*
 * Runs TencentApi.getAward four times on one activity and prints what each run produces rather
 * than asserting. The stub server is started and its open-API state reset only once, so the second
 * run sees the awards the first one took. The session is set by writing the stored QQ session to
 * shared preferences or clearing it, and by Tencent.loginResponse. run clears every recorder,
 * calls getAward and polls until something visible happens. It then prints the recorders, presses
 * the dialog's positive button if one appeared, and prints the stored open id.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.obtalor.xiongdakuaipao.Global;
import com.obtalor.xiongdakuaipao.api.TencentApi;
import com.tencent.tauth.Tencent;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.OpenApiHandler;
import stubserver.StubServer;

/**
 * The game's part of the QQ gift award: it calls TencentApi.getAward(activity), signed in (a stored
 * QQ session) and not signed in, and prints the dialogs, toasts, what Unity received and what the
 * servers received. Run with mvn -q test -Dtest=AwardExample.
 */
@RunWith(RobolectricTestRunner.class)
public class AwardExample {

    /**
     * Open ids the stub open-API server is expected to treat as having awards waiting and as
     * having none.
     */
    private static final String WITH_AWARD = "8A1C3F5E7B9D4F21A6C8E0B2D4F6A8C0";
    private static final String WITHOUT_AWARD = "0F2E4D6C8B0A19283746556473829100";

    @Test
    public void award() throws Exception {
        StubServer.start();
        OpenApiHandler.reset();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

            System.out.println("== signed in, with awards waiting");
            signIn(activity, WITH_AWARD);
            run(activity);

            System.out.println("== signed in again: the awards are taken now");
            run(activity);

            System.out.println("== not signed in, QQ sign-in cancelled");
            // Clearing the whole preferences file removes the session, so getAward has to ask for
            // a QQ sign-in; loginResponse is not set yet here.
            activity.getSharedPreferences(Global.spf_tencent_file, Context.MODE_PRIVATE).edit().clear().commit();
            run(activity);

            System.out.println("== not signed in, QQ sign-in completed");
            Tencent.loginResponse = new JSONObject().put("ret", 0).put("openid", WITHOUT_AWARD)
                    .put("access_token", "5DC3ECCC1132A388").put("expires_in", 7776000L);
            run(activity);
        } finally {
            StubServer.stop();
        }
    }

    private static void signIn(Activity activity, String openId) {
        // Stores a session expiring 3600000 ms (one hour) from now, so it is still unexpired
        // during the run.
        activity.getSharedPreferences(Global.spf_tencent_file, Context.MODE_PRIVATE).edit()
                .putString(Global.spf_open_id, openId).putString(Global.spf_open_key, "A7C2E9F04B1D")
                .putLong(Global.spf_expire_time, System.currentTimeMillis() + 3600000L).commit();
    }

    private static void run(Activity activity) throws Exception {
        // All recorders are static and shared across runs, so each run clears them first.
        StubServer.received.clear();
        UnityPlayer.messages.clear();
        Tencent.logins.clear();
        ShadowToast.reset();
        ShadowAlertDialog.reset();
        TencentApi.getAward(activity);
        // the work runs on background threads and the main looper: wait until it shows something
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (!UnityPlayer.messages.isEmpty() || ShadowToast.getLatestToast() != null
                    || ShadowAlertDialog.getLatestAlertDialog() != null || isCancelled()) {
                break;
            }
            Thread.sleep(100);
        }
        // An extra pause and idle let trailing server requests and callbacks land before anything
        // is printed.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        for (String request : StubServer.received) {
            System.out.println("server received: " + request);
        }
        for (String login : Tencent.logins) {
            System.out.println("QQ sign-in asked: " + login);
        }
        for (String message : UnityPlayer.messages) {
            System.out.println("Unity received: " + message);
        }
        if (ShadowToast.getLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null) {
            ShadowAlertDialog shadow = shadowOf(dialog);
            System.out.println("dialog: " + shadow.getTitle() + " / " + shadow.getMessage() + " ["
                    + dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText() + "]");
            // Pressing the positive button may start an activity, whose data URI is then printed.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("确定 opens: " + (started == null ? "nothing" : started.getData()));
        }
        System.out.println("stored session: " + activity.getSharedPreferences(Global.spf_tencent_file,
                Context.MODE_PRIVATE).getString(Global.spf_open_id, "(none)"));
    }

    private static boolean isCancelled() {
        // A sign-in was asked for, no response is set and Unity heard nothing. That is the
        // cancelled case, which would otherwise end the poll only by timeout.
        return !Tencent.logins.isEmpty() && Tencent.loginResponse == null && UnityPlayer.messages.isEmpty();
    }
}
