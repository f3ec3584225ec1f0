package lib.base.web.bridge;

import android.content.Context;

import app.web.bridge.NavigationHandler;
import app.web.model.ForumTopic;
import app.web.model.ShopLink;

/**
 * Opens forum pages and shop links found in web pages, through the handler the application set.
 * Requests made before a handler is set are dropped.
 */
public class WebNavigator {

    public static NavigationHandler callback;

    public static void setCallback(NavigationHandler handler) {
        callback = handler;
    }

    public static NavigationHandler getCallback() {
        return callback;
    }

    public static void openForumPage(Context context, ForumTopic topic) {
        if (callback != null) {
            callback.openForumPage(context, topic);
        }
    }

    public static void openShopLink(Context context, ShopLink link) {
        if (callback != null) {
            callback.openShopLink(context, link);
        }
    }
}
