/*
 * Adds a list of NewsCategoryBean under result to BaseResponseBean; result is public and is also
 * reachable through its getter and setter.
 */
package com.obdera.accmobile.home.bean;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import java.util.List;

public class NewsCatagoryResponse extends BaseResponseBean{
    public List<NewsCategoryBean> result;

    public List<NewsCategoryBean> getResult() {
        return result;
    }

    public void setResult(List<NewsCategoryBean> result) {
        this.result = result;
    }
}
