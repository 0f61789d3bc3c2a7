/*
 * Runs PaymentJoy's init, pay and exit under Robolectric, with the stub server as billing backend,
 * and prints state rather than asserting. The main looper is idled after init and after exitGame
 * so their posted work runs. The pay result is awaited until Unity has a message. The exit
 * dialog's negative button is pressed, and isFinishing then shows whether cancelling kept the
 * activity open.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.obtalor.PaymentSdkV2.PaymentJoy;
import com.obtalor.PaymentSdkV2.PaymentTestBase;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/**
 * The game's part of payment: init from its activity, pay charge point 2 (the CM billing stand-in
 * answers unpaid), exit through the CM exit dialog and cancel. Prints what the game received.
 * Run with mvn -q test -Dtest=PaymentExample.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentExample {

    @Test
    public void payment() throws Exception {
        StubServer.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PaymentJoy.init(activity);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("init: CM initialised = " + PaymentJoy.isCMinit);

            PaymentJoy.pay(2);
            // Runs until the first message reaches Unity, which marks the end of the pay flow.
            PaymentTestBase.idleUntil(() -> !UnityPlayer.messages.isEmpty());
            System.out.println("pay 2: order id " + PaymentJoy.orderid + ", game received " + UnityPlayer.messages);

            PaymentJoy.exitGame(activity);
            shadowOf(Looper.getMainLooper()).idle();
            // The exit dialog is taken as the latest dialog and cast to AlertDialog.
            AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
            System.out.println("exit: dialog \"" + shadowOf(dialog).getMessage() + "\" ["
                    + dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText() + "] ["
                    + dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText() + "]: cancel");
            // The negative button is the cancel choice, so the activity should not be finishing
            // afterwards.
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("exit: cancelled, activity finishing = " + activity.isFinishing());

            System.out.println("Unity received: " + UnityPlayer.messages);
            System.out.println("server received: " + StubServer.received);
        } finally {
            StubServer.stop();
        }
    }
}
