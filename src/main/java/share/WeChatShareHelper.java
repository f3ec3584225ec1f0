/*
 * Shares web pages to WeChat through the open SDK. The constructor creates one static IWXAPI on
 * first use with a non-empty app id and registers the id on every such call. Both share methods
 * build a webpage message with a PNG thumbnail and a timestamped transaction, then pass it to
 * sendRequest, which sends only when WeChat is installed and otherwise toasts if the thread allows
 * it.
 */
package share;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WeChatShareHelper {
    /**
     * Shared by all instances; sendRequest dereferences it, so some earlier constructor call must
     * have supplied a non-empty app id.
     */
    public static IWXAPI api = null;
    public Activity activity;

    public WeChatShareHelper(Activity activity, String appId) {
        this.activity = activity;
        // An empty id leaves the static api untouched.
        if (!TextUtils.isEmpty(appId)) {
            if (api == null) {
                api = WXAPIFactory.createWXAPI(activity, appId);
            }
            api.registerApp(appId);
        }
    }

    public void shareWebpageWithBitmap(int scene, String title, String description, String url, Bitmap thumb, int placeholderRes) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // A given thumbnail is recycled after conversion, so the caller must not reuse it; without
        // one the message carries no thumbnail.
        if (thumb != null) {
            msg.thumbData = ShareUtils.bitmapToPngBytes(thumb, true);
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        sendRequest(req);
    }

    public void shareWebpageWithResource(int scene, String title, String description, String url, String thumbUrl, int placeholderRes) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail always comes from the placeholder resource, decoded and then recycled
        // after conversion.
        msg.thumbData = ShareUtils.bitmapToPngBytes(BitmapFactory.decodeResource(this.activity.getResources(), placeholderRes), true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = scene;
        sendRequest(req);
    }

    public final String buildTransaction(String type) {
        // Appends the current time in milliseconds to the type, giving "webpage" followed by the
        // digits, or the bare digits for a null type.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public final void sendRequest(BaseReq req) {
        if (api.isWXAppInstalled()) {
            api.sendReq(req);
        } else if (canShowToast()) {
            Toast.makeText(this.activity, "请先安装微信客户端", 0).show();
        }
    }

    public final boolean canShowToast() {
        return this.activity != null && isMainThread();
    }

    /**
     * True only when the calling thread's looper is the main looper, which is needed because a
     * Toast is created with a looper.
     */
    public final boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }
}
