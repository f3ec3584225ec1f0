/*
 * Sends a version check and a session check through the shared API client's service and hands each
 * typed response to an RxJava observer supplied by the caller. Both methods build the same chain.
 * Each request carries a fresh value from Signer.refreshTimestamp() and a Signer.sign signature
 * over one argument. The response passes through an identity map, the network work runs on the io
 * scheduler, and results arrive on the Android main thread. Nothing is returned, so the observer
 * is the only way to receive the response or an error.
 */
package app.api;

import app.main.MainModel;
import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.util2.Signer;

import com.obdera.accmobile.app.entity.UpdateAppBeanResponse;
import com.obdera.accmobile.personal.bean.UserInfoResponseBean;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

public class UserApi extends NetworkErrorModel implements MainModel {

    @Override
    public void checkVersion(String code, String platform, Observer<UpdateAppBeanResponse> observer) {
        // Only the version code goes into Signer.sign; the platform argument is sent but not
        // signed.
        ApiClient.getInstance().getService().checkUpdate(code, platform, Signer.refreshTimestamp(), Signer.sign(code))
                .map(new Function<UpdateAppBeanResponse, UpdateAppBeanResponse>() {
                    @Override
                    public UpdateAppBeanResponse apply(UpdateAppBeanResponse updateAppBeanResponse) throws Exception {
                        return updateAppBeanResponse;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    @Override
    public void checkUser(String userId, long time, Observer<UserInfoResponseBean> observer) {
        // time is turned into decimal text twice, once for the query value and once for the
        // signature, so both carry the same text; for example 42 becomes "42".
        ApiClient.getInstance().getService().verifySession(userId, String.valueOf(time), Signer.refreshTimestamp(), Signer.sign(String.valueOf(time)))
                .map(new Function<UserInfoResponseBean, UserInfoResponseBean>() {
                    @Override
                    public UserInfoResponseBean apply(UserInfoResponseBean userInfoResponseBean) throws Exception {
                        return userInfoResponseBean;
                    }
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }
}
