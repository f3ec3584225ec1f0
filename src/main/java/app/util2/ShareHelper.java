/*
 * Shares a ShareMessage to a WeChat chat, the WeChat timeline or QQ, chosen from a bottom popup.
 * showShareDialog maps the tapped item to a channel, and each channel method picks the content by
 * sourceType. Web pages and hot videos go through the web-sharing helpers, while app shares use
 * the launcher icon or a configured image. A WeChat web share with a thumbnail loads the image
 * asynchronously, so the activity and message are parked in static fields until ShareImageRunnable
 * finishes the share and clears them.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obdera.accmobile.app.entity.ShareMessage;
import com.obdera.accmobile.app.ui.widget.ShareView;
import com.obdera.framework.utils.BaseConfig;
import com.tencent.tauth.Tencent;
import com.umeng.umzid.R;

import app.share.ShareListenerHolder;
import app.task.provider.TaskProvider;
import share.QqShareHelper;
import share.WeChatShareHelper;

public class ShareHelper {

    /**
     * Read at class initialisation, so BaseConfig must be loaded before ShareHelper is first used.
     */
    private static final String wxAppId = BaseConfig.getInstance().getConfig().getProperty("wxappid");

    private static final String qqAppId = BaseConfig.getInstance().getConfig().getProperty("qqappid");

    public static void shareLink(Context context, String title, String content, String url, String thumbUrl){

    }

    public static void shareToWeChatSession(Activity activity, ShareMessage shareMessage, String sourceType) {
        WeChatShareHelper helper = new WeChatShareHelper(activity, wxAppId);
        // Passing 0 here, where shareToWeChatTimeline passes 1, is the only difference between the
        // two methods.
        int shareType = 0;
        // sourceType must not be null, since a switch on a null String throws
        // NullPointerException; unknown values share nothing.
        switch (sourceType) {
            case "share_web":
            case "share_hot_video":
                shareWebToWeChat(shareType, activity, shareMessage);
                break;
            case "share_app":
                // App shares always use the bundled launcher icon as the thumbnail, ignoring the
                // message's thumbUrl.
                helper.shareWebpageWithResource(shareType, shareMessage.getTitle(), shareMessage.getContent(), shareMessage.getUrl(), "", io.vov.vitamio.R.drawable.ic_launcher);
                break;
            default:
                break;
        }
    }

    public static void shareToWeChatTimeline(Activity activity, ShareMessage shareMessage, String sourceType) {
        WeChatShareHelper helper = new WeChatShareHelper(activity, wxAppId);
        int shareType = 1;
        switch (sourceType) {
            case "share_web":
            case "share_hot_video":
                shareWebToWeChat(shareType, activity, shareMessage);
                break;
            case "share_app":
                helper.shareWebpageWithResource(shareType, shareMessage.getTitle(), shareMessage.getContent(), shareMessage.getUrl(), "", io.vov.vitamio.R.drawable.ic_launcher);
                break;
            default:
                break;
        }
    }

    public static void shareToQq(Activity activity, ShareMessage shareMessage, String sourceType) {
        QqShareHelper helper = new QqShareHelper(activity, qqAppId);
        String thumbUrl;
        // An empty thumbnail is replaced by the configured APP_SHARE_IMAGE_URL before either
        // branch uses it.
        if (TextUtils.isEmpty(shareMessage.getThumbUrl())) {
            thumbUrl = BaseConfig.getInstance().getConfig().getProperty("APP_SHARE_IMAGE_URL");
        } else {
            thumbUrl = shareMessage.getThumbUrl();
        }
        switch (sourceType) {
            case "share_web":
            case "share_hot_video":
                shareWebToQq(activity, shareMessage, thumbUrl);
                break;
            case "share_app":
                // The shared Tencent instance is created the first time an app share needs it and
                // is reused afterwards.
                if (QqShareHelper.tencent == null) {
                    if (QqShareHelper.tencent == null) {
                        QqShareHelper.tencent = Tencent.createInstance(qqAppId, activity);
                    }
                }
                helper.shareNews(shareMessage.getTitle(), shareMessage.getContent(), shareMessage.getUrl(), thumbUrl, activity.getResources().getString(R.string.app_name), ShareListenerHolder.getListener());
                break;
            default:
                break;
        }
    }

    public static void shareWebToWeChat(int shareType, Activity activity, ShareMessage shareMessage) {
        WeChatShareHelper helper = new WeChatShareHelper(activity, wxAppId);

        // Parked before the async load because the bitmap callback reads the message from here,
        // not from its own fields. A second share started before the first image arrives replaces
        // it.
        ShareHelper.setActivity(activity);
        ShareHelper.setShareMessage(shareMessage);
        if (TextUtils.isEmpty(shareMessage.getThumbUrl())) {
            // With no thumbnail, the share goes out at once with the launcher icon and no network
            // load.
            helper.shareWebpageWithResource(shareType, shareMessage.getTitle(), shareMessage.getContent(), shareMessage.getUrl(), "", com.obdera.gdjianli.R.mipmap.ic_launcher);
        } else {
            // BitmapLoadTask falls back to the launcher icon and scales the image to 150x150, so
            // the callback gets a bitmap even when the download fails.
            new BitmapLoadTask(activity, new ShareImageCallback(activity, helper, shareType)).execute(shareMessage.getThumbUrl());
        }
    }

    public static void shareWebToQq(Activity activity, ShareMessage shareMessage, String thumbUrl) {
        // A new Tencent instance is created for every web share and stored in the shared
        // QqShareHelper.tencent field.
        QqShareHelper.tencent = Tencent.createInstance(QqShareHelper.appId, activity);
        // The bundle carries the title, summary, target link, image link and app name, plus a
        // request type and a flag whose values are passed through as given.
        Bundle bundle = new Bundle();
        bundle.putInt("req_type", 1);
        bundle.putString("title", shareMessage.getTitle());
        bundle.putString("summary", shareMessage.getContent());
        bundle.putString("targetUrl", shareMessage.getUrl());
        bundle.putString("imageUrl", thumbUrl);
        bundle.putString("appName", activity.getResources().getString(R.string.app_name));
        bundle.putInt("cflag", 2);
        QqShareHelper.tencent.shareToQQ(activity, bundle, ShareListenerHolder.getListener());
    }

    /**
     * Hold the in-flight WeChat image share between shareWebToWeChat and ShareImageRunnable, which
     * resets both fields to null.
     */
    private static Activity activity;

    private static ShareMessage shareMessage;

    public static ShareMessage getShareMessage() {
        return shareMessage;
    }

    /**
     * Returns its argument so that the call can be used inline.
     */
    public static ShareMessage setShareMessage(ShareMessage shareMessage) {
        ShareHelper.shareMessage = shareMessage;
        return shareMessage;
    }

    public static Activity setActivity(Activity activity) {
        ShareHelper.activity = activity;
        return activity;
    }

    public static void shareWeChatSessionWithChannel(Activity activity, ShareMessage shareMessage, String sourceType) {
        shareToWeChatSession(activity, shareMessage, sourceType);
    }

    public static void shareWeChatTimelineWithChannel(Activity activity, ShareMessage shareMessage, String sourceType) {
        shareToWeChatTimeline(activity, shareMessage, sourceType);
    }

    public static void shareQqWithChannel(Activity activity, ShareMessage shareMessage, String sourceType) {
        shareToQq(activity, shareMessage, sourceType);
    }

    public static void shareGeneric(Activity activity, ShareMessage shareMessage) {
        shareToOther(activity, shareMessage);
    }

    public static void showShareDialog(final Activity activity, final ShareMessage shareMessage, final String sourceType) {
        // The popup is focusable and accepts outside touches over a transparent background
        // drawable, so a tap outside it dismisses it.
        final PopupWindow popupWindow = new PopupWindow(activity);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ShareView shareView = new ShareView(activity);

        shareView.setItemClick(new ShareView.OnItemClickListener() {
            @Override
            public void onItemClick(int i) {
                // Before the share runs, app shares and hot-video shares each construct a
                // TaskProvider with their own code; the instance is not kept.
                if ("share_app".equals(sourceType)) {
                    new TaskProvider<>("fxyy", null);
                } else if ("share_hot_video".equals(sourceType)) {
                    new TaskProvider<>("fxsp", null);
                }
                // Item positions: 0 is a WeChat chat, 1 the WeChat timeline, 2 QQ and 3
                // shareGeneric. Any other position only closes the popup.
                switch (i) {
                    case 0:
                        shareWeChatSessionWithChannel(activity, shareMessage, sourceType);
                        break;
                    case 1:
                        shareWeChatTimelineWithChannel(activity, shareMessage, sourceType);
                        break;
                    case 2:
                        shareQqWithChannel(activity, shareMessage, sourceType);
                        break;
                    case 3:
                        shareGeneric(activity, shareMessage);
                        break;
                    default:
                        break;
                }
                // The popup is dismissed after every item click, including unknown positions.
                popupWindow.dismiss();
            }
        });

        shareView.getTv_cancel().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        shareView.getRl_background().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setContentView(shareView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Shown at the bottom of the activity's window across its full width.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    public static void shareToOther(Activity activity, ShareMessage shareMessage) {
    }
}
