/*
 * Holds the game Context that init sets and SdkAPI reads.
 */
package com.obtalor.gamecenter.sdk.offline;

import android.content.Context;

public class Global {
	public static Context gameContext = null;
}
