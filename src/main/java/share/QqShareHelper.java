/*
 * Shares a news-style link to QQ through the Tencent SDK. The constructor validates the app id and
 * lazily creates one static Tencent instance that every helper shares. shareNews packs the link
 * fields into a Bundle and hands it to shareToQQ, which checks that a QQ client is present,
 * supplies a default listener when none is given, and runs a short-lived QQShare.
 */
package share;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.connect.share.QQShare;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqShareHelper {
    /**
     * Static and overwritten by every constructor call, while the Tencent instance below is built
     * only from the id in effect at the first construction.
     */
    public static String appId = null;
    public static Tencent tencent = null;
    public Activity activity;

    public QqShareHelper(Activity activity, String appId) {
        this.activity = activity;
        // A null or empty id throws before any static state is touched.
        if (TextUtils.isEmpty(appId)) {
            throw new RuntimeException("QQ App Id is Empty!");
        }
        QqShareHelper.appId = appId.trim();
        // Later helpers with a different id reuse the first Tencent instance.
        if (tencent == null) {
            tencent = Tencent.createInstance(QqShareHelper.appId, activity);
        }
    }

    public void shareNews(String title, String summary, String targetUrl, String image, String appName, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", targetUrl);
        params.putString("summary", summary);
        params.putString("imageUrl", image);
        params.putString("appName", appName);
        // The request type is passed to the SDK unchanged.
        params.putInt("req_type", 6);
        shareToQQ(params, listener);
    }

    public void shareToQQ(Bundle params, IUiListener listener) {
        // Without a QQ client the method only shows a toast and returns, so the listener is never
        // called.
        if (!ShareUtils.isQqInstalled(this.activity)) {
            Toast.makeText(this.activity, "请先安装QQ客户端", 0).show();
            return;
        }
        IUiListener listener2;
        if (listener == null) {
            listener2 = new IUiListener() {
                public void onCancel() {
                }

                public void onComplete(Object response) {
                    String msg = "onComplete:" + response.toString();
                }

                public void onError(UiError e) {
                    String msg = String.format("onError:errorCode=%d,errorDetail=%s,errorMessage=%s.", new Object[]{Integer.valueOf(e.errorCode), e.errorDetail, e.errorMessage});
                    // The default listener shows the SDK's error message only for error code -15;
                    // completion and cancel do nothing visible.
                    if (-15 == e.errorCode) {
                        Toast.makeText(QqShareHelper.this.activity, e.errorMessage, 1).show();
                    }
                }
            };
        } else {
            listener2 = listener;
        }
        // A new QQShare is built from the shared instance's token for each call and its resources
        // are released right after the share request is handed over.
        QQShare shareUtil = new QQShare(this.activity, tencent.getQQToken());
        shareUtil.shareToQQ(this.activity, params, listener2);
        shareUtil.releaseResource();
    }
}
