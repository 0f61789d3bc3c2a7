/*
 * A single method without arguments, used as a completion hook, for example when a countdown page
 * ends.
 */
package com.norvofen.thumbsup.funchtion;

/**
 * A deferred action, run when its step is done.
 */
public interface CallBackF {
    void F();
}
