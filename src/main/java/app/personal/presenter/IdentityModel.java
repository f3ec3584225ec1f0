/*
 * Model contract that requests user info for a user ID, user name and identity, and reports
 * through an RxJava Observer.
 */
package app.personal.presenter;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import app.mvp.BaseModel;

import io.reactivex.Observer;

public interface IdentityModel extends BaseModel {
    void getUserInfo(String userId, String userName, String identity, Observer<BaseResponseBean> observer);
}
