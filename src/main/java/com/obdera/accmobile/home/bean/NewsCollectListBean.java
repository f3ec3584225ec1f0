package com.obdera.accmobile.home.bean;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import java.util.List;

/**
 * Answer of api/news/collectionList: code, msg and result, the list of collected (or browsed)
 * news. result is null until set.
 */
public class NewsCollectListBean extends BaseResponseBean {

    private List<NewsBean> result;

    public List<NewsBean> getResult() {
        return result;
    }

    public void setResult(List<NewsBean> result) {
        this.result = result;
    }
}
