/*
 * Receives named events and page requests from web content through the StatsReporter interface and
 * dispatches them by name to handler methods, passing the first argument as a JSON string. Sharing
 * parses that JSON into a ShareMessage and opens the share dialog on the activity currently held
 * by ActivityTracker. The login request opens the login screen on that same tracked activity.
 * Empty names, missing arguments and unknown names are ignored.
 */
package app.util2;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;

import app.tracker.ActivityTracker;
import app.login.ui.LoginUtil;
import app.web.bridge.StatsReporter;

import com.obdera.accmobile.app.entity.ShareMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class JsBridgeHandler implements StatsReporter {
    public static void setDebugEnabled(boolean enabled) {
    }

    @Override
    public void reportEvent(String name, String... args) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Each case uses only args[0]; extra arguments are dropped, and a null or empty args array
        // skips the handler.
        switch (name) {
            case "share":
                if (args!=null && args.length > 0) {
                    shareContent(args[0]);
                }
                break;
            case "appBuyCourseCallback":
                if (args!=null && args.length > 0) {
                    // Course purchase and add-to-cart share one handler and differ only in
                    // needClose: true for purchase, false for the cart.
                    onBuyCallback(args[0], true);
                }
                break;
            case "appAddShoppingCartCallback":
                if (args!=null && args.length > 0) {
                    onBuyCallback(args[0], false);
                }
                break;
            case "mobile_RemoteLive":
                if (args!=null && args.length > 0) {
                    openRemoteLive(args[0]);
                }
                break;
            case "mobile_RemotePaper":
                if (args!=null && args.length > 0) {
                    openRemotePaper(args[0]);
                }
                break;
            case "mobile_RemotePlay":
                if (args!=null && args.length > 0) {
                    openRemotePlay(args[0]);
                }
                break;
            case "jumpLiveRoom":
                if (args!=null && args.length > 0) {
                    jumpLiveRoom(args[0]);
                }
                break;
            case "codeTrackWebProperties":
                if(args!=null && args.length > 0) {
                    trackWebProperties(args[0]);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void reportPage(String type) {
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case "callNativeLogin":
                    openLogin();
                    break;
                case "goToCustomerService":
                    openCustomerService();
                    break;
                default:
                    break;
            }
        }
    }

    public final void trackWebProperties(String jsonStr){

    }

    public final void openCustomerService() {

    }

    public final void onBuyCallback(String jsonStr, boolean needClose) {

    }

    public final void jumpLiveRoom(String jsonStr) {

    }

    public final void openRemoteLive(String jsonStr) {

    }

    public final void openRemotePlay(String jsonStr) {

    }

    public final void openRemotePaper(String jsonStr) {

    }

    public final void openLogin() {
        // Read once into a local, so the null check and the call use the same activity.
        Activity activity = ActivityTracker.currentActivity;
        if (activity != null) {
            LoginUtil.startLoginActivity(activity);
        }
    }

    public final void shareContent(String jsonStr) {
        // Only text starting with "{" is parsed, so arrays, plain text or leading whitespace are
        // skipped without an exception.
        if (!TextUtils.isEmpty(jsonStr) && jsonStr.startsWith("{")) {
            try {
                JSONObject obj = new JSONObject(jsonStr);
                // A missing or non-object "share" key does nothing; missing fields inside it
                // become empty strings through optString.
                JSONObject shareObj = obj.optJSONObject("share");
                if (shareObj != null) {
                    ShareMessage shareInfo = new ShareMessage();
                    String url = shareObj.optString("url");
                    String icon = shareObj.optString("icon");
                    String title = shareObj.optString("title");
                    String content = shareObj.optString("content");
                    shareInfo.setUrl(url);
                    shareInfo.setThumbUrl(icon);
                    shareInfo.setTitle(title);
                    shareInfo.setContent(content);

                    // isDestroyed exists only from API 17, so older releases check for null only.
                    if (ActivityTracker.currentActivity == null ||
                            (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1
                                    && ActivityTracker.currentActivity.isDestroyed())) {
                        return;
                    }
                    // Captured in a local so that the lambda uses the activity that passed the
                    // check, even if the tracker later points elsewhere.
                    Activity activity = ActivityTracker.currentActivity;
                    // runOnUiThread runs at once on the main thread and posts otherwise, so the
                    // dialog is always created on the main thread.
                    activity.runOnUiThread(() -> ShareHelper.showShareDialog(activity, shareInfo, "share_web"));
                }
            } catch (JSONException e) {
                // Malformed JSON is logged, and the share is dropped.
                e.printStackTrace();
            }
        }
    }
}
