/*
 * Result of Open: Onfail, or OnSuccess with an integer reward.
 */
package com.norvofen.thumbsup;

public interface SdkCallBackR {
    void Onfail();

    void OnSuccess(int reward);
}
