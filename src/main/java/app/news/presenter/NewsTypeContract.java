package app.news.presenter;

import app.mvp.Presenter;

/**
 * 新闻分类订阅器（类似ViewModel）
 */
public interface NewsTypeContract extends Presenter<NewsTypeView, NewsDataSource> {
    /**
     * 获取资讯分类
     */
    void getNewsType();
}
