/*
 * Presenter that loads a page of collected news and passes it to the view. getCollectNewsList
 * forwards its arguments unchanged to the model from createModel and handles the Observer. Code
 * "1" sends getResult() to showNewsList, while any other code or a null response goes to
 * showError. It calls the model and view directly, with no network check and no loading indicator,
 * so both must be attached before the call.
 */
package app.personal.presenter;

import com.obdera.accmobile.home.bean.NewsBean;
import com.obdera.accmobile.home.bean.NewsCollectListBean;

import app.mvp.BasePresenter;
import app.order.network.NewsCollectModelImpl;
import app.util2.Logger;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class NewsCollectPresenterImp extends BasePresenter<NewsCollectView, NewsCollectModel> implements NewsCollectPresenter {

    @Override
    public NewsCollectModel createModel() {
        Logger.logInfo("CollectPresenter initModel");
        return new NewsCollectModelImpl();
    }

    public NewsCollectPresenterImp()
    {
    }


    @Override
    public void getCollectNewsList(String userId, String uKey, int offet, int limit){
        Logger.logInfo("CollectPresenter getCollectNewsList offSet = "+offet+" limit = "+limit);
        getModel().getCollectNewsList(userId, uKey, offet, limit, new Observer<NewsCollectListBean>() {

            @Override
            public void onSubscribe(Disposable d) {
                // Registers the subscription with BasePresenter so it is tracked with the
                // presenter's others.
                addDisposable(d);
                Logger.logInfo("CollectPresenter getCollectNewsList onSubscribe");
            }

            @Override
            public void onNext(NewsCollectListBean s) {
                Logger.logInfo("CollectPresenter getCollectNewsList onNext");
                if(s != null) {
                    Logger.logInfo("CollectPresenter getCollectNewsList onNext = "+s.getResult());
                    if("1".equals(s.getCode())){
                        // The result list is handed on unchanged, including when it is empty.
                        List<NewsBean> newsBeanList = s.getResult();
                        getView().showNewsList(newsBeanList);
                    }
                    else {
                        getView().showError(s.getMsg());
                    }
                }
                else{
                    getView().showError("数据空");
                }
            }

            @Override
            public void onError(Throwable e) {
                Logger.logInfo("CollectPresenter getCollectNewsList onError e = "+e.getMessage());
                // Errors only reach showError; onComplete below just logs.
                getView().showError(e.getMessage());
            }

            @Override
            public void onComplete() {
                Logger.logInfo("CollectPresenter getCollectNewsList onComplete");
            }
        });
    }
}
