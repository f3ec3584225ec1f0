/*
 * Model contract for loading one page of a user's collected news, chosen by offset and limit, into
 * an Observer.
 */
package app.personal.presenter;

import com.obdera.accmobile.home.bean.NewsCollectListBean;

import app.mvp.BaseModel;

import io.reactivex.Observer;

public interface NewsCollectModel extends BaseModel {
    void getCollectNewsList(String userId, String uKey, int offset, int limit, Observer<NewsCollectListBean> observer);
}
