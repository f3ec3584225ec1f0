/*
 * Login response model typed on UserBean that declares its own result field and accessors holding
 * the logged-in user.
 */
package com.obdera.accmobile.login.model.entity;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.personal.bean.UserBean;

public class LoginUser extends BaseResponseBean<UserBean> {
    private UserBean result;

    public UserBean getResult() {
        return result;
    }

    public void setResult(UserBean result) {
        this.result = result;
    }
}
