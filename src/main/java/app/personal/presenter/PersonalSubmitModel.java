/*
 * Model contract for submitting one profile value for the user identified by uKey, answered
 * through an Observer.
 */
package app.personal.presenter;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import app.mvp.BaseModel;

import io.reactivex.Observer;

public interface PersonalSubmitModel extends BaseModel {
    void submitInfo(String uKey, String nickname, String mobile, Observer<BaseResponseBean> observer);
}
