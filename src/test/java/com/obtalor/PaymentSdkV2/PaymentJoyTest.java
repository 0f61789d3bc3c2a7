/*
 * Tests PaymentJoy.init and PaymentJoy.pay against the stub server and GameInterface, whose next
 * billing result each test sets. pay() pays charge point 2, waits for the one Unity message, and
 * returns it. The assertions then read the stored preferences, the order info, and curscPlatform,
 * the platform a failed payment was retried on. config and packList change the payment
 * configuration and the pack list, and PaymentTestBase puts both back after each test. The
 * expected messages differ by outcome in their first field: 1 when paid, 2 when failed, 4 when
 * cancelled.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.EditText;

import cn.cmgame.billing.api.GameInterface;

import com.obtalor.PaymentSdkV2.Log.CrashHandler;
import com.obtalor.PaymentSdkV2.Logic.Utils;
import com.obtalor.PaymentSdkV2.constants.Constants;
import com.obtalor.PaymentSdkV2.model.PlatformCM28002;
import com.obtalor.gamecenter.sdk.offline.Global;
import com.unity3d.player.UnityPlayer;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** Init, and pay through the CM billing stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PaymentJoyTest extends PaymentTestBase {

    @Test
    public void initRegistersCrashHandlerAndStartsCm() throws Exception {
        // init must start CM, register CrashHandler as the default handler, hand the activity to
        // the game center's Global, and store the registration time.
        init();
        assertTrue(PaymentJoy.isCMinit);
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() == CrashHandler.getInstance());
        assertTrue(Global.gameContext == activity);
        assertEquals(Constants.DATATIME, PaymentJoy.mpre.getString("regtime", ""));
        // errorloginControl arrives from work started by init, so it is polled for rather than
        // read at once.
        assertTrue(idleUntil(() -> "1".equals(PaymentJoy.errorloginControl)));
    }

    /** Pays charge point 2 (6 yuan) and returns what the game received. */
    private String pay() throws Exception {
        // inBilling must be back at 0 once the result is reported, and exactly one message must
        // reach the game.
        PaymentJoy.pay(2);
        assertTrue(idleUntil(() -> !UnityPlayer.messages.isEmpty()));
        assertEquals(0, PaymentJoy.inBilling);
        assertEquals(1, UnityPlayer.messages.size());
        return UnityPlayer.messages.get(0);
    }

    @Test
    public void unpaidOrderedGameGetsOrderIdThenFailure() throws Exception {
        init();
        // Without configuration changes the order request is sent first: the order id is ten
        // digits, the stored order info maps that id to charge point "2", and PayCode stays "0"
        // because nothing was paid.
        assertEquals("SDKLinkUI.PaymentResult(2|2|1|1|1)", pay());
        assertTrue(StubServer.received.contains("payment.example POST /single_mobile/order"));
        assertTrue(PaymentJoy.orderid.matches("\\d{10}"));
        assertEquals("2", Utils.getOrderInfo(activity).getString(PaymentJoy.orderid));
        assertEquals("0", PaymentJoy.mpre.getString("PayCode", "0"));
    }

    @Test
    public void orderServerDownFailsWithoutBilling() throws Exception {
        init();
        // With the order server down, no order info is stored and a failure is reported even
        // though billing would succeed.
        StubServer.stop();
        GameInterface.setNextResult(1);
        assertEquals("SDKLinkUI.PaymentResult(2|2|1|1|1)", pay());
        assertTrue(Utils.getOrderInfo(activity) == null);
        // The billing result is static, so it is set back to 2 to keep this test's 1 from reaching
        // later tests.
        GameInterface.setNextResult(2);
    }

    @Test
    public void paidRecordsPayCodeAndThirdPayPrice() throws Exception {
        init();
        // An empty orderCheck skips the order request, so billing is reached directly.
        config("orderCheck", "");
        config("channelPlatform", PaymentJoy.CM_PLATFORM);
        // Charge point 2 costs 6, so a stored third-pay total of 5 becomes 11 after the payment
        // succeeds.
        PaymentJoy.mpre.edit().putInt("thirdpayPrice", 5).commit();
        GameInterface.setNextResult(1);
        assertEquals("SDKLinkUI.PaymentResult(1|2|6|1|1)", pay());
        assertEquals("1", PaymentJoy.mpre.getString("PayCode", "0"));
        assertEquals(11, PaymentJoy.mpre.getInt("thirdpayPrice", 0));
        assertFalse(StubServer.received.contains("payment.example POST /single_mobile/order"));
    }

    @Test
    public void cancelledReportsCancel() throws Exception {
        init();
        config("orderCheck", "");
        // Billing result 3 is a cancel, reported with first field 4; PayCode stays "0".
        GameInterface.setNextResult(3);
        assertEquals("SDKLinkUI.PaymentResult(4|2|1|1|1)", pay());
        assertEquals("0", PaymentJoy.mpre.getString("PayCode", "0"));
    }

    @Test
    public void tipIsDismissedWhenBillingAnswers() throws Exception {
        init();
        config("orderCheck", "");
        // mPlatform is private and static, so reflection reaches the platform to show its tip
        // dialog; the billing answer must dismiss it.
        Field platform = PaymentJoy.class.getDeclaredField("mPlatform");
        platform.setAccessible(true);
        ((PlatformCM28002) platform.get(null)).showtip();
        idle();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip.isShowing());
        pay();
        assertFalse(tip.isShowing());
    }

    @Test
    public void failureRetriesOnFirstChannelPlatformUnlessPushCodeSet() throws Exception {
        // The pack list is set before init reads it; samllpaypushCode "1" turns off the retry
        // until a payment has succeeded.
        packList("{\"param\":{\"samllpaypushCode\":\"1\"}}");
        init();
        config("orderCheck", "");
        // The first listed channel platform, MEIZU, is where a failed payment is retried.
        config("channelPlatform", "MEIZU,CM28002");
        // push code "1" before any success: no retry
        assertEquals("SDKLinkUI.PaymentResult(2|2|1|1|1)", pay());
        assertEquals(PaymentJoy.CM_PLATFORM, PaymentJoy.curscPlatform);
        // after a success the push code no longer matters: retried on MEIZU, which fails here
        PaymentJoy.mpre.edit().putString("PayCode", "1").commit();
        UnityPlayer.messages.clear();
        assertEquals("SDKLinkUI.PaymentResult(2|2|1|1|1)", pay());
        assertEquals("MEIZU", PaymentJoy.curscPlatform);
    }

    @Test
    public void thirdPayOverCertificationAsksForIdAndStillReports() throws Exception {
        // PriceCertification 10 and a stored third-pay total of 10 make pay ask for certification;
        // showCertification "1" gives the dialog with one field.
        packList("{\"param\":{\"PriceCertification\":\"10\",\"showCertification\":\"1\"}}");
        init();
        config("orderCheck", "");
        config("channelPlatform", "MEIZU");
        PaymentJoy.mpre.edit().putInt("thirdpayPrice", 10).commit();
        // old certification (ID only), cancelled
        assertEquals("SDKLinkUI.PaymentResult(2|2|1|1|1)", pay());
        assertEquals(PaymentJoy.CM_PLATFORM, PaymentJoy.curscPlatform);
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(1, fields(dialog).getChildCount());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // Cancelling keeps IDString at its default "0", so the retry stays on CM.
        assertEquals("0", PaymentJoy.idpre.getString("IDString", "0"));

        // new certification (name and ID), confirmed
        packList("{\"param\":{\"PriceCertification\":\"10\",\"showCertification\":\"3\"}}");
        UnityPlayer.messages.clear();
        assertEquals("SDKLinkUI.PaymentResult(2|2|1|1|1)", pay());
        dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(2, fields(dialog).getChildCount());
        ((EditText) fields(dialog).getChildAt(1)).setText("110101199001011234");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("110101199001011234", PaymentJoy.idpre.getString("IDString", "0"));

        // certified now: the failure is retried on MEIZU instead
        UnityPlayer.messages.clear();
        // With an ID stored, the failure is retried on MEIZU.
        pay();
        assertEquals("MEIZU", PaymentJoy.curscPlatform);
    }

    private static ViewGroup fields(AlertDialog dialog) {
        // The dialog's custom view is the group that holds its EditText fields in order.
        return (ViewGroup) shadowOf(dialog).getView();
    }
}
