/*
 * ADObserver subtype whose subclasses must implement PauseADCloseCallback; SpotView passes it to
 * the ad dialog.
 */
package com.tencent.adsdk.view;

public abstract class SpotObserver extends ADObserver {
	
	public abstract void PauseADCloseCallback();
}
