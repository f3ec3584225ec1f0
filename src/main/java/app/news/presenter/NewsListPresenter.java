package app.news.presenter;

import app.mvp.Presenter;

/**
 * Both requests report through the same showNewsList and showError callbacks, so a view that uses
 * both cannot tell the results apart.
 */
public interface NewsListPresenter extends Presenter<NewsListView, NewsDataSource> {
    /**
     * 向新闻数据源发起请求
     * @param newsType 新闻类别id
     * @param pageNum 页码值
     * @param pageSize 页容量
     * @param userId 用户id
     */
    void requestNewsList(int newsType, int pageNum, int pageSize, String userId);

    /**
     * 查询
     * @param pageNum 页码
     * @param pageSize 每页最大数目
     */
    void searchNews(int pageNum, int pageSize, String keyWord, String sort, String order);
}
