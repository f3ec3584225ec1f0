package app.news.model;

import com.obdera.accmobile.home.bean.NewsCatagoryResponse;
import com.obdera.accmobile.home.bean.NewsListBeanResult;

import app.config.AppConfig;
import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.news.presenter.NewsDataSource;
import app.util2.Logger;
import app.util2.Signer;

import j.a.j_2;
import j.a.p.e_2;

/**
 * Every request carries a fresh timestamp from Signer plus a signature. The list request signs the
 * site id, while the other two sign their API names.
 */
public class NewsModel extends NetworkErrorModel implements NewsDataSource {
    @Override
    public void requestNewsList(int newsType, int pageNum, int pageSize, String userId,
                                j_2<NewsListBeanResult> observer) {
        // userId receives whatever string the caller passes. The list screen passes its login
        // token here.
        ApiClient.getInstance().getService().getNewsList(
                newsType,
                pageNum,
                pageSize,
                userId,
                Signer.refreshTimestamp(),
                Signer.sign(AppConfig.getSiteId()))
                .q(new e_2<NewsListBeanResult, NewsListBeanResult>() {
                    // Returns the response as received. Checking the status code is left to the
                    // presenters.
                    @Override
                    public NewsListBeanResult a(NewsListBeanResult result) throws Exception {
                        return result;
                    }
                })
                .y(j.a.t.a.c())
                .C(j.a.t.a.c())
                .r(j.a.m.c.a.a())
                .a(observer);
    }

    @Override
    public void getNewsType(j_2<NewsCatagoryResponse> observer) {
        Logger.logInfo("NewsModel getNewsType");
        ApiClient.getInstance().getService().getNewsType(Signer.refreshTimestamp(),
                Signer.sign(Signer.ApiNames.news_type))
                .q(new e_2<NewsCatagoryResponse, NewsCatagoryResponse>() {
                    @Override
                    public NewsCatagoryResponse a(NewsCatagoryResponse response) throws Exception {
                        return response;
                    }
                })
                .y(j.a.t.a.c())
                .C(j.a.t.a.c())
                .r(j.a.m.c.a.a())
                .a(observer);
    }
    @Override
    public void searchNews(int pageNum, int pageSize, String keyWord, String sort, String order,
                           j_2<NewsListBeanResult> observer) {
        Logger.logInfo("getNewsSearchList keyword = " + sort);
        ApiClient.getInstance().getService().getNewsSearchList(
                pageNum,
                pageSize,
                keyWord,
                sort,
                order,
                Signer.refreshTimestamp(),
                Signer.sign(Signer.ApiNames.info_search))
                .q(new e_2<NewsListBeanResult, NewsListBeanResult>() {
                    @Override
                    public NewsListBeanResult a(NewsListBeanResult result) throws Exception {
                        return result;
                    }
                })
                .y(j.a.t.a.c())
                .C(j.a.t.a.c())
                .r(j.a.m.c.a.a())
                .a(observer);
    }
}
