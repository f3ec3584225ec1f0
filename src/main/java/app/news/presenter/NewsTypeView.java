/*
 * Receives the news category list or an error message from NewsTypePresenter.
 */
package app.news.presenter;

import com.obdera.accmobile.home.bean.NewsCategoryBean;

import app.mvp.BaseView2;

import java.util.List;

public interface NewsTypeView extends BaseView2 {
    void showError(String msg);
    void showNewsTypes(List<NewsCategoryBean> rows);
}
