/*
 * Abstract base class with no fields and no methods.
 */
package com.tencent.adsdk.view;

public abstract class ADObserver {
}
