/*
 * Stand-in for the QQ open SDK's com.tencent.connect.share.QQShare (not served by any registry; a sign-in/share service is
 * not rebuilt here): there is no QQ client to hand the share to, so shareToQQ tells the listener so through onError with
 * ERROR_QQ_NOT_AVAILABLE (-15, the SDK's "QQ missing or too old" code) and changes nothing else.
 */
package com.tencent.connect.share;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class QQShare {
    public static final int ERROR_QQ_NOT_AVAILABLE = -15;

    private final QQToken token;

    public QQShare(Context context, QQToken token) {
        this.token = token;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_AVAILABLE, "QQ is not available on this device",
                    "share for app " + token.getAppId() + " not sent"));
        }
    }

    public void releaseResource() {
    }
}
