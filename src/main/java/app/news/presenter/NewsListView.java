/*
 * Receives a page of news rows or an error message from NewsListPresenterImpl.
 */
package app.news.presenter;

import com.obdera.accmobile.home.bean.NewsBean;

import app.mvp.BaseView2;

import java.util.List;

public interface NewsListView extends BaseView2 {
    void showNewsList(List<NewsBean> rows);
    void showError(String msg);
}
