/*
 * Presenter for the category news list and for search: each method asks the NewsModel for one page
 * and turns the reply into NewsListView calls. A reply counts as success only when its code equals
 * the string "1". Any other code shows the server message, and a null reply shows a fixed
 * empty-data message. Each subscription's Disposable goes to addDisposable as soon as it arrives.
 */
package app.news.presenter;

import com.obdera.accmobile.home.bean.NewsListBean;
import com.obdera.accmobile.home.bean.NewsListBeanResult;

import app.mvp.BasePresenter;
import app.news.model.NewsModel;
import app.util2.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class NewsListPresenterImpl extends BasePresenter<NewsListView, NewsDataSource>
        implements NewsListPresenter {
    /**
     * Supplies the model that getModel() returns, so both requests go through NewsModel.
     */
    @Override
    public NewsDataSource createModel() {
        return new NewsModel();
    }

    @Override
    public void requestNewsList(int newsType, int pageNum, int pageSize, String userId) {
        getModel().requestNewsList(newsType, pageNum, pageSize, userId,
                new Observer<NewsListBeanResult>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Registers the subscription with BasePresenter before any result is
                        // delivered.
                        addDisposable(d);
                    }

                    @Override
                    public void onNext(NewsListBeanResult result) {
                        if (result != null) {
                            // 服务器成功返回结果
                            if ("1".equals(result.getCode())) {
                                // 资讯列表
                                NewsListBean newsListBean = result.getResult();
                                // A successful reply with a null body calls no view method here,
                                // unlike searchNews, which passes null to showNewsList.
                                if (newsListBean != null)
                                    getView().showNewsList(newsListBean.getRows());
                            } else {
                                getView().showError(result.getMsg());
                            }
                        } else {
                            // 返回结果为空
                            getView().showError("数据空");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Passes the throwable's message as it is; it can be null when the
                        // exception carries none.
                        getView().showError(e.getMessage());
                    }

                    // Nothing is done on completion; all view updates happen in onNext or onError.
                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void searchNews(int pageNum, int pageSize, String keyWord, String sort, String order) {
        getModel().searchNews(pageNum, pageSize, keyWord, sort, order,
                new Observer<NewsListBeanResult>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        addDisposable(d);
                        Logger.logInfo("NewsListPresenter getNewsList onSubscribe");
                    }

                    @Override
                    public void onNext(NewsListBeanResult newsListBean) {
                        Logger.logInfo("NewsListPresenter getNewsList onNext ");
                        if (newsListBean != null) {
                            // Same success rule as requestNewsList: only the code string "1" is
                            // accepted. Example: code "0" goes to showError with the server
                            // message.
                            if ("1".equals(newsListBean.getCode())) {
                                Logger.logInfo("NewsListPresenter getNewsList onNext = " + String.valueOf(newsListBean.getResult()));
                                NewsListBean result = newsListBean.getResult();
                                // A null body is still forwarded as showNewsList(null). In
                                // NewsSubjectFragment that shows the empty view on the first page
                                // and is ignored on later pages.
                                if (result != null)
                                    getView().showNewsList(result.getRows());
                                else
                                    getView().showNewsList(null);
                            } else {
                                // 其他错误
                                getView().showError(newsListBean.getMsg());
                            }
                        } else {
                            getView().showError("数据空");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Logger.logInfo("NewsListPresenter getNewsList onError e = " + e.getMessage());
                        getView().showError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        Logger.logInfo("NewsListPresenter getNewsList onComplete");
                    }
                });
    }
}
