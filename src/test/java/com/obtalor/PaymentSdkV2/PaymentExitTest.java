/*
 * Drives the exit paths of PaymentJoy after init and reads the dialogs through Robolectric.
 * NoExit, a SecurityManager, turns System.exit into an exception. That lets clickExits press a
 * dialog button and say whether the process would have ended, while the test keeps running. Which
 * dialog appears depends on isCMinit and exitsec, and the tests set those before calling exitGame.
 * Each test then checks whether the host activity is finishing and whether the online log request
 * reached the stub server.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

/** Exit through the platform's exit dialog (PaymentJoy.PlatformExitCallback) and the confirmation dialog (PaymentJoy.ExitConfirmListener). */
@RunWith(RobolectricTestRunner.class)
public class PaymentExitTest extends PaymentTestBase {

    /**
     * The request line the stub server records when the online log is sent on exit.
     */
    private static final String ONLINE_LOG = "games.example POST /gamecenter/online";

    /** Blocks System.exit, which the exit paths reach. */
    private static final class NoExit extends SecurityManager {
        @Override
        public void checkPermission(Permission perm) {
        }

        @Override
        public void checkPermission(Permission perm, Object context) {
        }

        @Override
        public void checkExit(int status) {
            throw new SecurityException("exit " + status);
        }
    }

    private static AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    /** Clicks a button of the latest dialog; true when that tried to end the process. */
    private static boolean clickExits(int which) {
        // The previous manager is put back in finally, so the block ends even when the click
        // throws.
        SecurityManager old = System.getSecurityManager();
        System.setSecurityManager(new NoExit());
        try {
            dialog().getButton(which).performClick();
            // Posted work is run inside the try because an exit reached from the looper must be
            // caught here too.
            idle();
            return false;
        } catch (SecurityException e) {
            return true;
        } finally {
            System.setSecurityManager(old);
        }
    }

    @Test
    public void cmExitConfirmedSendsOnlineLogAndExits() throws Exception {
        init();
        // With CM initialised after init, exitGame shows the CM exit dialog, whose confirm
        // finishes the activity, sends the online log and exits.
        PaymentJoy.exitGame(activity);
        assertEquals("退出游戏？", shadowOf(dialog()).getMessage());
        assertTrue(clickExits(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertTrue(StubServer.received.contains(ONLINE_LOG));
    }

    @Test
    public void cmExitCancelledKeepsGame() throws Exception {
        init();
        PaymentJoy.exitGame(activity);
        assertFalse(clickExits(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(activity.isFinishing());
        assertFalse(StubServer.received.contains(ONLINE_LOG));
    }

    @Test
    public void platformAskingFirstShowsOwnDialog() throws Exception {
        init();
        // Callback code 103 makes PaymentJoy show its own confirmation dialog; cancelling it
        // dismisses the dialog and keeps the game.
        new PaymentJoy.PlatformExitCallback(activity).onCallback(103, "", null);
        AlertDialog asked = dialog();
        assertEquals("是否确定退出？", shadowOf(asked).getMessage());
        assertFalse(clickExits(DialogInterface.BUTTON_NEGATIVE));
        assertFalse(asked.isShowing());
        assertFalse(activity.isFinishing());

        new PaymentJoy.PlatformExitCallback(activity).onCallback(103, "", null);
        assertTrue(clickExits(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        // This path ends the game without sending the online log.
        assertFalse(StubServer.received.contains(ONLINE_LOG));
    }

    @Test
    public void cmLogoHandsOverToCmExitDialog() throws Exception {
        init();
        // With exitsec set to "CM_logo", a confirmed first dialog does not exit; it opens another
        // dialog, and only that one's confirm exits.
        PaymentJoy.exitsec = "CM_logo";
        // platform exit confirmed: the CM exit dialog asks once more
        PaymentJoy.exitGame(activity);
        AlertDialog first = dialog();
        assertFalse(clickExits(DialogInterface.BUTTON_POSITIVE));
        assertTrue(dialog() != first);
        assertTrue(clickExits(DialogInterface.BUTTON_POSITIVE));
        assertTrue(StubServer.received.contains(ONLINE_LOG));

        // confirmation dialog (CM not initialised): its 确定 opens the CM exit dialog, whose cancel keeps the game
        PaymentJoy.isCMinit = false;
        PaymentJoy.exitGame(activity);
        assertEquals("是否确定退出？", shadowOf(dialog()).getMessage());
        assertFalse(clickExits(DialogInterface.BUTTON_POSITIVE));
        assertEquals("退出游戏？", shadowOf(dialog()).getMessage());
        assertFalse(clickExits(DialogInterface.BUTTON_NEGATIVE));
    }

    @Test
    public void confirmationDialogExitsAtOnceWithoutCmLogo() throws Exception {
        init();
        // Without CM_logo, confirming the confirmation dialog exits at once and sends the online
        // log.
        PaymentJoy.isCMinit = false;
        PaymentJoy.exitGame(activity);
        assertTrue(clickExits(DialogInterface.BUTTON_POSITIVE));
        assertTrue(activity.isFinishing());
        assertTrue(StubServer.received.contains(ONLINE_LOG));
    }
}
