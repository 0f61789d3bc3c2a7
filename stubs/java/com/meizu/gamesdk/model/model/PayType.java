// Stand-in for the Meizu game SDK's PayType (the SDK is not to be had here): the SMS pay kinds
// the payment code reports to it.
package com.meizu.gamesdk.model.model;

public class PayType {
    public static final int SMS_MM = 1;
    public static final int SMS_MIGU = 2;
    public static final int SMS_UNICOM = 3;
    public static final int SMS_TELECOM = 4;
}
