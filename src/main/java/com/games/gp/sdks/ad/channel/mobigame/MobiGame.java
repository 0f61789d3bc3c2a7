/*
 * Declares two listener interfaces with the same three callbacks: a click, a close and a failure
 * that carries its message.
 */
package com.games.gp.sdks.ad.channel.mobigame;

/**
 * The listener types that MobiAdGamePage and MobiOpenAdGamePage report to.
 */
public class MobiGame {

	public interface MobiAdListener {
		void OnAdClick();

		void OnAdClose();

		void OnAdFail(String msg);
	}

	public interface MobiOpenAdListener {
		void OnAdClick();

		void OnAdClose();

		void OnAdFail(String msg);
	}
}
