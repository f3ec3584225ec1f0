/*
 * Model contract for the personal screen: logging out and fetching user info, each keyed by uKey
 * and reported through an Observer.
 */
package app.personal.presenter;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.personal.bean.UserInfoResponseBean;

import app.mvp.BaseModel;

import io.reactivex.Observer;

public interface PersonalInfoModel extends BaseModel {
    void logout(String uKey, Observer<BaseResponseBean> observer);
    void getUserInfo(String uKey, Observer<UserInfoResponseBean> observer);
}
