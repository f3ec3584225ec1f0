package app.news.presenter;

import com.obdera.accmobile.home.bean.NewsCatagoryResponse;
import com.obdera.accmobile.home.bean.NewsListBeanResult;

import app.mvp.BaseModel;

import io.reactivex.Observer;

/**
 * Results are delivered to the observer instead of being returned. Page numbers start at 0, as the
 * list screen sends them.
 */
public interface NewsDataSource extends BaseModel {
    /**
     * 根据资讯分类获取资讯列表
     * @param newsType 资讯分类id
     * @param pageNum 页码
     * @param pageSize 每页最大数目
     * @param userId 用户id
     * @param observer 监听观察者
     */
    void requestNewsList(int newsType, int pageNum, int pageSize, String userId, Observer<NewsListBeanResult> observer);

    /**
     * 获取资讯分类
     * @param observer 监听观察者
     */
    void getNewsType(Observer<NewsCatagoryResponse> observer);

    /**
     * 查询新闻
     * @param pageNum 页码
     * @param pageSize 每页最大数目
     * @param observer 观察者
     */
    void searchNews(int pageNum, int pageSize, String keyWord, String sort, String order,
                    Observer<NewsListBeanResult> observer);
}
