/*
 * Thin wrapper over Resources.getIdentifier, which searches the given package for a resource of
 * that name and type, such as drawable or layout.
 */
package com.tencent.adsdk.tool;

import android.content.res.Resources;

/**
 * Looks up resource ids by name, so the SDK needs no R class of its own.
 */
public class ResID {

	/**
	 * Returns 0 when no such resource exists.
	 */
	public static int loadIdentifierResource(Resources res, String name, String type, String packageName) {
		return res.getIdentifier(name, type, packageName);
	}
}
