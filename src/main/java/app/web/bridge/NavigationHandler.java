/*
 * Contract for opening a shop link or a forum topic page, each started from a context supplied by
 * the caller.
 */
package app.web.bridge;

import android.content.Context;

import app.web.model.ForumTopic;
import app.web.model.ShopLink;

public interface NavigationHandler {

    void openShopLink(Context context, ShopLink link);

    void openForumPage(Context context, ForumTopic topic);
}
