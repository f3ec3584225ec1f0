/*
 * Adds one NewsListBean under result to BaseResponseBean; result is public and also has a getter
 * and setter.
 */
package com.obdera.accmobile.home.bean;

import com.obdera.accmobile.app.entity.BaseResponseBean;

public class NewsListBeanResult extends BaseResponseBean{
    public NewsListBean result;

    public NewsListBean getResult() {
        return result;
    }

    public void setResult(NewsListBean result) {
        this.result = result;
    }
}
