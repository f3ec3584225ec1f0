/*
 * Fetches news lists, news categories and news search results from the remote API and delivers
 * each reply to an RxJava Observer that the caller supplies. Every method builds its call through
 * ApiClient's service and appends a value from Signer.refreshTimestamp() and a Signer.sign(...)
 * value whose key depends on the endpoint. The request then runs on the io scheduler, and the
 * observer receives results on the Android main thread. The presenters own the observers, so
 * disposal and error display happen there, not here.
 */
package app.news.model;

import com.obdera.accmobile.home.bean.NewsCatagoryResponse;
import com.obdera.accmobile.home.bean.NewsListBeanResult;

import app.config.AppConfig;
import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.news.presenter.NewsDataSource;
import app.util2.Logger;
import app.util2.Signer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class NewsModel extends NetworkErrorModel implements NewsDataSource {
    @Override
    public void requestNewsList(int newsType, int pageNum, int pageSize, String userId,
                                Observer<NewsListBeanResult> observer) {
        // Java evaluates arguments left to right, so Signer.refreshTimestamp() is called before
        // Signer.sign(AppConfig.getSiteId()). The list endpoint signs with the site id, while the
        // other two sign with Signer.ApiNames keys.
        ApiClient.getInstance().getService().getNewsList(
                newsType,
                pageNum,
                pageSize,
                userId,
                Signer.refreshTimestamp(),
                Signer.sign(AppConfig.getSiteId()))
                .map(new Function<NewsListBeanResult, NewsListBeanResult>() {
                    // Returns each item unchanged, so the observer receives exactly what the
                    // service emits.
                    @Override
                    public NewsListBeanResult apply(NewsListBeanResult result) throws Exception {
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Follows the same pattern as requestNewsList: network work and disposal run on
     * Schedulers.io() and callbacks on the main thread, so the observer may update views directly.
     */
    @Override
    public void getNewsType(Observer<NewsCatagoryResponse> observer) {
        Logger.logInfo("NewsModel getNewsType");
        ApiClient.getInstance().getService().getNewsTypes(Signer.refreshTimestamp(),
                Signer.sign(Signer.ApiNames.typeKey))
                .map(new Function<NewsCatagoryResponse, NewsCatagoryResponse>() {
                    @Override
                    public NewsCatagoryResponse apply(NewsCatagoryResponse response) throws Exception {
                        return response;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
    @Override
    public void searchNews(int pageNum, int pageSize, String keyWord, String sort, String order,
                           Observer<NewsListBeanResult> observer) {
        Logger.logInfo("getNewsSearchList keyword = " + sort);
        ApiClient.getInstance().getService().searchNews(
                pageNum,
                pageSize,
                keyWord,
                sort,
                order,
                Signer.refreshTimestamp(),
                Signer.sign(Signer.ApiNames.infoSearch))
                .map(new Function<NewsListBeanResult, NewsListBeanResult>() {
                    @Override
                    public NewsListBeanResult apply(NewsListBeanResult result) throws Exception {
                        return result;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
