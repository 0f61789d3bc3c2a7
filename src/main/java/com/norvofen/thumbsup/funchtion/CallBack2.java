/*
 * Pairs a success callback and a failure callback, each taking any number of values.
 */
package com.norvofen.thumbsup.funchtion;

/**
 * Result of an asynchronous step; datas carries what the step produced.
 */
public interface CallBack2 {
    void OnSuccess(Object... datas);

    void Onfail(Object... datas);
}
