/*
 * Loads the list of news categories through NewsModel and passes it to NewsTypeView. A reply
 * succeeds only with code "1" and a non-empty category list. Every other outcome becomes a
 * showError call carrying the server message, a fixed text or the throwable's message.
 */
package app.news.presenter;

import com.obdera.accmobile.home.bean.NewsCatagoryResponse;
import com.obdera.accmobile.home.bean.NewsCategoryBean;

import app.mvp.BasePresenter;
import app.news.model.NewsModel;
import app.util2.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class NewsTypePresenter extends BasePresenter<NewsTypeView, NewsDataSource>
        implements NewsTypeContract {
    @Override
    public NewsDataSource createModel() {
        return new NewsModel();
    }

    @Override
    public void getNewsType() {
        Logger.logInfo("NewsPresenter getNewsType");
        getModel().getNewsType(new Observer<NewsCatagoryResponse>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Hands the subscription to BasePresenter's addDisposable before any result is
                // delivered.
                addDisposable(d);
                Logger.logInfo("NewsPresenter getNewsType onSubscribe");
            }

            @Override
            public void onNext(NewsCatagoryResponse responseResult) {
                if (responseResult != null) {
                    if ("1".equals(responseResult.getCode())) {
                        List<NewsCategoryBean> typeList = responseResult.getResult();
                        // A null list and an empty list both count as no categories, so
                        // showNewsTypes is only called with at least one item.
                        if (typeList != null && !typeList.isEmpty()) {
                            getView().showNewsTypes(typeList);
                        } else {
                            getView().showError("资讯分类为空");
                        }
                    } else {
                        getView().showError(responseResult.getMsg());
                    }
                } else {
                    // 返回结果为空
                    getView().showError("获取数据为空");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("NewsPresenter getNewsType onError e = " + e.getMessage());
                // e.getMessage() may be null, and it is passed to the view unchanged.
                getView().showError(e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.logInfo("NewsPresenter getNewsType onComplete");
            }
        });
    }
}
