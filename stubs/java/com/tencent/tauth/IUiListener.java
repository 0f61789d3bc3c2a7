// Stand-in for the QQ sign-in SDK's listener interface (the SDK is not here).
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
