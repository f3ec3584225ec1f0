/*
 * Submits one caller-named user field as a signed form update and reports the response to the
 * observer on the Android main thread. It builds the same request as
 * PersonalProfileModel.updateUserInfo.
 */
package app.order.network;

import com.obdera.accmobile.app.entity.BaseResponseBean;

import app.mvp.NetworkErrorModel;
import app.network.ApiClient;
import app.personal.presenter.PersonalSubmitModel;
import app.util2.Logger;
import app.util2.Signer;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import io.reactivex.functions.Function;

import java.util.WeakHashMap;

public class UserFieldModel extends NetworkErrorModel implements PersonalSubmitModel {
    @Override
    public void submitInfo(String fUserId, String field,  String data, Observer<BaseResponseBean> observer) {
        Logger.logErrorWithTag("Personal", "PersonalModelImp getUserInfo userId = " + fUserId);
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("uid", fUserId);
        // The field name is the form key, so "t" or "p" would be overwritten below, and "uid"
        // would replace the user id put just above.
        params.put(field,  data);
        params.put("t", Signer.refreshTimestamp());
        // sign is given the updateUser API name constant rather than the user id or the field.
        params.put("p", Signer.sign( Signer.ApiNames.updateUser));
        okhttp3.FormBody body = ApiClient.getInstance().buildFormBody(params);
        ApiClient.getInstance().getService().updateUser(body).map(new Function<BaseResponseBean, BaseResponseBean>() {
            @Override
            public BaseResponseBean apply(BaseResponseBean response) throws Exception {
                return response;
            }
        }).subscribeOn(Schedulers.io()).unsubscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(observer);
    }
}
