package app.main;

import com.obdera.accmobile.app.entity.UpdateAppBeanResponse;
import com.obdera.accmobile.personal.bean.UserInfoResponseBean;

import app.mvp.BaseModel;

import j.a.j_2;

public interface MainModel extends BaseModel {

    void checkUser(String sessionId, long userId, j_2<UserInfoResponseBean> observer);

    void checkVersion(String vername, String musMobileCode, j_2<UpdateAppBeanResponse> observer);
}
