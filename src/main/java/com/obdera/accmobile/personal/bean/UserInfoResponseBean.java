/*
 * Wraps a single UserBean as the result of a BaseResponseBean response; the result is null until
 * setResult is called.
 */
package com.obdera.accmobile.personal.bean;

import com.obdera.accmobile.app.entity.BaseResponseBean;

public class UserInfoResponseBean extends BaseResponseBean {

    private UserBean result;

    public UserBean getResult() {
        return result;
    }

    public void setResult(UserBean result) {
        this.result = result;
    }
}
