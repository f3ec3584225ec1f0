/*
 * Receives the loaded thumbnail from BitmapLoadTask and posts ShareImageRunnable to the UI thread.
 * It carries the WeChat helper and share type that were chosen when the load started.
 */
package app.util2;

import android.app.Activity;
import android.graphics.Bitmap;

import share.WeChatShareHelper;

final class ShareImageCallback implements BitmapLoadTask.OnBitmapLoadedListener {

    final WeChatShareHelper weChatHelper;
    final int shareType;
    private final Activity activity;

    public ShareImageCallback(Activity activity, WeChatShareHelper weChatHelper, int shareType) {
        this.activity = activity;
        this.weChatHelper = weChatHelper;
        this.shareType = shareType;
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap) {
        activity.runOnUiThread(new ShareImageRunnable(this, bitmap));
    }
}
