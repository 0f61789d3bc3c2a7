// Stand-in for the Meizu game SDK's MzGameCenterPlatform (the SDK is not to be had here): a
// plain stand-in that lets the code run; submitSMSPayoff only logs the payoff it is given.
package com.meizu.gamesdk.offline.core;

import android.util.Log;

public class MzGameCenterPlatform {
    public static void submitSMSPayoff(String uid, int payType, String orderId, double amount) {
        Log.i("MzGameCenterPlatform", "submitSMSPayoff " + uid + "|" + payType + "|" + orderId + "|" + amount);
    }
}
