/*
 * Declares a failure callback and a success callback, both without arguments.
 */
package com.norvofen.thumbsup;

/**
 * Result of Init, called on the main thread.
 */
public interface SdkCallBack {
    void Onfail();

    void OnSuccess();
}
