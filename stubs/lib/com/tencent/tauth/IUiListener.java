/*
 * Stand-in for the QQ open SDK's com.tencent.tauth.IUiListener (not served by any registry; a sign-in/share service is
 * not rebuilt here): the callback the app passes to share calls.
 */
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError e);

    void onCancel();
}
