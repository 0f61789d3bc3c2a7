// Stand-in for the CM (China Mobile) game billing SDK's GameInterface, which is not to be had
// here. It lets the code run: initializeApp marks the SDK set up, doBilling answers unpaid (2)
// unless a test's own call to setNextResult sets a paid (1) or cancelled (3) answer for the next
// billing, and exit shows a plain confirm/cancel dialog that calls the GameExitCallback.
package cn.cmgame.billing.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public class GameInterface {

    public interface IPayCallback {
        void onResult(int resultCode, String billingIndex, Object obj);
    }

    public interface GameExitCallback {
        void onConfirmExit();

        void onCancelExit();
    }

    private static boolean initialized = false;
    private static int nextResult = 2;

    public static void initializeApp(Activity activity) {
        initialized = true;
    }

    /** For tests only: the answer of the next doBilling (1 paid, 2 failed, 3 cancelled). */
    public static void setNextResult(int resultCode) {
        nextResult = resultCode;
    }

    /**
     * The activity, propsType, cpParam and flag are ignored, and the callback runs on the caller's
     * thread before this returns, where the SDK first shows its own payment screen.
     */
    public static void doBilling(Activity activity, int propsType, String billingIndex, String cpParam,
            int flag, IPayCallback callback) {
        int result = initialized ? nextResult : 2;
        nextResult = 2;
        callback.onResult(result, billingIndex, null);
    }

    public static void exit(Activity activity, final GameExitCallback callback) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("退出游戏？")
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onConfirmExit();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        callback.onCancelExit();
                    }
                })
                .show();
    }
}
