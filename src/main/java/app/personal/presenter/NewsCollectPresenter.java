/*
 * Presenter contract for paged loading of collected news into NewsCollectView.
 */
package app.personal.presenter;

import app.mvp.Presenter;

public interface NewsCollectPresenter extends Presenter<NewsCollectView, NewsCollectModel> {
    void getCollectNewsList(String userId, String uKey, int offset, int limit);
}
