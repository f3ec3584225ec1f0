/*
 * Sends two signed account requests, logout and user-info lookup, and hands each parsed response
 * to the caller's observer. Both run the call on the IO scheduler and deliver results on the
 * Android main thread, and neither keeps state between calls.
 */
package app.order.network;

import com.obdera.accmobile.app.entity.BaseResponseBean;
import com.obdera.accmobile.personal.bean.UserInfoResponseBean;

import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.personal.presenter.PersonalInfoModel;
import app.util2.Logger;
import app.util2.Signer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Function;

import java.util.WeakHashMap;

public class PersonalModelImp extends NetworkErrorModel implements PersonalInfoModel {

    @Override
    public void logout(String fUserId, Observer<BaseResponseBean> observer) {
        Logger.logErrorWithTag("Personal", "PersonalModelImp getUserInfo userId = " + fUserId);
        WeakHashMap<String, String> params = new WeakHashMap<>();
        // The id argument is sent under the key sessionId rather than uid, and the same value is
        // the sign input for p.
        params.put("sessionId",  fUserId);
        params.put("t", Signer.refreshTimestamp());
        params.put("p", Signer.sign( fUserId));
        okhttp3.FormBody formBody = ApiClient.getInstance().buildFormBody(params);
        // Logout posts a form body, and the map step returns each response unchanged before
        // threading is applied.
        ApiClient.getInstance().getService().logout( formBody).map(new Function<BaseResponseBean, BaseResponseBean>() {
            @Override
            public BaseResponseBean apply(BaseResponseBean response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }

    @Override
    public void getUserInfo(String fUserId, Observer<UserInfoResponseBean> observer) {

        // Here id, timestamp and signature are separate service arguments. Java evaluates them
        // left to right, so refreshTimestamp runs before sign.
        ApiClient.getInstance().getService().getUserInfo(  fUserId, Signer.refreshTimestamp(),
                Signer.sign(fUserId)).map(new Function<UserInfoResponseBean, UserInfoResponseBean>() {
            @Override
            public UserInfoResponseBean apply(UserInfoResponseBean response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
