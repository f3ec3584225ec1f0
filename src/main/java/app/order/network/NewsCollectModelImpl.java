/*
 * Fetches one page of the user's collected news, chosen by offset and limit, and delivers the
 * parsed NewsCollectListBean to the given observer on the Android main thread.
 */
package app.order.network;

import com.obdera.accmobile.home.bean.NewsCollectListBean;

import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.personal.presenter.NewsCollectModel;
import app.util2.Logger;
import app.util2.Signer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Function;

public class NewsCollectModelImpl extends NetworkErrorModel implements NewsCollectModel {
    @Override
    public void getCollectNewsList(String userId, String platform, int offSet, int limit, Observer<NewsCollectListBean> observer) {
        Logger.logInfo("CollectModel getCollectNewsList  offSet = " + offSet + " limit = " + limit);
        // The call carries a fresh timestamp and a value signed over the user id. The map step
        // returns each response unchanged, subscribeOn runs the request on the IO pool, and
        // observeOn moves observer callbacks to the main thread.
        ApiClient.getInstance().getService().getCollectionList(userId, platform, offSet, limit, Signer.refreshTimestamp(),
                Signer.sign(userId)).map(new Function<NewsCollectListBean, NewsCollectListBean>() {
            @Override
            public NewsCollectListBean apply(NewsCollectListBean response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
