/*
 * View callbacks for collected news: the page's news list, or an error message.
 */
package app.personal.presenter;

import com.obdera.accmobile.home.bean.NewsBean;

import app.mvp.BaseView2;

import java.util.List;

public interface NewsCollectView extends BaseView2 {
    void showNewsList(List<NewsBean> s);
    void showError(String msg);
}
