/*
 * Navigation handler whose forum and shop link callbacks do nothing, so those requests from web
 * content are dropped.
 */
package app.util2;

import android.content.Context;

import app.web.bridge.NavigationHandler;
import app.web.model.ForumTopic;
import app.web.model.ShopLink;

public class NoOpWebCallback implements NavigationHandler {
    @Override
    public void openForumPage(Context ctx, ForumTopic forumObj) {
    }

    @Override
    public void openShopLink(Context ctx, ShopLink shopObj) {
    }
}
