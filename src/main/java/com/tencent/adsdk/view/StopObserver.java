/*
 * Abstract ADObserver whose subclasses must supply both ExitADCallback and ExitADCancelCallback.
 */
package com.tencent.adsdk.view;

public abstract class StopObserver extends ADObserver {
	public abstract void ExitADCallback();
	public abstract void ExitADCancelCallback();

}
