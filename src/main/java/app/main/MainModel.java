/*
 * Model contract for the main screen. Each method starts a request and hands the parsed response
 * to the given RxJava observer instead of returning it.
 */
package app.main;

import com.obdera.accmobile.app.entity.UpdateAppBeanResponse;
import com.obdera.accmobile.personal.bean.UserInfoResponseBean;

import app.mvp.BaseModel;

import io.reactivex.Observer;

public interface MainModel extends BaseModel {

    void checkUser(String sessionId, long userId, Observer<UserInfoResponseBean> observer);

    void checkVersion(String vername, String musMobileCode, Observer<UpdateAppBeanResponse> observer);
}
