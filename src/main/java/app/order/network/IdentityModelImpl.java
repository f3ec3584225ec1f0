/*
 * Forwards an identity check with user id, real name and ID card number to the PersonalClient
 * singleton, which builds, signs and sends the request to the observer.
 */
package app.order.network;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import app.mvp.NetworkErrorModel;
import app.personal.presenter.IdentityModel;

import io.reactivex.Observer;

public class IdentityModelImpl extends NetworkErrorModel implements IdentityModel {
    @Override
    public void getUserInfo(String userId, String userName, String idCardNum, Observer<BaseResponseBean> observer) {
        PersonalClient.getInstance().toIdentity(userId, userName, idCardNum, observer);
    }
}
