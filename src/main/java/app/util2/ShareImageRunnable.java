/*
 * Finishes a WeChat web share on the UI thread with the loaded bitmap. It reads the title, content
 * and url from the message parked in ShareHelper, then clears that message and the parked
 * activity.
 */
package app.util2;

import android.graphics.Bitmap;

import com.obdera.gdjianli.R;

final class ShareImageRunnable implements Runnable {

    private final ShareImageCallback owner;
    private final Bitmap bitmap;

    public ShareImageRunnable(ShareImageCallback owner, Bitmap bitmap) {
        this.owner = owner;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        ShareImageCallback owner = this.owner;
        owner.weChatHelper.shareWebpageWithBitmap(owner.shareType, ShareHelper.getShareMessage().getTitle(), ShareHelper.getShareMessage().getContent(), ShareHelper.getShareMessage().getUrl(), bitmap, R.mipmap.ic_launcher);
        ShareHelper.setActivity(null);
        ShareHelper.setShareMessage(null);
    }
}
