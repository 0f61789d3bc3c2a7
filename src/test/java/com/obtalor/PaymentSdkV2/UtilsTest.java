/*
 * Checks Utils under a Robolectric activity from PaymentTestBase in three areas: the operator name
 * derived from the SIM operator code and cached in a static field, the per-game order map that
 * addOrderInfo writes and getOrderInfo reads back, and the control values taken from the pack
 * list. The operator helper clears the cache by reflection before each probe, because getOpName
 * otherwise keeps its first result.
 */
package com.obtalor.PaymentSdkV2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.obtalor.PaymentSdkV2.Logic.Utils;

import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Operator detection, the order info file and the function control params. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest extends PaymentTestBase {

    /**
     * Empties Utils.mOperatorName so that getOpName reads the shadow SIM operator again, and
     * checks that the result is also stored in PaymentJoy.mOperatorName.
     */
    private String opName(String simOperator) throws Exception {
        Field cached = Utils.class.getDeclaredField("mOperatorName");
        cached.setAccessible(true);
        cached.set(null, "");
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator(simOperator);
        String name = Utils.getOpName(activity);
        assertEquals(name, PaymentJoy.mOperatorName);
        return name;
    }

    @Test
    public void opNameForEachOperatorPrefix() throws Exception {
        // Each pair is a SIM operator code and its expected name; a code not in the list, such as
        // 31026, and the empty code both give NOSIM.
        String[][] cases = {{"46000", "CM"}, {"46002", "CM"}, {"46007", "CM"}, {"46001", "CU"}, {"46006", "CU"},
                {"46003", "CT"}, {"46005", "CT"}, {"46011", "CT"}, {"31026", "NOSIM"}, {"", "NOSIM"}};
        for (String[] c : cases) {
            assertEquals(c[0], c[1], opName(c[0]));
        }
        // a found operator is kept: another SIM is not probed again
        opName("46000");
        // The cache is not reset here, unlike in opName, so the changed SIM must not show through.
        shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).setSimOperator("46001");
        assertEquals("CM", Utils.getOpName(activity));
    }

    @Test
    public void orderInfoFileRoundTrip() throws Exception {
        init();
        Utils.addOrderInfo(activity, "3070000001", "2");
        Utils.addOrderInfo(activity, "3070000002", "3");
        // A repeated order id overwrites its value instead of adding an entry, so two ids remain
        // and 3070000001 now maps to 1.
        Utils.addOrderInfo(activity, "3070000001", "1");
        JSONObject orders = Utils.getOrderInfo(activity);
        assertEquals(2, orders.length());
        assertEquals("1", orders.getString("3070000001"));
        assertEquals("3", orders.getString("3070000002"));
        Utils.clearOrderInfo(activity);
        // After clearOrderInfo the reader returns null, not an empty object.
        assertNull(Utils.getOrderInfo(activity));

        // only game 307 keeps order info
        config("gameid", "308");
        Utils.addOrderInfo(activity, "3080000001", "2");
        assertNull(Utils.getOrderInfo(activity));
    }

    @Test
    public void functionControlParamsFromPackList() throws Exception {
        init();
        // refused on the main thread; a worker waits for the pack list from the server
        assertEquals("", Utils.waitFunctionContronlParams("errorloginControl"));
        final String[] fromWorker = new String[1];
        // The one-element array lets the lambda hand its result back; join waits at most 5 s, and
        // a null result after that fails the assertion.
        Thread t = new Thread(() -> fromWorker[0] = Utils.waitFunctionContronlParams("errorloginControl"));
        t.start();
        t.join(5000);
        assertEquals("1", fromWorker[0]);

        packList("{\"param\":{\"showCertification\":\"3\"}}");
        assertEquals("3", Utils.getFunctionContronlParams("showCertification"));
        assertEquals("0", Utils.getFunctionContronlParams("PriceCertification"));
        // A pack list without a param object, or text that is not JSON, gives 0 for every key, the
        // same as a missing key.
        packList("{\"other\":{}}");
        assertEquals("0", Utils.getFunctionContronlParams("showCertification"));
        packList("not json");
        assertEquals("0", Utils.getFunctionContronlParams("showCertification"));
    }
}
